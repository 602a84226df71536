/*
 * A rounded card that shows a gradient background layer and an image layer, both stretched to fill
 * it. The two layers are added by initViews during construction, and in a FrameLayout the later
 * child draws on top, so here the background sits above the image. Every radius change goes
 * through the setRadius override, which passes the radius to the image and redraws the gradient so
 * all three share the same corners. setCircle and setMaxRadius switch on circle mode, where the
 * radius becomes half the shorter side.
 */
package com.cylalor.explore.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;

import explore.ExploreHelper;

import util.ImageLoader;
import util.GradientUtils;

import widget.RoundImageView;

import res.DimenRes;

public class CoverView extends CardView {

    /**
     * When true, applyCircleRadius turns a known size into a radius of half the shorter side.
     */
    private boolean circleMode;

    private View backgroundView;

    private RoundImageView imageView;
    private int[] gradientColors;
    /**
     * Elevation in pixels read from a dimension resource; setShowShadow switches between this
     * value and zero.
     */
    private int shadowElevation;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void applyCircleRadius(int width, int height) {
        // Sizes of zero or below are skipped, which includes the negative MATCH_PARENT and
        // WRAP_CONTENT constants; for 120 by 80 the radius is 80 / 2 = 40.
        if (circleMode && width > 0 && height > 0) {
            int radius = Math.min(width, height) / 2;
            setRadius(radius);
        }
    }

    private void init(Context context) {
        shadowElevation = (int) context.getResources().getDimension(DimenRes.shadowElevation);
        // The CardView constructor has already run, so this setRadius call reaches the override
        // before the child views exist, and the null checks there matter.
        setRadius(0);
        setCardElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CoverView.this.setCardBackgroundColor(Color.TRANSPARENT);
        } else {
            CoverView.this.setCardBackgroundColor(ExploreHelper.getInstance().backgroundColor);
        }
        // Children are created only after the card attributes are set, and the shadow and compat
        // padding are turned off afterwards.
        initViews(context);
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
    }

    protected void initBackgroundView(Context context) {
        backgroundView = new View(context);
        backgroundView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(backgroundView);
    }

    protected void initImageView(Context context) {
        imageView = new RoundImageView(context);
        imageView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(imageView);
    }

    protected void initViews(Context context) {
        initImageView(context);
        initBackgroundView(context);
    }

    public void setCircle(boolean circling, int width, int height) {
        circleMode = circling;
        applyCircleRadius(width, height);
    }

    /**
     * The colors are stored even when null so that a later radius change can rebuild the gradient;
     * a null array leaves the current background in place.
     */
    public void setGradient(int[] colors) {
        gradientColors = colors;
        if (colors == null) return;
        if (backgroundView != null) {
            GradientDrawable drawable = GradientUtils.createGradient(colors);
            if (drawable != null) {
                float radius = getRadius();
                // The eight values are x and y radii for the four corners, all set to the card
                // radius so the gradient matches the card's rounded shape.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                backgroundView.setBackground(drawable);
            }
        }
    }

    public void setImage(String url) {
        // Null or empty URLs are ignored, and a load that throws is only printed.
        if (TextUtils.isEmpty(url)) return;
        if (imageView != null) {
            try {
                RequestBuilder request = ImageLoader.load(getContext(), url).c();
                request.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Radius is taken from the layout params, so the exact size must already be set there; with no
     * params, or with a match or wrap value, circle mode is stored but no radius is applied yet.
     */
    public void setMaxRadius(boolean maxRadius) {
        circleMode = maxRadius;
        if (!circleMode) return;
        if (getLayoutParams() == null) return;
        applyCircleRadius(getLayoutParams().width, getLayoutParams().height);
    }

    @Override
    public void setRadius(float radius) {
        float oldRadius = getRadius();
        super.setRadius(radius);
        if (imageView != null) imageView.setRadus(radius);
        // The gradient is rebuilt only when the radius actually changes, because its corner radii
        // are fixed at the moment it is created.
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
