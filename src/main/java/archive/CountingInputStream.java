/*
 * Wraps another stream, tracks how many bytes have passed through it, and runs each bulk read's
 * buffer through one of two in-place decoders, keyed by that position. IOExceptions from the
 * delegate are rethrown unchecked, so no public method declares them. mark and reset save and
 * restore the count together with the delegate's position, so decoding after a reset lines up with
 * the bytes being re-read.
 */
package archive;

import androidx.annotation.NonNull;

import com.google.android.decode.AoeUtils;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
	protected volatile InputStream delegate;

	/**
	 * Stream offset passed to the decoder; reads and skips advance it.
	 */
	long bytesRead = 0;
	private long markedBytesRead = 0;
	/**
	 * Fixed at construction; chooses which decoder read(byte[], int, int) applies.
	 */
	private final boolean legacyMode;

	public CountingInputStream(InputStream inputStream, boolean legacyMode) {
		delegate = inputStream;
		this.legacyMode = legacyMode;
	}
	
	public int available() {
		try {
			return delegate.available();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	public void close() {
		try {
			delegate.close();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	public synchronized void mark(int readlimit) {
		delegate.mark(readlimit);
		markedBytesRead = bytesRead;
	}
	
	public boolean markSupported() {
		return delegate.markSupported();
	}
	
	public int read() {
		try {
			return delegate.read();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	public int read(@NonNull byte[] buffer) {
		return read(buffer, 0, buffer.length);
	}
	
	public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) {
		try {
			int numRead = delegate.read(buffer, byteOffset, byteCount);
			// The decoder gets the offset from before this read, so each byte is decoded by its
			// absolute position in the stream.
			if(legacyMode) codec.AssetReader.decode(buffer, byteOffset, byteCount, bytesRead);
			else AoeUtils.decodeInPlace(buffer, byteOffset, byteCount, bytesRead);

			// End of stream returns -1, which must not lower the count.
			if(numRead != -1) bytesRead += numRead;
			
			return numRead;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	public synchronized void reset() {
		try {
			delegate.reset();
			// Counting restarts at the marked position after reset.
			bytesRead = markedBytesRead;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	public long skip(long byteCount) {
		try {
			long skipped = delegate.skip(byteCount);
			// Skipped bytes are counted like read bytes so later reads keep the right offset; e.g.
			// skipping 100 from offset 20 moves it to 120.
			bytesRead += skipped;
			return skipped;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked exception leaves unchanged; the
		// declared return type only lets callers write "throw".
		throw (T) thrown;
	}
}
