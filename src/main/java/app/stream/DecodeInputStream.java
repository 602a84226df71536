/*
 * Wraps a stream and runs every chunk it reads through AoeUtils.decodeInPlace. Each call passes
 * the chunk's byte offset from the stream start, so the decoding depends on position.
 */
package app.stream;

import com.google.android.decode.AoeUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a data file (an action video) decoding each block at its offset in the stream. */
public class DecodeInputStream extends FilterInputStream {
    /**
     * Counts the bytes read or skipped so far; each decode call gets the offset of its chunk's
     * first byte.
     */
    private long position;

    public DecodeInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // The single-byte read goes through the block read, so it is decoded too; & 0xff maps the
        // byte to 0..255.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = in.read(buffer, offset, count);
        if (n > 0) {
            AoeUtils.decodeInPlace(buffer, offset, n, position);
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes still advance position, or later chunks would be decoded at the wrong
        // offset.
        long skipped = in.skip(n);
        if (skipped > 0) {
            position += skipped;
        }
        return skipped;
    }
}
