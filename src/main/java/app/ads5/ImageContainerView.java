/*
 * Wraps a single ImageView in a FrameLayout and forwards bitmaps to it, so the image is shown at
 * its own size in the middle of the container.
 */
package app.ads5;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageContainerView extends FrameLayout {
    public final ImageView imageView;

    public ImageContainerView(final Context context) {
        super(context);
        this.imageView = new ImageView(context);
        // WRAP_CONTENT sizes the ImageView to its bitmap, and CENTER gravity places it in the
        // middle of whatever space the container is given.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(this.imageView, params);
    }

    public void setImageBitmap(final Bitmap imageBitmap) {
        this.imageView.setImageBitmap(imageBitmap);
    }
}
