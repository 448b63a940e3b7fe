/*
 * Checks AdLoader.loadAll against served images. On success, every package's Ad arrives in request
 * order, with a downloaded file whose bytes equal the served file. A null package array or a
 * missing image reaches onLoadFailed with a message.
 */
package com.beltatix.core.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.beltatix.PromoServerTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AdLoaderTest extends PromoServerTestBase {
    /**
     * Collects callbacks in the order they arrive, holding Ad arrays for successes and prefixed
     * strings for failures, so one list can check both kinds.
     */
    private final List<Object> results = new ArrayList<>();
    private final AdLoaderListener listener = new AdLoaderListener() {
        @Override
        public void onAllAdsLoaded(Ad[] ads) {
            results.add(ads);
        }

        @Override
        public void onLoadFailed(String msg) {
            results.add("failed: " + msg);
        }
    };

    @Test
    public void loadAllDownloadsEveryPackagesAd() throws Exception {
        File first = serveImage("first.app");
        File second = serveImage("second.app");

        AdLoader.loadAll(new String[]{"first.app", "second.app"}, listener);
        idleUntil(() -> !results.isEmpty());

        Ad[] ads = (Ad[]) results.get(0);
        assertEquals("first.app", ads[0].packageId);
        assertEquals("second.app", ads[1].packageId);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(ads[0].imagePath).toPath()));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(ads[1].imagePath).toPath()));
    }

    @Test
    public void loadAllReportsMissingImagesAndNullPackages() throws Exception {
        // No wait is needed here, because the null-array failure is reported before loadAll
        // returns.
        AdLoader.loadAll(null, listener);
        assertEquals(List.of("failed: Packages are null"), results);

        serveImage("first.app");
        AdLoader.loadAll(new String[]{"first.app", "missing.app"}, listener);
        idleUntil(() -> results.size() == 2);
        // A single missing package fails the whole batch, and the message it reports reads null.
        assertEquals("failed: null", results.get(1));
    }
}
