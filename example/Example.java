/*
 * Exercises the test library the way a caller would: it stubs the mock licenses, looks up a test
 * plugin by key, builds a reflective accessor over that plugin and bumps a version string,
 * printing each result.
 */
import com.atlassian.test.NamedFunction;
import com.atlassian.test.ReflectionFunctions;
import com.atlassian.upm.test.MockLicenses;
import com.atlassian.upm.test.PluginVersion;
import com.atlassian.upm.test.TestPlugins;

/**
 * Uses a few parts of the library as a caller's test would, and prints what it got.
 */
public class Example
{
    public static void main(String[] args)
    {
        // initLicenses has to run first, because the next two lines read license fields and call
        // get() on their errors, which requires an error to be present.
        MockLicenses.initLicenses();
        System.out.println("expired evaluation license error: " + MockLicenses.oldExpiredEvaluationLicense.getError().get());
        System.out.println("edition mismatch license error: " + MockLicenses.editionMismatchNonEvaluationLicense.getError().get());

        TestPlugins plugin = TestPlugins.fromKey("test-plugin-v2-installable").get();
        System.out.println("plugin: " + plugin + " named \"" + plugin.getName() + "\", " + plugin.getMarketplaceType());

        NamedFunction<TestPlugins, String> vendor = ReflectionFunctions.accessor(TestPlugins.class, String.class, "getVendorName");
        System.out.println("accessor \"" + vendor.getName() + "\" matches Atlassian: " + vendor.is("Atlassian").matches(plugin));

        // A plain number goes up by one, so "41" gives "42".
        System.out.println("version 41 bumped: " + PluginVersion.bumpVersion("41"));
    }
}
