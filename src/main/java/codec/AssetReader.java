package codec;

import java.nio.charset.StandardCharsets;

/**
 * The byte source behind {@code app.strings.StringDecoder}. The app's own strings stay hidden:
 * this reader hands the encoded text's bytes back unchanged and decodes nothing.
 */
public final class AssetReader {

  public static byte[] decodeBytes(String encoded, String key) {
    return encoded == null ? new byte[0] : encoded.getBytes(StandardCharsets.UTF_8);
  }
}
