/*
 * Builds a one-entry zip in a temporary folder, runs ZipExtractor as a thread into an out folder,
 * and records each ProgressListener call. The expected order is: start before config.json exists,
 * a single progress of 100, then finish once the file is written. No error may be reported.
 */
package app.explore;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startComesBeforeExtractionAndFinishAfterTheFilesAreWritten() throws Exception {
        File zip = tmp.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes("UTF-8"));
            out.closeEntry();
        }
        // Each callback checks this file, so every event records whether the extractor had written
        // it at that moment.
        final File extracted = new File(tmp.getRoot(), "out/config.json");
        final List<String> events = new ArrayList<>();

        ZipExtractor extractor = new ZipExtractor(zip.getAbsolutePath(), new File(tmp.getRoot(), "out").getAbsolutePath(), new ProgressListener() {
            @Override
            public void onError(Exception exc) {
                events.add("error");
            }

            @Override
            public void onFinish() {
                events.add("finish, file there: " + extracted.isFile());
            }

            @Override
            public void onProgress(int i) {
                events.add("progress " + i);
            }

            @Override
            public void onStart() {
                events.add("start, file there: " + extracted.isFile());
            }
        });
        // join waits for the extractor thread to end, so every event has been recorded before the
        // list is compared.
        extractor.start();
        extractor.join();

        List<String> expected = new ArrayList<>();
        expected.add("start, file there: false");
        // One small entry gives a single progress event at 100.
        expected.add("progress 100");
        expected.add("finish, file there: true");
        assertEquals(expected, events);
    }
}
