/*
 * Presents a W_2 value, kept with its g0_2 schema, as an InputStream that moves one way through
 * three states: holding the W_2, holding a ByteArrayInputStream over the array from j(), or empty.
 * Single-byte reads and partial array reads move it to the buffered state. writeTo, and an array
 * read with room for c() bytes, consume the W_2 without buffering.
 */
package app.protostream;

import streams.SizeAware;
import streams.OutputWritable;

import com.google.protobuf.W_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.l_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class MessageInputStream extends InputStream implements OutputWritable, SizeAware {
    private final g0_2<?> schema;
    private W_2 message;
    private ByteArrayInputStream bytes;

    MessageInputStream(W_2 message, g0_2<?> schema) {
        this.message = message;
        this.schema = schema;
    }

    /**
     * Reports c() while the W_2 is held, the remaining buffered count after that, and 0 once both
     * are gone.
     */
    @Override
    public int available() {
        if (message != null) {
            return message.c();
        } else if (bytes != null) {
            return bytes.available();
        }
        return 0;
    }

    /**
     * Drains whichever state is current and clears it, so a second call returns 0.
     */
    @Override
    public int writeTo(OutputStream output) {
        int written;

        if (message != null) {
            written = message.c();
            message.i(output);
            message = null;
        } else if (bytes != null) {
            written = (int)StreamUtils.copy(bytes, output);
            bytes = null;
        } else {
            written = 0;
        }

        return written;
    }

    /**
     * Valid only before any read or writeTo, since those set the message to null.
     */
    W_2 getMessage() {
        if (message == null) {
            throw new IllegalStateException("message not available");
        }
        return message;
    }

    g0_2<?> getSchema() {
        return schema;
    }

    @Override
    public int read() {
        if (message != null) {
            bytes = new ByteArrayInputStream(message.j());
            message = null;
        }
        if (bytes != null) {
            return bytes.read();
        }
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (message != null) {
            final int size = message.c();
            // A c() of 0 ends the stream at once, returning -1 and leaving no state.
            if (size == 0) {
                message = null;
                bytes = null;
                return -1;
            } else if (len >= size) {
                // serialize the message straight into the caller's array
                l_2 output = l_2.h0(b, off, size);
                message.k(output);
                output.c0();
                output.d();
                message = null;
                bytes = null;
                return size;
            } else {
                // partial reads need the serialized bytes buffered
                bytes = new ByteArrayInputStream(message.j());
                message = null;
            }
        }

        if (bytes != null) {
            return bytes.read(b, off, len);
        }

        return -1;
    }
}
