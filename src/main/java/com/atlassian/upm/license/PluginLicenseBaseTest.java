/*
 * Builds a shared fixture of mocked plugin licenses for subclasses' tests, split into evaluation
 * and non-evaluation licenses with expiry dates before and after now, plus user- and
 * edition-mismatch cases. Before each test, setUp stubs every mock through setupPluginMock and
 * then overrides the edition-mismatch error. Inside setupPluginMock the stubbing order matters:
 * later steps read the mock's current getError back and only set a new error when none is defined
 * yet.
 */
package com.atlassian.upm.license;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.LicenseType;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.junit.Before;
import org.mockito.Mock;

import static com.atlassian.upm.api.util.Option.some;
import static org.mockito.Mockito.when;

public abstract class PluginLicenseBaseTest
{
    /**
     * These are computed once when the class loads, not per test: roughly one week and one second
     * ago, one day ago, one day ahead and eight days ahead.
     */
    protected static final DateTime OLD_EXPIRED_DATE = new DateTime().minusDays(7).minusSeconds(1);
    protected static final DateTime NEWLY_EXPIRED_DATE = new DateTime().minusDays(1);
    protected static final DateTime SOON_TO_EXPIRE_DATE = new DateTime().plusDays(1);
    protected static final DateTime IN_THE_FAR_FUTURE_EXPIRE_DATE = new DateTime().plusDays(8);

    protected static final String PLUGIN_KEY = "my-plugin-key";

    /**
     * These fields are only filled when Mockito's annotation processing runs for the test
     * instance.
     */
    @Mock protected PluginLicense oldExpiredEvaluationLicense;
    @Mock protected PluginLicense newlyExpiredEvaluationLicense;
    @Mock protected PluginLicense soonToExpireEvaluationLicense;
    @Mock protected PluginLicense inTheFarFutureExpireEvaluationLicense;
    @Mock protected PluginLicense userMismatchEvaluationLicense;

    @Mock protected PluginLicense oldMaintenanceExpiredNonEvaluationLicense;
    @Mock protected PluginLicense newlyMaintenanceExpiredNonEvaluationLicense;
    @Mock protected PluginLicense soonToMaintenanceExpireNonEvaluationLicense;
    @Mock protected PluginLicense inTheFarFutureMaintenanceExpireNonEvaluationLicense;
    @Mock protected PluginLicense userMismatchNonEvaluationLicense;
    @Mock protected PluginLicense editionMismatchNonEvaluationLicense;

    @Before
    public void setUp()
    {
        setupPluginMock(oldExpiredEvaluationLicense, true, true, some(OLD_EXPIRED_DATE));
        setupPluginMock(newlyExpiredEvaluationLicense, true, true, some(NEWLY_EXPIRED_DATE));
        setupPluginMock(soonToExpireEvaluationLicense, true, true, some(SOON_TO_EXPIRE_DATE));
        setupPluginMock(inTheFarFutureExpireEvaluationLicense, true, true, some(IN_THE_FAR_FUTURE_EXPIRE_DATE));
        // Mismatch licenses get no expiry date, so they skip the evaluation-expiry branch below.
        setupPluginMock(userMismatchEvaluationLicense, true, false, Option.<DateTime>none(DateTime.class));

        setupPluginMock(oldMaintenanceExpiredNonEvaluationLicense, false, true, some(OLD_EXPIRED_DATE));
        setupPluginMock(newlyMaintenanceExpiredNonEvaluationLicense, false, true, some(NEWLY_EXPIRED_DATE));
        setupPluginMock(soonToMaintenanceExpireNonEvaluationLicense, false, true, some(SOON_TO_EXPIRE_DATE));
        setupPluginMock(inTheFarFutureMaintenanceExpireNonEvaluationLicense, false, true, some(IN_THE_FAR_FUTURE_EXPIRE_DATE));
        setupPluginMock(userMismatchNonEvaluationLicense, false, false, Option.<DateTime>none(DateTime.class));
        setupPluginMock(editionMismatchNonEvaluationLicense, false, false, Option.<DateTime>none(DateTime.class));

        // This call comes after setupPluginMock, so this stubbing wins over the USER_MISMATCH
        // error stubbed there.
        when(editionMismatchNonEvaluationLicense.getError()).thenReturn(some(LicenseError.EDITION_MISMATCH));
    }

    /**
     * Stubs one mock with the same plugin key and COMMERCIAL type. It derives edition, error,
     * expiry fields and the expired flag from eval, unlimitedUsers and the optional expiry date.
     */
    private void setupPluginMock(PluginLicense license, boolean eval, boolean unlimitedUsers,
            Option<DateTime> expiryDate)
    {
        when(license.getPluginKey()).thenReturn(PLUGIN_KEY);
        when(license.getLicenseType()).thenReturn(LicenseType.COMMERCIAL);
        when(license.isEvaluation()).thenReturn(eval);
        when(license.isUnlimitedEdition()).thenReturn(unlimitedUsers);
        // Limited licenses report an edition of 2; unlimited ones report none.
        when(license.getEdition()).thenReturn(unlimitedUsers ? Option.<Integer>none(Integer.class) : some(2));

        // The mismatch error is stubbed first so the later branches see it as defined and keep it.
        if (!unlimitedUsers)
        {
            when(license.getError()).thenReturn(some(LicenseError.USER_MISMATCH));
        }

        // Evaluation licenses expose the date as both expiry and maintenance expiry.
        // Non-evaluation licenses only have a maintenance expiry.
        if (eval)
        {
            when(license.getExpiryDate()).thenReturn(expiryDate);
            when(license.getMaintenanceExpiryDate()).thenReturn(expiryDate);
        }
        else
        {
            when(license.getMaintenanceExpiryDate()).thenReturn(expiryDate);
            when(license.getExpiryDate()).thenReturn(Option.<DateTime>none(DateTime.class));
        }
        if (expiryDate.isDefined() && eval)
        {
            // The period runs from now to the expiry date, so it is negative for past dates. For
            // SOON_TO_EXPIRE_DATE it is about one day.
            when(license.getTimeBeforeExpiry()).thenReturn(some(new Period(new DateTime(), expiryDate.get())));
            if (expiryDate.get().isBeforeNow())
            {
                // The null check covers a getError that has not been stubbed yet. A defined error
                // stays in place.
                if (license.getError() == null || !license.getError().isDefined())
                {
                    when(license.getError()).thenReturn(some(LicenseError.EXPIRED));
                    when(license.isMaintenanceExpired()).thenReturn(true);
                }
            }
            else
            {
                // When the evaluation has not expired yet, isMaintenanceExpired is left unstubbed
                // and returns Mockito's default of false.
                when(license.getError()).thenReturn(Option.<LicenseError>none(LicenseError.class));
            }
        }
        else
        {
            when(license.getTimeBeforeExpiry()).thenReturn(Option.<Period>none(Period.class));
            // For userMismatchNonEvaluationLicense the USER_MISMATCH error stays. Other
            // non-evaluation licenses get no error.
            if (license.getError() == null || !license.getError().isDefined())
            {
                when(license.getError()).thenReturn(Option.<LicenseError>none(LicenseError.class));
            }
            // A non-evaluation license past its maintenance date reports no error, but
            // isMaintenanceExpired returns true.
            if (expiryDate.isDefined() && expiryDate.get().isBeforeNow())
            {
                when(license.isMaintenanceExpired()).thenReturn(true);
            }
        }
    }
}
