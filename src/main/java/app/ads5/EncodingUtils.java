/*
 * Static helpers that Base64-encode strings, Deflate-compress and Base64-encode whole strings or
 * query maps, and compute lowercase MD5 hex digests. Each one converts failure into a return value
 * (null or an empty string) instead of throwing. buildQuerySafe also reports the exception through
 * the given TrackEvent.
 */
package app.ads5;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public abstract class EncodingUtils {
    /**
     * The bytes are read with the platform charset, and malformed input yields null instead of an
     * exception.
     */
    public static String decodeBase64(String str) {
        try {
            return new String(Base64.decode(str, Base64.DEFAULT));
        } catch (Throwable unused) {
            return null;
        }
    }

    public static String buildQuerySafe(Map map, TrackEvent event) {
        try {
            return buildQueryString(map);
        } catch (Throwable th) {
            // The caller gets an empty string here, the same value compressBase64 uses for
            // failure.
            event.emitInfo(0, 1001, "exception: " + ThrowableFormatter.format(th));
            return "";
        }
    }

    /**
     * The output has no line breaks; an empty string signals failure.
     */
    public static String compressBase64(String str) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(new Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP))) {
            deflaterOutputStream.write(str.getBytes());
            // Closing the deflater finishes the last compressed block and closes the Base64
            // stream, which writes any trailing padding; reading the buffer before this would give
            // truncated output.
            deflaterOutputStream.close();
            return byteArrayOutputStream.toString();
        } catch (Throwable th) {
            Log2.error("EncryptionUtils: Cannot obtain bidder token - " + th.getMessage());
            return "";
        }
    }

    // Deflate-compressed, Base64-encoded "key=value" pairs joined by '&'; null values are skipped.
    public static String buildQueryString(Map map) throws IOException {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(new Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP))) {
            // The separator is written only before the second and later pairs, so a map with no
            // non-null values yields the encoding of zero bytes.
            boolean first = true;
            for (Object item : map.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (entry.getValue() != null) {
                    // Keys and values must be Strings, or the cast throws ClassCastException to
                    // the caller.
                    String str = (String) entry.getKey();
                    String encoded = ValueEncoder.encode((String) entry.getValue());
                    if (first) {
                        first = false;
                    } else {
                        deflaterOutputStream.write(38);
                    }
                    deflaterOutputStream.write(str.getBytes());
                    deflaterOutputStream.write(61);
                    deflaterOutputStream.write(encoded.getBytes());
                }
            }
            deflaterOutputStream.close();
            return byteArrayOutputStream.toString();
        }
    }

    public static String md5Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("md5");
            instance.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps leading zeros, so each of the 16 digest bytes gives exactly two
                // characters and the result is 32 characters long.
                sb.append(String.format("%02X", Byte.valueOf(b)));
            }
            return sb.toString().toLowerCase(Locale.ROOT);
        } catch (Throwable unused) {
            return null;
        }
    }
}
