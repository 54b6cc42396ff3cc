package com.atlassian.upm.api.license.entity;

/**
 * Why a plugin license is not valid.
 */
public enum LicenseError
{
    EXPIRED,
    USER_MISMATCH,
    EDITION_MISMATCH
}
