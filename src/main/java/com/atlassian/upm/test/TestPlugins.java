/*
 * Catalogue of the plugins the tests use, with each constant pairing a plugin key with a display
 * name and answering questions about that plugin through switches over the constant. Several
 * answers are built from others: isDeployable, getPluginSystemVersion and getDescriptorUri consult
 * isRemotable; isFree and getMarketplaceType consult the two paid checks;
 * getPluginSystemNumericVersion maps getPluginSystemVersion's word to a digit. The URI helpers
 * join a base URI's ASCII string with fixed /rest/fakempac/1.0 paths and a key. fromKey does the
 * reverse lookup from a key to its constant.
 */
package com.atlassian.upm.test;

import com.atlassian.upm.api.license.entity.LicenseType;
import com.atlassian.upm.api.util.Option;
import com.google.common.collect.ImmutableList;

import java.net.URI;

public enum TestPlugins
{
    /**
     * Every constant passes a non-empty name, so isListedOnMpac returns true for each of them.
     */
    BROKEN_XML_PLUGIN("invalid-xml-artifact", "Invalid XML plugin artifact"),
    BUNDLED("test-plugin-v2-bundled", "Test Plugin v2 (bundled)"),
    BUNDLED_NO_UPDATE("test-plugin-v2-bundled-has-no-update", "Test Plugin v2 (Has No Update)"),
    BUNDLED_WITH_CONFIG("test-plugin-v2-bundled-with-config", "Test Plugin v2 (bundled with config, also bundled in Cloud)"),
    CANNOT_DISABLE_MODULE("test-plugin-v2-cannot-disable-module", "Test Plugin v2 (cannot disable module)"),
    CANNOT_DISABLE_PLUGIN("test-plugin-v2-cannot-be-disabled", "Test Plugin v2 (cannot disable plugin)"),
    FLAGGED_AS_SYSTEM_REQUIRED("test-plugin-v2-flagged-as-system-required", "Test Plugin v2 (flagged as system, required)"),
    INSTALLABLE("test-plugin-v2-installable", "Test Plugin v2 (installable)"),
    JIRA_CALENDAR("com.atlassian.jira.ext.calendar", "JIRA Calendar Plugin"),
    JIRA_CHART("com.atlassian.jira.ext.charting", "JIRA Charting Plugin"),
    LEGACY_PLUGIN("test-plugin-v1-installable", "Test Plugin v1 (installable)"),
    LEGACY_PLUGIN_NOT_BUNDLED("test-plugin-v1-nonbundled", "Test Plugin v1 (not bundled)"),
    LICENSE_CHECKER("com.atlassian.upm.license-checker-test-plugin", "License Checker Test Plugin"),
    MARKETPLACE("test-plugin-v2-marketplace", "Test Plugin v2 (Sold on Atlassian Marketplace)"),
    MARKETPLACE_WITH_POST_INSTALL_URL("test-plugin-v2-marketplace-with-post-install", "Test Plugin v2 (Marketplace with post-install URL)"),
    NONDEPLOYABLE("non-deployable-test-plugin", "Non-deployable test plugin"),
    OBR("com.atlassian.upm.atlassian-universal-plugin-manager-test-plugin-v2-obr", "Installable Test OBR Plugin"),
    OBR_DEP("com.atlassian.upm.atlassian-universal-plugin-manager-test-plugin-v2-obr-dep", "Installable Test OBR Plugin Dependency"),
    OSGI_BUNDLE("com.atlassian.upm.atlassian-universal-plugin-manager-test-osgi-bundle-1.0", "Test OSGi Bundle"),
    REMOTABLE_FREE("test-plugin-v3-remotable-free", "Test Plugin v3 (remotable, free)"),
    REMOTABLE_MARKETPLACE("test-plugin-v3-remotable-marketplace", "Test Plugin v3 (remotable, marketplace, pup)"),
    CLOUD_MARKETPLACE_F45("test-plugin-v3-cloud-f45", "Test Plugin v3 (cloud, free for 5)"),
    CLOUD_INVALID_JSON("test-plugin-v3-cloud-invalid-json", "Test Plugin v3 (cloud, free, invalid)"),
    REMOTABLE_SCOPES("test-plugin-v3-remotable-scopes", "Test Plugin v3 (remotable, requires scopes)"),
    ROLE_BASED_PRICING_SPI("com.atlassian.upm.role-based-licensing-plugin", "Universal Plugin Manager - Role-Based Licensing Implementation Plugin"),
    STATIC("test-plugin-v1-classpath", "Test Plugin v1 (classpath)"),
    SYSTEM("test-plugin-v2-system", "Test Plugin v2 (system)"),
    UPDATABLE_BUNDLED("test-plugin-v2-bundled-updatable", "Test Plugin v2 (updatable bundled)"),
    USER_INSTALLED_WITH_MODULES("test-plugin-v2-user-installed-with-modules", "User installed test plugin with modules"),
    XML_PLUGIN("test-plugin-v2-xml-plugin-artifact", "Test Plugin v2 (xml plugin artifact)"),
    BONFIRE("com.atlassian.bonfire.plugin", "Atlassian Bonfire - JIRA Plugin"),
    GREENHOPPER("com.pyxis.greenhopper.jira", "Atlassian GreenHopper"),
    TEAM_CALENDARS("com.atlassian.confluence.extra.team-calendars", "Team Calendars"),
    ATLASSIAN_CONNECT("com.atlassian.plugins.atlassian-connect-plugin", "Atlassian Connect - Plugin"),
    UPM("com.atlassian.upm.atlassian-universal-plugin-manager-plugin", "Atlassian Universal Plugin Manager Plugin");

    public final static String USER_INSTALLED_MODULE_KEY = "some_module";
    public final static String LICENSE_CHECKER_MODULE_KEY = "licenseServlet";
    public final static String FAKE_PAC = "com.atlassian.upm.fake-pac-plugin";
    public final static String INSTALLABLE_PLUGIN_PATH = "atlassian-universal-plugin-manager-test-plugin-v2-installable.jar";

    /**
     * The key is appended to these prefixes with no separator, so the query-string form yields
     * base + "/rest/fakempac/1.0/downloadServlet?name=test-plugin-v2-installable".
     */
    private final static String JAR_DOWNLOAD_PATH = "/rest/fakempac/1.0/plugins/";
    private final static String JAR_DOWNLOAD_QUERY_STRING_PATH = "/rest/fakempac/1.0/downloadServlet?name=";

    /**
     * In both the version strings and the build numbers, the HIGHER value sits one step below the
     * MAX value.
     */
    public final static String HIGHER_APP_VERSION = "98.0.0.HigherVersion";
    public final static String MAX_APP_VERSION = "99.0.0.HighestVersion";

    public final static int HIGHER_APP_BUILD_NUMBER = 999999998;
    public final static int MAX_APP_BUILD_NUMBER = 999999999;

    private final String key;
    private final String name;

    /**
     * Gives the constant an empty name, which makes isListedOnMpac return false.
     */
    private TestPlugins(final String key)
    {
        this(key, "");
    }

    private TestPlugins(final String key, final String name)
    {
        this.key = key;
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose key is equal. An
     * unknown key gives none, and so does null, because String.equals(null) is false.
     */
    public static Option<TestPlugins> fromKey(String key)
    {
        for (TestPlugins p : values())
        {
            if (p.key.equals(key))
            {
                return Option.some(p);
            }
        }
        return Option.none();
    }

    /**
     * Only appends a suffix, for example "abc" becomes "abc-key".
     */
    public static String escapeKey(String key)
    {
        return key + "-key";
    }

    public String getKey()
    {
        return key;
    }

    /**
     * For example, test-plugin-v2-installable becomes test-plugin-v2-installable.ondemand.
     */
    public String getOnDemandKey()
    {
        return key + ".ondemand";
    }

    public String getName()
    {
        return name;
    }

    public boolean isListedOnMpac()
    {
        return !name.equals("");
    }

    /**
     * Only UPM, REMOTABLE_FREE and BUNDLED have a category; every other constant gets an empty
     * list.
     */
    public Iterable<String> getCategories()
    {
        switch (this)
        {
            case UPM:
                return ImmutableList.of("Admin Tools");
            case REMOTABLE_FREE:
                return ImmutableList.of("Remotable");
            case BUNDLED:
                return ImmutableList.of("Bundled");
            default:
                return ImmutableList.of();
        }
    }

    /**
     * @return true if the plugin should be a successful plugin install. False otherwise.
     */
    public boolean isDeployable()
    {
        // Besides NONDEPLOYABLE, the five remotable constants also report false through
        // isRemotable, so REMOTABLE_FREE is not deployable while INSTALLABLE is.
        switch (this)
        {
            case NONDEPLOYABLE:
                return false;
            default:
                return !isRemotable();
        }
    }

    public Iterable<String> getRequiredScopeKeys()
    {
        switch (this)
        {
            case REMOTABLE_SCOPES:
                return ImmutableList.of("read", "write");
            default:
                return ImmutableList.of();
        }
    }

    public URI getDownloadUri(URI baseUri)
    {
        return getDownloadUri(key, baseUri);
    }

    /**
     * Unlike getDownloadUri, the key goes into the name query parameter rather than the path;
     * normalize() removes "." and ".." path segments.
     */
    public URI getQueryStringDownloadUri(URI baseUri)
    {
        return URI.create(baseUri.toASCIIString() + JAR_DOWNLOAD_QUERY_STRING_PATH + key).normalize();
    }
    
    public static URI getDownloadUri(String pluginKey, URI baseUri)
    {
        return URI.create(baseUri.toASCIIString() + JAR_DOWNLOAD_PATH + pluginKey).normalize();
    }

    public static URI getDownloadUri(String pluginKey, String version, URI baseUri)
    {
        // Same as the two-argument form with "/" and the version appended, for example
        // .../plugins/KEY/1.0.
        return URI.create(baseUri.toASCIIString() + JAR_DOWNLOAD_PATH + pluginKey + "/" + version).normalize();
    }

    public boolean isFree()
    {
        // NONDEPLOYABLE is the only vendor-paid constant, and it is not in the isPaidViaAtlassian
        // set, so the two paid checks never both hold.
        return !isPaidViaAtlassian() && !isPaidViaVendor();
    }

    /**
     * LICENSE_CHECKER and USER_INSTALLED_WITH_MODULES count as paid here, but
     * getMarketplacePricing gives them no price.
     */
    public boolean isPaidViaAtlassian()
    {
        switch (this)
        {
            case MARKETPLACE:
            case MARKETPLACE_WITH_POST_INSTALL_URL:
            case REMOTABLE_MARKETPLACE:
            case USER_INSTALLED_WITH_MODULES:
            case UPDATABLE_BUNDLED:
            case LICENSE_CHECKER:
            case CLOUD_MARKETPLACE_F45:
                return true;
            default:
                return false;
        }
    }

    public boolean isPaidViaVendor()
    {
        return this == NONDEPLOYABLE;
    }

    public String getMarketplaceType()
    {
        // isPaidViaAtlassian is checked first, and "Free" is the fallback when neither paid check
        // holds.
        return isPaidViaAtlassian() ? "Paid via Atlassian" :
                isPaidViaVendor() ? "Paid via Vendor" :
                        "Free";
    }

    // price scales linearly from a five-user base price, rounded down
    public Option<Float> getMarketplacePricing(LicenseType licenseType, int userCount)
    {
        // Only these five constants are priced; every other constant, whether paid or free, yields
        // none.
        switch (this)
        {
            case MARKETPLACE:
            case MARKETPLACE_WITH_POST_INSTALL_URL:
            case REMOTABLE_MARKETPLACE:
            case UPDATABLE_BUNDLED:
            case CLOUD_MARKETPLACE_F45:
                final float fiveUserPrice = licenseType == LicenseType.ACADEMIC ? 11 : 23;
                // The multiplication and the division by 5 are done in float. For example, base 23
                // with 10 users gives 46, with 3 users 69/5 = 13.8 → 13, and academic 11 with 7
                // users gives 77/5 = 15.4 → 15. Zero users gives 0.
                return Option.some((float) Math.floor(fiveUserPrice * userCount / 5));
            default:
                return Option.none();
        }
    }

    public String getPluginSystemVersion()
    {
        switch (this)
        {
            // The legacy and classpath constants are system One; the rest are Three when
            // remotable, otherwise Two.
            case LEGACY_PLUGIN:
            case LEGACY_PLUGIN_NOT_BUNDLED:
            case STATIC:
                return "One";
            default:
                return isRemotable() ? "Three" : "Two";
        }
    }

    public String getPluginSystemNumericVersion()
    {
        String psv = getPluginSystemVersion();
        // Any word other than Three or One, which in practice is Two, maps to "2".
        return psv.equals("Three") ? "3" :
                psv.equals("One") ? "1" :
                        "2";
    }

    /**
     * Only these four constants get the first vendor name; all others, including BONFIRE and
     * GREENHOPPER, get "Test Vendor".
     */
    public String getVendorName()
    {
        switch (this)
        {
            case UPM:
            case INSTALLABLE:
            case JIRA_CALENDAR:
            case JIRA_CHART:
                return "Atlassian";
            default:
                return "Test Vendor";
        }
    }

    public String getArtifactBaseName()
    {
        switch (this)
        {
            // This key carries a package-style prefix and a "-1.0" suffix, so the artifact base
            // name is spelled out; every other constant reuses its key.
            case OSGI_BUNDLE:
                return "atlassian-universal-plugin-manager-test-osgi-bundle";
            default:
                return this.key;
        }
    }

    public boolean isBundledInServer()
    {
        switch (this)
        {
            case BUNDLED:
            case BUNDLED_NO_UPDATE:
                return true;
            default:
                return false;
        }
    }

    /**
     * BUNDLED_NO_UPDATE is bundled in both server and cloud, BUNDLED only in server, and
     * BUNDLED_WITH_CONFIG only in cloud.
     */
    public boolean isBundledInCloud()
    {
        switch (this)
        {
            case BUNDLED_NO_UPDATE:
            case BUNDLED_WITH_CONFIG:
                return true;
            default:
                return false;
        }
    }

    /**
     * These five constants make isDeployable false, the plugin system Three and the descriptor URI
     * present.
     */
    public boolean isRemotable()
    {
        switch (this)
        {
            case REMOTABLE_FREE:
            case REMOTABLE_SCOPES:
            case REMOTABLE_MARKETPLACE:
            case CLOUD_MARKETPLACE_F45:
            case CLOUD_INVALID_JSON:
                return true;
            default:
                return false;
        }
    }

    public boolean canContactForMorePricing()
    {
        return false;
    }

    public Option<URI> getDescriptorUri(URI baseUri)
    {
        if (isRemotable())
            return Option.some(URI.create(baseUri.toASCIIString() + "/rest/fakempac/1.0/download/plugins/" + this.getKey() + "/1.0/descriptor"));
        else
            return Option.none();
    }

    public boolean isPup()
    {
        // Only REMOTABLE_MARKETPLACE returns true.
        switch (this)
        {
            case REMOTABLE_MARKETPLACE:
                return true;
            default:
                return false;
        }
    }
}
