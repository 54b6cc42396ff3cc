/*
 * Tests the static license fixtures in MockLicenses after initLicenses has filled them once for
 * the class. A reflective sweep checks that every public static PluginLicense field is set, and
 * the remaining tests check the evaluation, maintenance, mismatch and subscription cases against
 * their dates, errors and editions.
 */
package com.atlassian.upm.test;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.LicenseType;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.atlassian.upm.api.util.Option.some;
import static com.atlassian.upm.test.MockLicenses.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MockLicensesTest
{
    /**
     * The fields are static, so one initLicenses call before the first test serves them all; the
     * sweep below would fail on any field left unset.
     */
    @BeforeClass
    public static void init()
    {
        initLicenses();
    }

    @Test
    public void initLicensesFillsEveryPublicLicenseField() throws Exception
    {
        for (Field field : MockLicenses.class.getFields())
        {
            // Only static fields whose type is exactly PluginLicense are checked, since
            // field.get(null) works only on static fields. The field name is passed as the
            // assertion message, so a failure names the license.
            if (field.getType() == PluginLicense.class && Modifier.isStatic(field.getModifiers()))
            {
                PluginLicense license = (PluginLicense) field.get(null);
                assertNotNull(field.getName(), license);
                assertEquals(field.getName(), LicenseType.COMMERCIAL, license.getLicenseType());
                // getError must not be null even when there is no error, because valid licenses
                // are expected to give none().
                assertNotNull(field.getName(), license.getError());
            }
        }
        assertEquals(PLUGIN_KEY, oldExpiredEvaluationLicense.getPluginKey());
        assertEquals(LEGACY_LICENSED_PLUGIN_KEY, soonToMaintenanceExpireNonEvaluationLicenseForLegacyPlugin.getPluginKey());
    }

    @Test
    public void evaluationLicensesExpireOnTheirDate()
    {
        assertEquals(some(LicenseError.EXPIRED), newlyExpiredEvaluationLicense.getError());
        assertTrue(oldExpiredEvaluationLicense.isMaintenanceExpired());
        assertEquals(some(OLD_EXPIRED_DATE), oldExpiredEvaluationLicense.getExpiryDate());
        // A newly expired license has a negative time before expiry, so its period in seconds is
        // below zero.
        assertTrue(newlyExpiredEvaluationLicense.getTimeBeforeExpiry().get().toStandardSeconds().getSeconds() < 0);
        assertEquals(Option.none(), soonToExpireEvaluationLicense.getError());
        assertFalse(inTheFarFutureExpireEvaluationLicense.isMaintenanceExpired());
    }

    @Test
    public void nonEvaluationLicensesHaveOnlyAMaintenanceDate()
    {
        // Non-evaluation licenses hold their date in the maintenance expiry field and leave the
        // expiry date and the time before expiry empty. Being past maintenance is not an error, as
        // the none() for the newly maintenance-expired license shows.
        assertEquals(Option.none(), oldMaintenanceExpiredNonEvaluationLicense.getExpiryDate());
        assertEquals(some(OLD_EXPIRED_DATE), oldMaintenanceExpiredNonEvaluationLicense.getMaintenanceExpiryDate());
        assertTrue(newlyMaintenanceExpiredNonEvaluationLicense.isMaintenanceExpired());
        assertEquals(Option.none(), newlyMaintenanceExpiredNonEvaluationLicense.getError());
        assertEquals(Option.none(), oldMaintenanceExpiredNonEvaluationLicense.getTimeBeforeExpiry());
        assertFalse(soonToMaintenanceExpireNonEvaluationLicense.isMaintenanceExpired());
    }

    @Test
    public void mismatchesReportTheirErrorAndEdition()
    {
        assertEquals(some(LicenseError.USER_MISMATCH), userMismatchEvaluationLicense.getError());
        assertEquals(some(LicenseError.USER_MISMATCH), userMismatchNonEvaluationLicense.getError());
        assertEquals(some(LicenseError.EDITION_MISMATCH), editionMismatchNonEvaluationLicense.getError());
        assertEquals(some(2), editionMismatchNonEvaluationLicense.getEdition());
        assertEquals(Option.none(), soonToExpireEvaluationLicense.getEdition());
    }

    @Test
    public void onDemandLicensesAreSubscriptions()
    {
        // Trials count as evaluations. Inactive trials differ in whether their subscription end
        // date has already passed or is still ahead.
        assertTrue(onDemandActiveTrial.isEvaluation() && onDemandActiveTrial.isActive() && onDemandActiveTrial.isAutoRenewal());
        assertTrue(onDemandInactiveTrial.isEvaluation() && onDemandInactiveTrial.isSubscription());
        assertFalse(onDemandInactiveTrial.isActive());
        assertTrue(onDemandInactiveTrial.getSubscriptionEndDate().get().isBeforeNow());
        assertTrue(onDemandInactiveButNotExpiredTrial.getSubscriptionEndDate().get().isAfterNow());
        assertFalse(onDemandInactiveSubscription.isActive() || onDemandInactiveSubscription.isEvaluation());
        assertTrue(onDemandActiveSubscription.isSubscription() && onDemandInactiveSubscriptionButStillActive.isActive());
        assertEquals(Option.none(), oldExpiredEvaluationLicense.getSubscriptionEndDate());
    }
}
