/*
 * Rewrites a plugin jar lazily: the returned StreamingOutput reads the input jar only when
 * written, sets Bundle-Version in its manifest and copies each entry to the output. The
 * atlassian-plugin.xml entry is read whole as UTF-8 with its first <version> element replaced, and
 * updateJarEntry gives that entry new metadata.
 */
package com.atlassian.upm.test;

import jakarta.ws.rs.core.StreamingOutput;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;

import org.apache.commons.io.IOUtils;

public class PluginAugmentor
{
    public static StreamingOutput modifyPluginVersion(final InputStream is, final String version)
    {
        return os -> {
            try (JarInputStream jin = new JarInputStream(is))
            {
                Manifest mf = jin.getManifest();
                mf.getMainAttributes().putValue("Bundle-Version", version);
                try (JarOutputStream jout = new JarOutputStream(os, mf))
                {
                    JarEntry entry;
                    while ((entry = jin.getNextJarEntry()) != null) {
                        final JarEntry newEntry = new JarEntry(entry);
                        // Because "." does not match line breaks, the greedy ".*" spans from the
                        // first <version> to the last </version> on that same line.
                        final InputStream source = "atlassian-plugin.xml".equals(entry.getName()) ? updateJarEntry(
                                newEntry,
                                IOUtils.toString(jin, StandardCharsets.UTF_8).replaceFirst("<version>.*</version>", "<version>" + version + "</version>")) : jin;
                        jout.putNextEntry(newEntry);
                        IOUtils.copy(source, jout);
                    }
                }
            }
        };
    }

    private static InputStream updateJarEntry(final JarEntry newEntry, final String content) {
        newEntry.setLastModifiedTime(FileTime.from(Instant.now()));
        final byte[] bytes= content.getBytes(StandardCharsets.UTF_8);
        final CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        newEntry.setCrc(crc32.getValue());
        newEntry.setSize(bytes.length);
        // A compressed size of -1 marks it unknown, so the output stream works it out when
        // deflating instead of reusing the original entry's figure.
        newEntry.setCompressedSize(-1);
        return new ByteArrayInputStream(bytes);
    }
}
