/*
 * URLEncoder form-encodes, so a space becomes + and & becomes %26. The checked exception cannot
 * occur with UTF-8, but callers must still catch or declare it.
 */
package app.ads5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value (UTF-8) for EncodingUtils.buildQueryString.
 */
public abstract class ValueEncoder {
    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
