/*
 * Supplies Mockito-mocked plugin licenses covering evaluation expiry stages, maintenance expiry,
 * user and edition mismatches, cloud subscription states and a legacy plugin key. initLicenses
 * fills the public static fields through a private fluent builder. The fields stay null until it
 * runs, and each call replaces them with fresh mocks. The builder collects flags through chained
 * setters, then build() turns them into stubs, deriving error, remaining time and
 * maintenance-expired state from the evaluation flag and expiry date.
 */
package com.atlassian.upm.test;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.LicenseType;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import org.joda.time.DateTime;
import org.joda.time.Period;

import static com.atlassian.upm.api.util.Option.some;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public abstract class MockLicenses {
    /**
     * Fixed once at class load: 7 days 1 hour 1 second ago, 22 hours ago (one day back, two hours
     * forward), 1 day ahead and 8 days ahead. build compares them with the clock when it runs, so
     * the past and future groupings hold only while tests run within those margins of class load.
     */
    public static final DateTime OLD_EXPIRED_DATE = new DateTime().minusDays(7).minusHours(1).minusSeconds(1);
    public static final DateTime NEWLY_EXPIRED_DATE = new DateTime().minusDays(1).plusHours(2);
    public static final DateTime SOON_TO_EXPIRE_DATE = new DateTime().plusDays(1);
    public static final DateTime IN_THE_FAR_FUTURE_EXPIRE_DATE = new DateTime().plusDays(8);
    public static final String PLUGIN_KEY = "my-plugin-key";
    /**
     * Only soonToMaintenanceExpireNonEvaluationLicenseForLegacyPlugin uses this key; every other
     * mock gets PLUGIN_KEY from the builder default.
     */
    public static final String LEGACY_LICENSED_PLUGIN_KEY = "com.atlassian.bonfire.plugin";

    public static PluginLicense oldExpiredEvaluationLicense;
    public static PluginLicense newlyExpiredEvaluationLicense;
    public static PluginLicense soonToExpireEvaluationLicense;
    public static PluginLicense inTheFarFutureExpireEvaluationLicense;
    public static PluginLicense userMismatchEvaluationLicense;
    
    public static PluginLicense oldMaintenanceExpiredNonEvaluationLicense;
    public static PluginLicense newlyMaintenanceExpiredNonEvaluationLicense;
    public static PluginLicense soonToMaintenanceExpireNonEvaluationLicense;
    public static PluginLicense inTheFarFutureMaintenanceExpireNonEvaluationLicense;
    public static PluginLicense userMismatchNonEvaluationLicense;
    public static PluginLicense editionMismatchNonEvaluationLicense;
    
    public static PluginLicense onDemandActiveTrial;
    public static PluginLicense onDemandInactiveTrial;
    public static PluginLicense onDemandInactiveButNotExpiredTrial;
    public static PluginLicense onDemandActiveSubscription;
    public static PluginLicense onDemandInactiveSubscription;
    public static PluginLicense onDemandInactiveSubscriptionButStillActive;
    
    public static PluginLicense soonToMaintenanceExpireNonEvaluationLicenseForLegacyPlugin;
    
    /**
     * Each call builds new mocks with no recorded calls, so running it in per-test setup keeps
     * verification from leaking between tests.
     */
    public static void initLicenses()
    {
        oldExpiredEvaluationLicense = builder()
            .evaluation(true)
            .expiryDate(some(OLD_EXPIRED_DATE))
            .build();
        newlyExpiredEvaluationLicense = builder()
            .evaluation(true)
            .expiryDate(some(NEWLY_EXPIRED_DATE))
            .build();
        soonToExpireEvaluationLicense = builder()
            .evaluation(true)
            .expiryDate(some(SOON_TO_EXPIRE_DATE))
            .build(); 
        inTheFarFutureExpireEvaluationLicense = builder()
            .evaluation(true)
            .expiryDate(some(IN_THE_FAR_FUTURE_EXPIRE_DATE))
            .build();
        userMismatchEvaluationLicense = builder()
            .evaluation(true)
            .unlimitedUsers(false)
            .build();
        
        oldMaintenanceExpiredNonEvaluationLicense= builder()
            .expiryDate(some(OLD_EXPIRED_DATE))
            .build();
        newlyMaintenanceExpiredNonEvaluationLicense = builder()
            .expiryDate(some(NEWLY_EXPIRED_DATE))
            .build();
        soonToMaintenanceExpireNonEvaluationLicense = builder()
            .expiryDate(some(SOON_TO_EXPIRE_DATE))
            .build();
        inTheFarFutureMaintenanceExpireNonEvaluationLicense = builder()
            .expiryDate(some(IN_THE_FAR_FUTURE_EXPIRE_DATE))
            .build();
        userMismatchNonEvaluationLicense = builder()
            .unlimitedUsers(false)
            .build();            
        // This is built like userMismatchNonEvaluationLicense, with edition 2, then reports
        // EDITION_MISMATCH in place of the USER_MISMATCH that build set.
        editionMismatchNonEvaluationLicense = builder()
                .unlimitedUsers(false)
                .build();
        // This stub must come after build, because a later stub replaces an earlier one; placed
        // before build, build's USER_MISMATCH stub would win.
        when(editionMismatchNonEvaluationLicense.getError()).thenReturn(some(LicenseError.EDITION_MISMATCH));
        
        // Subscription mocks set no expiryDate, so getExpiryDate and getTimeBeforeExpiry return
        // none and getError returns none. The end date reaches only getSubscriptionEndDate.
        onDemandActiveTrial = builder()
            .subscription(true, SOON_TO_EXPIRE_DATE)
            .autoRenewal(true)
            .evaluation(true)
            .build();
        
        onDemandInactiveTrial = builder()
            .subscription(true, NEWLY_EXPIRED_DATE)
            .active(false)
            .evaluation(true)
            .build();
        
        // Uses a date one day after initLicenses runs rather than the class-load
        // SOON_TO_EXPIRE_DATE, so it is still in the future when built.
        onDemandInactiveButNotExpiredTrial = builder()
            .subscription(true, new DateTime().plusDays(1))
            .active(false)
            .evaluation(true)
            .build();
        
        onDemandActiveSubscription = builder()
            .subscription(true, SOON_TO_EXPIRE_DATE)
            .autoRenewal(true)
            .build();
        
        onDemandInactiveSubscription = builder()
            .active(false)
            .subscription(true, SOON_TO_EXPIRE_DATE)
            .build();
        
        onDemandInactiveSubscriptionButStillActive = builder()
            .subscription(true, SOON_TO_EXPIRE_DATE)
            .active(true)
            .build();
        
        soonToMaintenanceExpireNonEvaluationLicenseForLegacyPlugin = builder()
            .pluginKey(LEGACY_LICENSED_PLUGIN_KEY)
            .expiryDate(some(SOON_TO_EXPIRE_DATE))
            .build();
    }
    
    private static PluginLicenseMockBuilder builder()
    {
        return new PluginLicenseMockBuilder();
    }
    
    /**
     * Defaults describe a commercial, non-evaluation, unlimited, active, non-subscription license
     * for PLUGIN_KEY with no dates. Each builder owns one mock, and build stubs that same mock
     * every time it is called.
     */
    private static class PluginLicenseMockBuilder
    {
        final PluginLicense license = mock(PluginLicense.class);
        boolean eval = false;
        boolean unlimitedUsers = true;
        boolean subscription = false;
        boolean active = true;
        boolean autoRenewal = false;
        String pluginKey = PLUGIN_KEY;
        Option<DateTime> expiryDate = Option.none();
        Option<DateTime> subscriptionEndDate = Option.none();
      
        PluginLicenseMockBuilder()
        {
            // Every mock reports COMMERCIAL, and no setter changes this.
            when(license.getLicenseType()).thenReturn(LicenseType.COMMERCIAL);
        }
        
        PluginLicense build()
        {
            when(license.getPluginKey()).thenReturn(pluginKey);
            when(license.isEvaluation()).thenReturn(eval);
            when(license.isUnlimitedEdition()).thenReturn(unlimitedUsers);
            // Limited-user licenses report edition 2 and USER_MISMATCH. Unlimited ones leave
            // getError unstubbed here so the expiry branches below decide it.
            when(license.getEdition()).thenReturn(unlimitedUsers ? Option.<Integer>none() : Option.some(2));
            if (!unlimitedUsers) {
                when(license.getError()).thenReturn(some(LicenseError.USER_MISMATCH));   
            }
            
            // Creation date is 30 days before build runs, the same offset for every mock.
            DateTime creationDate = new DateTime().minusDays(30);

            when(license.getCreationDate()).thenReturn(creationDate);
            
            // Evaluation licenses expose the date through both expiry getters. Others expose it
            // only as the maintenance expiry and report no license expiry.
            if (eval)
            {
                when(license.getExpiryDate()).thenReturn(this.expiryDate);
                when(license.getMaintenanceExpiryDate()).thenReturn(this.expiryDate);
            }
            else
            {
                when(license.getMaintenanceExpiryDate()).thenReturn(this.expiryDate);
                when(license.getExpiryDate()).thenReturn(Option.<DateTime>none());
            }
                
            // Only dated evaluation licenses get a remaining-time Period, measured from now to the
            // expiry. For NEWLY_EXPIRED_DATE its fields are negative, about minus 22 hours.
            if (this.expiryDate.isDefined() && eval)
            {
                when(license.getTimeBeforeExpiry()).thenReturn(some(new Period(new DateTime(), this.expiryDate.get())));
                if (this.expiryDate.get().isBeforeNow())
                {
                    // Treats null (nothing stubbed yet) and none alike. A USER_MISMATCH stubbed
                    // above is kept, and isMaintenanceExpired then stays at Mockito's unstubbed
                    // false.
                    if (license.getError() == null || !license.getError().isDefined()) {
                        when(license.getError()).thenReturn(some(LicenseError.EXPIRED));
                        when(license.isMaintenanceExpired()).thenReturn(true);  
                    }
                }
                else
                {
                    // A future evaluation date stubs none here, replacing any error stubbed
                    // earlier in build.
                    when(license.getError()).thenReturn(Option.<LicenseError>none());
                }
            }
            else
            {
                when(license.getTimeBeforeExpiry()).thenReturn(Option.<Period>none());
                // Keeps an earlier USER_MISMATCH, otherwise stubs none so getError does not return
                // null.
                if (license.getError() == null || !license.getError().isDefined()) {
                    when(license.getError()).thenReturn(Option.<LicenseError>none());
                }
                // Non-evaluation licenses with a past date are flagged maintenance-expired without
                // any error. For example, oldMaintenanceExpiredNonEvaluationLicense reports
                // maintenance expired while getError returns none.
                if (this.expiryDate.isDefined() && this.expiryDate.get().isBeforeNow())
                {
                    when(license.isMaintenanceExpired()).thenReturn(true);                    
                }
            }
            
            // These flags come straight from the setters and do not depend on the expiry logic
            // above.
            when(license.isActive()).thenReturn(active);
            when(license.isSubscription()).thenReturn(subscription);
            when(license.getSubscriptionEndDate()).thenReturn(subscriptionEndDate);
            when(license.isAutoRenewal()).thenReturn(autoRenewal);
    
            return license;            
        }

        PluginLicenseMockBuilder evaluation(boolean eval)
        {
            this.eval = eval;
            return this;
        }
        
        PluginLicenseMockBuilder active(boolean active)
        {
            this.active = active;
            return this;
        }
        
        PluginLicenseMockBuilder pluginKey(String pluginKey)
        {
            this.pluginKey = pluginKey;
            return this;
        }
        
        /**
         * With false, the date is ignored and any end date set earlier is kept.
         */
        PluginLicenseMockBuilder subscription(boolean subscription, DateTime subscriptionEndDate)
        {
            this.subscription = subscription;
            if (subscription)
            {
                this.subscriptionEndDate = Option.some(subscriptionEndDate);
            }
            return this;
        }
       
        PluginLicenseMockBuilder autoRenewal(boolean autoRenewal)
        {
            this.autoRenewal = autoRenewal;
            return this;
        }

        PluginLicenseMockBuilder unlimitedUsers(boolean unlimitedUsers)
        {
            this.unlimitedUsers = unlimitedUsers;
            return this;
        }
        
        /**
         * Takes an Option so that none leaves the license undated, which is also the default.
         */
        PluginLicenseMockBuilder expiryDate(Option<DateTime> expiryDate)
        {
            this.expiryDate = expiryDate;
            return this;
        }
    }
}
