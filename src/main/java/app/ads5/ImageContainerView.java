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
        // wrap_content, centered
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        addView(this.imageView, params);
    }

    public void setImageBitmap(final Bitmap imageBitmap) {
        this.imageView.setImageBitmap(imageBitmap);
    }
}
