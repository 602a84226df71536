/*
 * Rounded card that stacks a full-size image and a full-size gradient layer and keeps both corner
 * shapes in step with the card radius. The constructor makes the card flat, transparent and
 * square-cornered, then adds the image first and the gradient second, so the gradient draws over
 * the image. Callers set content through setImage and setGradient. setRadius pushes each new
 * radius to the image and rebuilds the gradient from the stored colors, and setMaxRadius can round
 * the shorter side into a full semicircle.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.explore.ImageLoaderUtils;
import app.explore.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;

import app.ui.RoundedImageView2;

public class CornerImageView extends CardView {
    private RoundedImageView2 imageView;
    private View gradientView;
    /**
     * Elevation used when the shadow is shown, read from a dimension resource and truncated to
     * whole pixels.
     */
    private int shadowElevation;
    /**
     * Last colors given to setGradient, kept so a radius change can rebuild the gradient; null
     * makes that rebuild return early.
     */
    private int[] gradientColors;

    private boolean maxRadiusEnabled;

    public CornerImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    /**
     * Example: 120 by 80 px gives min 80 and radius 40, so the short sides become half circles.
     * MATCH_PARENT and WRAP_CONTENT are negative and, like zero, leave the radius unchanged.
     */
    private void applyMaxRadius(int parentWidth, int parentHeight) {
        if (!maxRadiusEnabled) {
            return;
        }
        if (parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        int radius = Math.min(parentWidth, parentHeight) / 2;
        setRadius(radius);
    }

    private void initDefaults(Context context) {
        shadowElevation = (int) context.getResources().getDimension(2131166026);
        // This runs before the children exist, and the null checks in setRadius and setGradient
        // cover this call.
        setRadius(0);
        setCardElevation(0f);
        setCardBackgroundColor(Color.TRANSPARENT);
        initChildViews(context);

        // No extra CardView padding is added, so the children reach the card edges and rely on
        // their own rounding.
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
    }

    protected void initBackgroundView(Context context) {
        gradientView = new View(context);
        gradientView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        addView(gradientView);
    }

    protected void initImageView(Context context) {
        imageView = new RoundedImageView2(context);
        imageView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        // FIT_XY stretches images set by resource id; URL loads are already center-cropped by the
        // request.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
    }

    /**
     * Later children draw above earlier ones, so here the gradient covers the image.
     */
    protected void initChildViews(Context context) {
        initImageView(context);
        initBackgroundView(context);
    }

    public void setGradient(int[] colors) {
        gradientColors = colors;
        if (colors == null || gradientView == null) {
            return;
        }
        // Each call builds a fresh drawable whose eight corner radii, one x/y pair per corner, all
        // equal the current card radius.
        GradientDrawable gradientDrawable = ViewUtils.createGradient(colors);
        if (gradientDrawable != null) {
            float radius = getRadius();
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            gradientView.setBackground(gradientDrawable);
        }
    }

    public void setImage(int image) {
        if (imageView != null) {
            // Any exception is printed and swallowed.
            try {
                imageView.setImageResource(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setImage(String url) {
        // Null or empty URLs are ignored, keeping whatever image is already shown.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        try {
            RequestBuilder drawableTypeRequest = (
                    RequestBuilder)
                    ImageLoaderUtils.loadImage(getContext(),url)
                    .centerCrop();
            drawableTypeRequest.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxRadius(boolean maxRadius) {
        this.maxRadiusEnabled = maxRadius;
        if (!maxRadius) {
            return;
        }
        // Uses the sizes from the layout params rather than measured sizes, so only fixed pixel
        // dimensions change the radius.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        applyMaxRadius(layoutParams.width, layoutParams.height);
    }

    @Override
    public void setRadius(float radius) {
        // The old radius is read first so the gradient is rebuilt only when the value really
        // changes.
        float oldRadius = getRadius();
        super.setRadius(radius);
        // The image view gets the same radius through its own setter; it is still null during the
        // first call from initDefaults.
        if (imageView != null) {
            imageView.setRadus(radius);
        }

        // the gradient corners follow the card radius
        if (oldRadius != radius) {
            setGradient(gradientColors);
        }
    }

    /**
     * Switches between the resource-based elevation and no elevation.
     */
    public void setShowShadow(boolean showShadow) {
        if (showShadow) {
            setCardElevation(shadowElevation);
        } else {
            setCardElevation(0);
        }
    }
}
