/*
 * A RoundedImageView that adds setRadus, which passes the radius straight to setCornerRadius; it
 * declares a single-argument constructor.
 */
package app.ui;

import android.content.Context;

import com.makeramen.roundedimageview.RoundedImageView;

/** An image view whose corners are rounded to the given radius. */
public class RoundedImageView2 extends RoundedImageView {
    public RoundedImageView2(Context context) {
        super(context);
    }

    public void setRadus(float radius) {
        setCornerRadius(radius);
    }
}
