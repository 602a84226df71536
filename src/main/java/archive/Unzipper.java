/*
 * Extracts every entry of a zip file into an output directory, streaming each file through an 8 KB
 * buffer. Each entry's resolved path is checked to stay inside the output directory before
 * anything is written, and parent directories are created as needed. Progress goes through the
 * callback: onStart first, then onSuccess once all entries are written, or onError with the first
 * exception, which stops extraction.
 */
package archive;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {
    private String zipPath; // zip文件的全路径
    private String outputDir;   // 解压文件的路径
    private UnzipCallback callback;

    public Unzipper(String zipPath, String outputDir, UnzipCallback callback) {
        this.zipPath = zipPath;
        this.outputDir = outputDir;
        Log.i("unzip", "UnZipMain:zipFileString:" + zipPath + ":::outPathString:" + outputDir);
        this.callback = callback;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first; e.g. entry
     * "../x" under "/out" resolves to "/x", which neither equals "/out" nor starts with "/out/",
     * so it throws. Appending the separator keeps "/outside" from matching the "/out" prefix.
     */
    private void checkEntryPath(File file, String targetDirPath) throws Exception {
        final String canonicalTargetDirPath = new File(targetDirPath).getCanonicalPath();
        final String canonicalDestinationPath = file.getCanonicalPath();
        final String targetPrefix = canonicalTargetDirPath.endsWith(File.separator)
                ? canonicalTargetDirPath : canonicalTargetDirPath + File.separator;
        if (!canonicalDestinationPath.equals(canonicalTargetDirPath)
                && !canonicalDestinationPath.startsWith(targetPrefix)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalTargetDirPath));
        }
    }

    public void unzip() {
        try {
            callback.onStart();

            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            ZipEntry zipEntry;
            FileOutputStream fooz;
            byte[] buff = new byte[8 * 1024];
            try {
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    File file = new File(outputDir, zipEntry.getName());
                    checkEntryPath(file, outputDir);
                    // A file entry needs its parent directory; a directory entry needs itself.
                    File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                    // isDirectory is checked first because mkdirs returns false for a directory
                    // that already exists.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    }
                    if (zipEntry.isDirectory()) continue;

                    fooz = new FileOutputStream(file);
                    int num;
                    try {
                        // On a ZipInputStream, -1 marks the end of the current entry, not of the
                        // archive.
                        while ((num = zipInputStream.read(buff)) != -1) {
                            fooz.write(buff, 0, num);
                            fooz.flush();
                        }
                    } finally {
                        // Closing in finally releases the file even when a write fails.
                        fooz.close();
                    }
                }
            } finally {
                zipInputStream.close();
            }
            callback.onSuccess();
        } catch (Exception e) {
            // With a null callback, the onStart call throws and this check drops the failure
            // silently.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    int counter = 0;
}
