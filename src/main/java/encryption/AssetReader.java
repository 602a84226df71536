/*
 * Opens either a file path or an app asset and hands the stream to ExploreFiles.readStream;
 * try-with-resources closes the stream either way. Any exception, such as a missing file, is
 * printed and turned into an empty string, so callers can't tell a failed read from an empty file.
 */
package encryption;

import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.InputStream;

import app.explore.ExploreFiles;

/**
 * Reads the explore page's config and string files of an encrypted build. Nothing here decrypts:
 * the file's text is handed back as stored.
 */
public class AssetReader {
    public static String readEncryptedFile(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            return ExploreFiles.readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readEncryptedAsset(AssetManager assets, String fileName) {
        try (InputStream in = assets.open(fileName)) {
            return ExploreFiles.readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
