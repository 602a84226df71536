/*
 * Chooses how to load an image string: when ViewUtils extracts nothing, Glide loads the string
 * unchanged; otherwise ImageLoader loads the extracted value, with a file prefix stripped unless
 * it is an asset path.
 */
package app.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import images.ImageLoader;

public class ImageLoaderUtils {
    public static RequestBuilder<Drawable> loadImage(Context context, String str) {
        String extractEncryptionKey = ViewUtils.extractEncryptionKey(str);
        if (TextUtils.isEmpty(extractEncryptionKey)) {
            return Glide.with(context).load(str);
        }
        return ImageLoader.load(context, !ExploreFiles.isAssetPath(extractEncryptionKey) ? ExploreFiles.stripFilePrefix(extractEncryptionKey) : extractEncryptionKey);
    }
}
