/*
 * Checks the obb extractor on zips built in memory: zip() makes the archive bytes, and each test
 * writes them as main.obb into a temporary folder, runs extract and inspects both the returned
 * flag and the target folder. zip() is public and static, and the launcher test imports it to
 * build its own obb.
 */
package com.brinorel.hammer.obb;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A zip of "name=content" entries (a name ending in / is a folder), stored so that each entry
     * carries its size as an obb does.
     */
    public static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                // The limit of 2 keeps any later = inside the content; an entry with no = gets no
                // bytes, as the folder entries do.
                String[] e = entry.split("=", 2);
                byte[] data = e.length > 1 ? e[1].getBytes() : new byte[0];
                ZipEntry ze = new ZipEntry(e[0]);
                CRC32 crc = new CRC32();
                crc.update(data);
                // A STORED entry must have its size and CRC set before putNextEntry, or
                // ZipOutputStream throws.
                ze.setMethod(ZipEntry.STORED);
                ze.setSize(data.length);
                ze.setCrc(crc.getValue());
                zip.putNextEntry(ze);
                zip.write(data);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void writesOnlyMissingFilesInsideTheTarget() throws Exception {
        // audio/kept.mp3 already exists, so its old text must stay although the archive holds
        // other text; new files in both folders are written; ../audio.mp3 would land in the
        // temporary root beside data and must not appear there.
        File in = tmp.newFolder("obb"), out = tmp.newFolder("data");
        Files.write(new File(in, "main.obb").toPath(),
                zip("audio/", "audio/kept.mp3=new!", "audio/new.mp3=fresh", "videos/v.mp4=v", "../audio.mp3=escape"));
        File kept = new File(out, "audio/kept.mp3");
        kept.getParentFile().mkdirs();
        Files.writeString(kept.toPath(), "old!");
        assertTrue(Extractor.extract(in.getPath(), out.getPath() + "/", "main.obb"));
        assertEquals("old!", Files.readString(kept.toPath()));
        assertEquals("fresh", Files.readString(new File(out, "audio/new.mp3").toPath()));
        assertEquals("v", Files.readString(new File(out, "videos/v.mp4").toPath()));
        assertFalse(new File(tmp.getRoot(), "audio.mp3").exists());
    }

    @Test
    public void aMissingObbGivesFalse() throws Exception {
        File in = tmp.newFolder("obb");
        // First the obb folder exists without main.obb in it, then the folder itself is missing.
        assertFalse(Extractor.extract(in.getPath(), tmp.getRoot() + "/data/", "main.obb"));
        assertFalse(Extractor.extract(in.getPath() + "/none", tmp.getRoot() + "/data/", "main.obb"));
    }
}
