/*
 * Rounded card that stacks a full-size image view and a full-size gradient background view, with
 * no elevation or background of its own by default. The corner radius is the shared value:
 * setRadius pushes it to the image and repaints the gradient with matching corners, and circle
 * mode derives it as half the smaller side. Images load by URL into the image view with center
 * cropping. setShowShadow switches between no elevation and a dimension resource.
 */
package com.google.android.ui.view;

import WorkoutCatalog.DimenRes;

import app.explore.ImageLoaderUtils;
import app.explore.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;

import app.ui.RoundedImageView2;

public class CoverView extends CardView {

    private RoundedImageView2 imageView;
    private View backgroundView;
    private int[] gradientColors;
    /**
     * Elevation in whole pixels, taken from a dimension resource and applied only while the shadow
     * is shown.
     */
    private int shadowElevation;
    private boolean circleMode;

    public CoverView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void updateRadius(int width, int height) {
        if (circleMode && width > 0 && height > 0) {
            int minValue = Math.min(width, height);
            // Example: 120 x 80 gives a radius of 40, so the shorter sides become full
            // semicircles.
            setRadius(minValue / 2);
        }
    }

    private void init(Context context) {
        shadowElevation = (int) context.getResources().getDimension(DimenRes.cover_shadow_elevation);
        // Runs before the child views exist; the imageView null check in setRadius covers this
        // call.
        setRadius(0);
        setCardElevation(0);
        setCardBackgroundColor(Color.TRANSPARENT);
        initViews(context);
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
    }

    protected void initBackgroundView(Context context) {
        backgroundView = new View(context);
        backgroundView.setLayoutParams( new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image in this class, so it draws above the image; subclasses can change
        // the order by overriding initViews.
        addView(backgroundView);
    }

    protected void initImageView(Context context) {
        imageView = new RoundedImageView2(context);
        imageView.setLayoutParams( new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
    }

    protected void initViews(Context context) {
        initImageView(context);
        initBackgroundView(context);
    }

    public void setCircleMode(boolean circleMode, int width, int height) {
        this.circleMode = circleMode;
        updateRadius(width, height);
    }

    public void setGradient(int[] gradientColors) {
        // Colors are kept even when nothing is drawn, so a later radius change can rebuild the
        // gradient with them.
        this.gradientColors = gradientColors;
        if (gradientColors == null || backgroundView == null) {
            return;
        }
        final GradientDrawable gradientDrawable = ViewUtils.createGradient(gradientColors);
        if (gradientDrawable != null) {
            final float radius = getRadius();
            // Eight values, an x and a y radius for each of the four corners, all equal to the
            // card radius.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius,
                    radius, radius, radius});
            backgroundView.setBackground(gradientDrawable);
        }
    }

    public void setImage(String imageUrl) {
        // Null or empty URLs leave the current image in place.
        if (TextUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }
        try {
            RequestBuilder requestBuilder = (RequestBuilder) ImageLoaderUtils.loadImage(getContext(), imageUrl)
                    .centerCrop();
            requestBuilder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxRadius(boolean maxRadius) {
        this.circleMode = maxRadius;
        if (!maxRadius) {
            return;
        }
        // Uses the layout-param sizes, so only fixed pixel sizes produce a circle; missing params
        // leave the radius unchanged.
        if (getLayoutParams() == null) {
            return;
        }
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;
        updateRadius(width, height);
    }

    @Override
    public void setRadius(float radius) {
        float oldRadius = getRadius();
        super.setRadius(radius);
        if (imageView != null) {
            imageView.setRadus(radius);
        }
        // The gradient is rebuilt only on an actual change, keeping its corners equal to the
        // card's.
        if (oldRadius != radius) {
            setGradient(gradientColors);
        }
    }

    public void setShowShadow(boolean showShadow) {
        if (showShadow) {
            setCardElevation(shadowElevation);
        } else {
            setCardElevation(0);
        }
    }
}
