/*
 * Unpacks a zip file into a destination directory and reports to an ExtractListener. extract runs
 * on the calling thread: it calls onStart, writes each entry after checking that its resolved path
 * stays inside the destination, then sends progress 100 and onComplete. Any exception, including a
 * rejected entry path, stops extraction and goes to onError, leaving files already written in
 * place.
 */
package app.firebase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    String zipPath;
    String destDir;
    ExtractListener listener;
    /**
     * Highest progress sent so far; reportProgress sends only larger values.
     */
    int progress = 0;
    public interface ExtractListener {
        void onStart();
        void onProgress(int progress);
        void onError(Exception e);
        void onComplete();
    }

    public ZipExtractor(String zipPath, String destDir, ExtractListener listener) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.listener = listener;
    }

    /**
     * Throws when the canonical file path is neither the canonical destination path nor inside it.
     */
    private void validateEntryPath(File file, String destinationPath) throws Exception {
        // Comparing canonical paths resolves .. and symbolic links; e.g. destination /data/x and
        // entry ../y resolve to /data/y and are rejected.
        String canonicalDestinationPath = new File(destinationPath).getCanonicalPath();
        String canonicalFilePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/xy from passing a plain prefix test
        // against /data/x.
        String destinationPrefix = canonicalDestinationPath.endsWith(File.separator)
                ? canonicalDestinationPath : canonicalDestinationPath + File.separator;
        if (!canonicalFilePath.equals(canonicalDestinationPath) && !canonicalFilePath.startsWith(destinationPrefix)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalDestinationPath));
        }
    }

    private void reportProgress(int sendProgress, ExtractListener listener) {
        if(sendProgress > progress) {
            progress = sendProgress;
            listener.onProgress(sendProgress);
        }
    }
    public void extract() {
        try {
            // 监听器为空时在此抛出异常，不进行解压
            listener.onStart();
            try (ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
                byte[] buf = new byte[8192];
                ZipEntry entry;
                while ((entry = zipInput.getNextEntry()) != null) {
                    File destFile = new File(destDir, entry.getName());
                    // 校验条目路径，防止路径穿越
                    validateEntryPath(destFile, destDir);

                    // A file entry needs its parent directory to exist; if mkdirs cannot create
                    // it, extraction stops with an error.
                    File targetFile = entry.isDirectory() ? destFile : destFile.getParentFile();
                    if (!targetFile.isDirectory()) {

                        if (!targetFile.mkdirs()) {
                            throw new FileNotFoundException("Failed to ensure directory: " + targetFile.getAbsolutePath());
                        }
                    }

                    if (entry.isDirectory()) {
                        continue;
                    }

                    try (FileOutputStream fos = new FileOutputStream(destFile)) {
                        int n;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each loop copies one file.
                        while ((n = zipInput.read(buf)) != -1) {
                            fos.write(buf, 0, n);
                            fos.flush();
                        }
                    }
                }
            }
            // Progress is sent once, as 100, after all entries are written.
            reportProgress(100, listener);

            listener.onComplete();
        }catch (Exception e) {
            if(listener != null){
                listener.onError(e);
            }

        }
    }
}
