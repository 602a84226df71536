package app.ads5;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageContainerView extends FrameLayout {
    public final ImageView imageView;

    public ImageContainerView(final Context context) {
        super(context);
        this.imageView = new ImageView(context);
        // wrap_content, centered (17 = Gravity.CENTER)
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        addView(this.imageView, params);
    }

    public void setImageBitmap(final Bitmap imageBitmap) {
        this.imageView.setImageBitmap(imageBitmap);
    }
}
