package app.strings;

import codec.AssetReader;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {

  private static final AssetReader cipher = new AssetReader();

  public static String decode(String encoded, String key) {
    return new String(AssetReader.decodeBytes(encoded, key), StandardCharsets.UTF_8);
  }

}
