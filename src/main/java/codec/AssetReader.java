/*
 * Collects small static helpers: byte and stream pass-throughs, a device check over DeviceInfo,
 * and two whole-file text readers, one over app assets and one over a file path. Both readers
 * decode UTF-8 and report failure through their return value instead of throwing.
 */
package codec;

import android.content.Context;
import android.content.res.AssetManager;

import app.attribution.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The byte source behind {@code app.strings.StringDecoder}. The app's own strings stay hidden:
 * this reader hands the encoded text's bytes back unchanged and decodes nothing.
 */
public final class AssetReader {

  public static byte[] decodeBytes(String encoded, String key) {
    // A null text gives an empty array; any other text gives its UTF-8 bytes.
    return encoded == null ? new byte[0] : encoded.getBytes(StandardCharsets.UTF_8);
  }

  /**
   * The device check SplashActivity runs before any tracking: this device may go on unless
   * DeviceInfo finds it to be an emulator.
   */
  public static boolean checkDevice(Context context, DeviceInfo deviceInfo) {
    return !deviceInfo.isEmulator();
  }

  /**
   * The read step of an older data file stream, over the bytes just read at this stream offset.
   * Like decodeBytes, it decodes nothing: the bytes stay as they are.
   */
  public static void decode(byte[] buffer, int offset, int count, long streamOffset) {
  }

  /** The whole text of an asset file, or null when it can't be read. */
  public static String readText(AssetManager assets, String path) {
    // try-with-resources closes the asset stream whether the read succeeds or fails.
    try (InputStream in = assets.open(path)) {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      // The whole asset is gathered in memory in chunks of up to 8 KB.
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
      // The bytes are decoded once at the end, so a multi-byte character split across two chunks
      // still comes out whole.
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      // A missing asset and a read error both give null.
      return null;
    }
  }

  /** The text of the file at this path (a downloaded data file), or "" when there is none. */
  public static String resolve(String path) {
    try {
      // The file is read in one call. A missing or unreadable file gives "", which looks the same
      // as an empty file.
      return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }
}
