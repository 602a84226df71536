/*
 * Only skip is changed; every other call passes straight to the wrapped stream.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stream an image is decoded from. A skip that moves nothing while bytes remain reads one
 * byte instead, so the decoder never stops short of the end.
 */
public class BitmapInputStream extends FilterInputStream {

    public BitmapInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0L;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            // Example: for skip(5), the wrapped stream skips 3 and then 0, so one byte is read,
            // making 4, and the next pass skips the last 1; at end of stream the count so far is
            // returned.
            if (step == 0L) {
                if (read() < 0) {
                    break;
                }
                step = 1L;
            }
            skipped += step;
        }
        return skipped;
    }
}
