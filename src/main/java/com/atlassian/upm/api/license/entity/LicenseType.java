/*
 * The two license kinds a plugin license reports, also used as the key for pricing lookups.
 */
package com.atlassian.upm.api.license.entity;

public enum LicenseType
{
    COMMERCIAL,
    ACADEMIC
}
