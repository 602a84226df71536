package images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads an image file of an encrypted build. Nothing here decrypts: the file is handed to Glide
 * as stored.
 */
public class ImageLoader {
    /**
     * Returns Glide's request unstarted, so the caller adds options and the target with into;
     * Glide.with ties the request to the context's lifecycle.
     */
    public static RequestBuilder<Drawable> load(Context context, String path) {
        return Glide.with(context).load(path);
    }
}
