/*
 * Checks that extending PluginLicenseBaseTest gives each test the mock licenses already stubbed,
 * reading one getter from each license.
 */
package com.atlassian.upm.license;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.util.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.junit.MockitoJUnitRunner;

import static com.atlassian.upm.api.util.Option.some;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Silent runner keeps Mockito from failing the test over stubbings that are set up but never
 * called; this test reads only one getter per license.
 */
@RunWith(MockitoJUnitRunner.Silent.class)
public class StubbedLicensesTest extends PluginLicenseBaseTest
{
    @Test
    public void mockLicensesAreStubbedBeforeEachTest()
    {
        assertEquals(PLUGIN_KEY, inTheFarFutureExpireEvaluationLicense.getPluginKey());
        // Errors come back wrapped in Option, so they are compared with some(...) and none()
        // rather than with the bare enum.
        assertEquals(some(LicenseError.EXPIRED), oldExpiredEvaluationLicense.getError());
        assertTrue(newlyExpiredEvaluationLicense.isMaintenanceExpired());
        assertEquals(Option.none(), soonToExpireEvaluationLicense.getError());
        assertEquals(some(LicenseError.USER_MISMATCH), userMismatchEvaluationLicense.getError());
        assertEquals(some(LicenseError.EDITION_MISMATCH), editionMismatchNonEvaluationLicense.getError());
        assertEquals(some(2), userMismatchNonEvaluationLicense.getEdition());
        assertEquals(Option.none(), newlyMaintenanceExpiredNonEvaluationLicense.getError());
        assertTrue(oldMaintenanceExpiredNonEvaluationLicense.isMaintenanceExpired());
        assertFalse(inTheFarFutureMaintenanceExpireNonEvaluationLicense.isMaintenanceExpired());
        assertEquals(Option.none(), soonToMaintenanceExpireNonEvaluationLicense.getExpiryDate());
    }
}
