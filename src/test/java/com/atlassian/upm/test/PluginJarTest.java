/*
 * Tests PluginVersion.bumpVersion and PluginAugmentor.modifyPluginVersion. The second is checked
 * by writing a small jar in memory, rewriting its version, and reading the written copy back entry
 * by entry.
 */
package com.atlassian.upm.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PluginJarTest
{
    @Test
    public void bumpVersionAddsOneToANumber()
    {
        assertEquals("8", PluginVersion.bumpVersion("7"));
    }

    @Test
    public void bumpVersionGivesOneHundredForAnythingElse()
    {
        // Anything that is not a plain int falls back to "100": a dotted version, 2147483648 (one
        // more than Integer.MAX_VALUE) and null.
        assertEquals("100", PluginVersion.bumpVersion("1.2"));
        assertEquals("100", PluginVersion.bumpVersion("2147483648"));
        assertEquals("100", PluginVersion.bumpVersion(null));
    }

    @Test
    public void modifyPluginVersionRewritesManifestAndDescriptor() throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("Bundle-Version", "1.0");
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        // Handing the manifest to JarOutputStream writes it first, which is where JarInputStream
        // looks for it when the copy is read back.
        try (JarOutputStream out = new JarOutputStream(jar, manifest))
        {
            out.putNextEntry(new JarEntry("atlassian-plugin.xml"));
            out.write("<plugin>\n<version>1.0</version>\n</plugin>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new JarEntry("other.xml"));
            out.write("<version>1.0</version>".getBytes(StandardCharsets.UTF_8));
        }

        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        PluginAugmentor.modifyPluginVersion(new ByteArrayInputStream(jar.toByteArray()), "2.5").write(copy);

        try (JarInputStream in = new JarInputStream(new ByteArrayInputStream(copy.toByteArray())))
        {
            // The version changes in two places: the manifest's Bundle-Version and the
            // descriptor's version element, both now 2.5.
            assertEquals("2.5", in.getManifest().getMainAttributes().getValue("Bundle-Version"));
            assertEquals("atlassian-plugin.xml", in.getNextJarEntry().getName());
            assertEquals("<plugin>\n<version>2.5</version>\n</plugin>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Only the plugin descriptor is rewritten. A version tag in any other entry, such as
            // other.xml, stays at 1.0, and the entries keep their order.
            assertEquals("other.xml", in.getNextJarEntry().getName());
            assertEquals("<version>1.0</version>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertNull(in.getNextJarEntry());
        }
    }
}
