/*
 * Tests the TestPlugins catalogue: looking a plugin up by key, the fake marketplace URIs built
 * under a base URI, pricing and payment type, and the fixed attributes each constant carries.
 */
package com.atlassian.upm.test;

import com.atlassian.upm.api.license.entity.LicenseType;
import com.atlassian.upm.api.util.Option;
import com.google.common.collect.ImmutableList;

import java.net.URI;

import org.junit.Test;

import static com.atlassian.upm.test.TestPlugins.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TestPluginsTest
{
    /**
     * Every URI is resolved under this base, so its /app path has to appear in every expected URI.
     */
    private static final URI BASE = URI.create("http://localhost:2990/app");

    @Test
    public void fromKeyFindsAPluginAndItsUris()
    {
        TestPlugins plugin = fromKey("test-plugin-v2-installable").get();
        assertEquals(INSTALLABLE, plugin);
        assertEquals("Test Plugin v2 (installable)", plugin.getName());
        assertEquals("test-plugin-v2-installable.ondemand", plugin.getOnDemandKey());
        // Download URIs add rest/fakempac/1.0 and then a path or a query string to the base. Only
        // some constants have a descriptor URI; the others give none().
        assertEquals(URI.create("http://localhost:2990/app/rest/fakempac/1.0/plugins/test-plugin-v2-installable"), plugin.getDownloadUri(BASE));
        assertEquals(URI.create("http://localhost:2990/app/rest/fakempac/1.0/plugins/k/2.0"), getDownloadUri("k", "2.0", BASE));
        assertEquals(URI.create("http://localhost:2990/app/rest/fakempac/1.0/downloadServlet?name=test-plugin-v2-installable"), plugin.getQueryStringDownloadUri(BASE));
        assertEquals(Option.none(), plugin.getDescriptorUri(BASE));
        assertEquals(Option.some(URI.create("http://localhost:2990/app/rest/fakempac/1.0/download/plugins/test-plugin-v3-remotable-free/1.0/descriptor")),
                REMOTABLE_FREE.getDescriptorUri(BASE));
    }

    @Test
    public void everyKeyFindsItsOwnConstantAndNoOther()
    {
        for (TestPlugins plugin : values())
        {
            // fromKey matches only the plain key. The ondemand key, an unknown key and null all
            // give none() rather than throwing.
            assertEquals(Option.some(plugin), fromKey(plugin.getKey()));
            assertEquals(Option.none(), fromKey(plugin.getOnDemandKey()));
        }
        assertEquals(Option.none(), fromKey("no-such-plugin"));
        assertEquals(Option.none(), fromKey(null));
    }

    @Test
    public void pricingAndMarketplaceTypeFollowWhoIsPaid()
    {
        // For the same second argument, 12, the commercial price is 55 and the academic price 26.
        // LICENSE_CHECKER has no marketplace price even though its marketplace type is a paid one.
        assertEquals(Option.some(55f), MARKETPLACE.getMarketplacePricing(LicenseType.COMMERCIAL, 12));
        assertEquals(Option.some(26f), MARKETPLACE.getMarketplacePricing(LicenseType.ACADEMIC, 12));
        assertEquals(Option.none(), LICENSE_CHECKER.getMarketplacePricing(LicenseType.COMMERCIAL, 12));
        // The marketplace type string tells the two paid kinds apart from free, and isFree agrees
        // with it for the three constants checked.
        assertEquals("Paid via Atlassian", LICENSE_CHECKER.getMarketplaceType());
        assertEquals("Paid via Vendor", NONDEPLOYABLE.getMarketplaceType());
        assertEquals("Free", INSTALLABLE.getMarketplaceType());
        assertTrue(INSTALLABLE.isFree());
        assertFalse(NONDEPLOYABLE.isFree() || MARKETPLACE.isFree());
    }

    @Test
    public void catalogueAttributesFollowEachConstant()
    {
        assertEquals(ImmutableList.of("Admin Tools"), UPM.getCategories());
        assertEquals(ImmutableList.of(), INSTALLABLE.getCategories());
        // The plugin system version comes both as a word and as a digit string: "One" with "1",
        // "Three" with "3", and "2" for an ordinary plugin.
        assertEquals("One", LEGACY_PLUGIN.getPluginSystemVersion());
        assertEquals("1", STATIC.getPluginSystemNumericVersion());
        assertEquals("Three", REMOTABLE_FREE.getPluginSystemVersion());
        assertEquals("3", CLOUD_INVALID_JSON.getPluginSystemNumericVersion());
        assertEquals("2", INSTALLABLE.getPluginSystemNumericVersion());
        assertEquals("Atlassian", INSTALLABLE.getVendorName());
        assertEquals("Test Vendor", MARKETPLACE.getVendorName());
        // Bundling is tracked separately for server and cloud, so a constant can be bundled in one
        // and not in the other.
        assertTrue(BUNDLED.isBundledInServer() && !BUNDLED.isBundledInCloud());
        assertTrue(BUNDLED_WITH_CONFIG.isBundledInCloud() && !BUNDLED_WITH_CONFIG.isBundledInServer());
        assertTrue(REMOTABLE_MARKETPLACE.isRemotable() && REMOTABLE_MARKETPLACE.isPup());
        assertFalse(REMOTABLE_FREE.isDeployable() || NONDEPLOYABLE.isDeployable());
        assertTrue(INSTALLABLE.isDeployable() && INSTALLABLE.isListedOnMpac());
        assertEquals(ImmutableList.of("read", "write"), REMOTABLE_SCOPES.getRequiredScopeKeys());
        assertEquals("atlassian-universal-plugin-manager-test-osgi-bundle", OSGI_BUNDLE.getArtifactBaseName());
    }
}
