/*
 * One digest method, which hashes the UTF-8 bytes of the text.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a text (null counts as empty) as 32 lower-case hex characters: SignatureCipher splits it into a 16-byte key and IV. */
public class Digester {
    public String digest(String text) {
        if (text == null) text = "";
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x pads each byte to two digits and writes negative bytes unsigned, for example -1
            // as ff, so 16 bytes give 32 characters.
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
