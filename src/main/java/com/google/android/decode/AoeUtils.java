/*
 * Reads the workout data files, from disk or from the app's assets, and returns their text, or
 * copies one file to a new path. Every read funnels through readDecoded: readAll gathers the whole
 * stream into memory, and decodeInPlace then runs once over that buffer from stream offset 0. The
 * public methods own the streams they open and close them when done. Read failures come back as
 * null, while copy failures only print a stack trace.
 */
package com.google.android.decode;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reader of the workout data files (frames, audio, mapping files). The files this app ships and
 * serves are plain, so reading them takes their bytes as they are.
 */
public final class AoeUtils {

    /**
     * Holds static helpers only, so the class is never instantiated.
     */
    private AoeUtils() {
    }

    /** All the bytes of the stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        // The whole stream is held in memory, so a file's size is limited by the heap.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads in 8 KB chunks and stops once read returns no bytes, which is -1 at the end of the
        // stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The read step of a data file stream, over the bytes just read at this stream offset; the
     * files are plain, so the bytes stay as they are.
     */
    public static void decodeInPlace(byte[] buffer, int offset, int count, long streamOffset) {
    }

    /** The decoded bytes of the whole stream. */
    private static byte[] readDecoded(InputStream in) throws IOException {
        byte[] bytes = readAll(in);
        // The buffer starts at the first byte of the stream, so both the buffer offset and the
        // stream offset are 0.
        decodeInPlace(bytes, 0, bytes.length, 0);
        return bytes;
    }

    /** The text of a data file on disk, or null when it can't be read. */
    public static String readDecodedFile(String path) {
        // The try-with-resources block closes the file on every path; a missing file raises
        // FileNotFoundException, an IOException, so it also ends in null.
        try (InputStream in = new FileInputStream(path)) {
            // Bytes that are not valid UTF-8 become replacement characters rather than an error.
            return new String(readDecoded(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of a data file shipped in assets, or null when it can't be read. */
    public static String readDecodedAsset(AssetManager assets, String fileName) {
        try (InputStream in = assets.open(fileName)) {
            return new String(readDecoded(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes the data file at fromPath into toPath and returns the new file. */
    public static File copyFile(String fromPath, String toPath) {
        // The File is made before the try, so it is returned even when the copy fails; callers
        // must not take its return as proof of success.
        File out = new File(toPath);
        // FileOutputStream creates the target or truncates an existing one before anything is
        // written.
        try (InputStream in = new FileInputStream(fromPath); OutputStream os = new FileOutputStream(out)) {
            os.write(readDecoded(in));
        } catch (IOException e) {
            // A failure is only printed, and the target may be left empty or partly written.
            e.printStackTrace();
        }
        return out;
    }
}
