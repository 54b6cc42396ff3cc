/*
 * Read-only view of one plugin license: its key, type, edition, error, evaluation and subscription
 * flags, and dates. Values that may be missing come back as Option rather than null, and tests
 * check the mock licenses through these getters.
 */
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * The license of one plugin, as the license mocks stub it.
 */
public interface PluginLicense
{
    String getPluginKey();

    LicenseType getLicenseType();

    boolean isEvaluation();

    boolean isUnlimitedEdition();

    Option<Integer> getEdition();

    Option<LicenseError> getError();

    DateTime getCreationDate();

    Option<DateTime> getExpiryDate();

    Option<DateTime> getMaintenanceExpiryDate();

    Option<Period> getTimeBeforeExpiry();

    boolean isMaintenanceExpired();

    boolean isActive();

    boolean isSubscription();

    Option<DateTime> getSubscriptionEndDate();

    boolean isAutoRenewal();
}
