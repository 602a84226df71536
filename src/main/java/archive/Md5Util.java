/*
 * Computes an MD5 digest of a string and renders it as lowercase hex, two characters per byte, so
 * a 16-byte digest becomes 32 characters.
 */
package archive;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Util {
    private final static String hexChars = "0123456789abcdef";

    private static void appendHexByte(StringBuffer buf, byte b) {
        // High nibble first; masking with 0xf drops the sign extension of negative bytes, e.g.
        // byte -1 gives "ff".
        buf.append(hexChars.charAt((b >> 4) & 0xf));
        buf.append(hexChars.charAt(b & 0xf));
    }

    // hex digest
    public static String md5Hex(String str) {
        try {
            // compute digest bytes
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string's bytes come from the platform default charset.
            digest.update(str.getBytes(), 0, str.getBytes().length);

            // convert bytes to hex
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, after the stack trace is printed.
        return "";

    }

    // convert byte array to hex string
    public static String toHex(byte[] hash) {

        // A null array yields an empty string instead of throwing.
        if (hash == null) {
            return "";
        }

        // create hex string
        StringBuffer hexstr = new StringBuffer(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            appendHexByte(hexstr, hash[i]);
        }

        return hexstr.toString();
    }

}
