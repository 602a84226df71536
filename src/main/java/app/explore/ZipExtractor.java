/*
 * A thread that unpacks a zip file into an output directory and reports to a ProgressListener. It
 * calls onStart, writes each entry in turn, reports progress 100 and then calls onFinish. Before
 * anything is written, each entry's target path is checked to stay inside the output directory.
 * Any exception ends the run and goes to onError, and files already written are left in place.
 */
package app.explore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor extends Thread
{

    String zipPath;
    String outputPath;

    ProgressListener listener;
    /**
     * The highest progress value reported so far; doProgress only ever raises it.
     */
    int progress = 0;

    public ZipExtractor(String z, String o, ProgressListener l) {
        this.zipPath = z;
        this.outputPath = o;
        TraceLogger.log( "UnZipMainThread:zipFileString:" + z + ":::outPathString:" + this.outputPath);
        this.listener=l;
    }

    /**
     * Canonical paths resolve ".." and symlinks. With output "/out", an entry "../x" resolves to
     * "/x", which does not start with "/out/", so it is rejected. The trailing separator stops
     * "/out2/x" from passing as inside "/out".
     */
    private void checkEntryPath(final File entryFile, final String destinationDir) throws Exception {
        final String canonicalDestinationPath = new File(destinationDir).getCanonicalPath();
        final String canonicalEntryPath = entryFile.getCanonicalPath();

        final String destinationPrefix = canonicalDestinationPath.endsWith(File.separator)
                ? canonicalDestinationPath
                : canonicalDestinationPath + File.separator;

        if (!canonicalEntryPath.equals(canonicalDestinationPath) && !canonicalEntryPath.startsWith(destinationPrefix)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalDestinationPath));
        }
    }

    /**
     * Only a strictly higher value is reported, so repeating 100 notifies the listener once.
     */
    private void doProgress(int p, ProgressListener listener)
    {
        if (p>progress)
        {
            progress = p;
            listener.onProgress(p);
        }
    }

    @Override
    public void run() {
        super.run();
        try
        {
            listener.onStart();
            File parentFile;
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            try
            {
                byte[] buffer = new byte[8192];
                // getNextEntry returns null after the last entry, which ends the loop.
                for(ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream.getNextEntry()) {
                    File targetFile = new File(outputPath, zipEntry.getName());
                    checkEntryPath(targetFile, outputPath);

                    // A directory entry needs the directory itself to exist, while a file entry
                    // needs its parent directory.
                    if (zipEntry.isDirectory()) {
                        parentFile = targetFile;
                    } else {
                        parentFile = targetFile.getParentFile();
                    }

                    // If the directory is missing and cannot be created, the exception aborts the
                    // whole extraction through the catch below.
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parentFile.getAbsolutePath());
                    }

                    if (zipEntry.isDirectory()) {
                        continue;
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);

                    try
                    {
                        while (true) {

                            // -1 marks the end of the current entry's data, not of the archive.
                            int length = zipInputStream.read(buffer);
                            if (length == -1) {
                                break;
                            }

                            fileOutputStream.write(buffer, 0, length);
                            fileOutputStream.flush();
                        }
                    }
                    finally {
                        // Closed in finally so a failed write does not leave the file handle open
                        // before the exception propagates.
                        fileOutputStream.close();
                    }

                }
            }

            finally {
                zipInputStream.close();
            }

            // Progress jumps straight from 0 to 100, because no intermediate values are reported
            // while entries are written.
            doProgress(100, listener);
            listener.onFinish();
        }
        catch (Exception e)
        {
            if(listener != null){
                listener.onError(e);
            }
        }
    }
}
