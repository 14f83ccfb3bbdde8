package com.pritezo.software.p2psearcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import sites.SiteServer;

/** The stand-ins that tests share: the sites' server behind the proxy settings, and a cloud table store. */
public final class StandIns {

    private static int sitesPort;

    /** Starts the sites' server once and points the JVM's plain-http proxy at it. */
    public static synchronized int sites() throws IOException {
        if (sitesPort == 0) {
            sitesPort = SiteServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sitesPort));
        return sitesPort;
    }

    /** Points the cloud stand-in at a new folder holding the given tables: name, JSON rows, name, rows, ... */
    public static File cloud(String... tables) throws IOException {
        File dir = Files.createTempDirectory("bmob").toFile();
        System.setProperty("bmob.store", dir.getPath());
        for (int i = 0; i + 1 < tables.length; i += 2) {
            Files.write(new File(dir, tables[i] + ".json").toPath(), tables[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /** Runs the main looper until the condition holds (answers of worker threads arrive there), at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
