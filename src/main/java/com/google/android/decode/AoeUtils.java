package com.google.android.decode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader of the workout data files (frames, audio, mapping files). The files this app ships and
 * serves are plain, so reading them takes their bytes as they are.
 */
public final class AoeUtils {

    private AoeUtils() {
    }

    /** All the bytes of the stream. */
    public static byte[] f(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The read step of a data file stream, over the bytes just read at this stream offset; the
     * files are plain, so the bytes stay as they are.
     */
    public static void a(byte[] buffer, int offset, int count, long streamOffset) {
    }
}
