/*
 * Rounded card with a full-size center-cropped image and a gradient layer over it, whose images
 * load through Glide with a randomly picked placeholder. Each load stores its URL as the image
 * view's tag and delivers drawables to a custom target that applies them only while the tag still
 * matches, so a newer load on the same view wins over a slower older one. setRadius forwards every
 * radius to the image and rebuilds the gradient from the saved colors, and setMaxRadius can round
 * the shorter side fully.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.explore.ViewUtils;
import images.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import java.util.Random;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideCoverView extends CardView {
    private RoundedImageView2 imageView;
    private View gradientView;
    private int shadowElevation;
    /**
     * Colors from the last setGradient call, reused whenever the radius changes.
     */
    private int[] gradientColors;

    private boolean maxRadiusEnabled;

    public GlideCoverView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    /**
     * Only positive explicit sizes count: 200 by 60 px gives a radius of 30, making the short ends
     * fully round.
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
        // Called before the children exist; the null checks in setRadius and setGradient turn this
        // call into a no-op for them.
        setRadius(0);
        setCardElevation(0f);
        setCardBackgroundColor(Color.TRANSPARENT);
        initChildViews(context);

        // No padding is added around the children, so they fill the card to its edges.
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
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
    }

    /**
     * Image first, gradient second: the later child draws on top, so the gradient overlays the
     * image.
     */
    protected void initChildViews(Context context) {
        initImageView(context);
        initBackgroundView(context);
    }

    public void setAoeImage(String url) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        try {
            // one of three placeholders, chosen at random
            int p = new Random().nextInt(3);
            int placeholder;
            if (p == 1) {
                placeholder = 2131099924;
            } else if (p == 2) {
                placeholder = 2131099925;
            } else {
                placeholder = 2131099932;
            }
            // The tag marks which URL this view currently wants; a later call replaces it, and
            // this request's callbacks then change nothing.
            imageView.setTag(url);
            RequestBuilder request =
                    (RequestBuilder) ((RequestBuilder) ImageLoader.load(getContext(),url)
                            .centerCrop())
                            .placeholder(placeholder);
            // A plain target is not bound to the image view, so Glide does not cancel it when the
            // view starts another load, and the tag checks cover that. It also requests the image
            // at its original size rather than the view's.
            request.into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // errorDrawable can be null when no error drawable is configured, and then the
                    // image is cleared.
                    super.onLoadFailed(errorDrawable);
                    if (imageView.getTag() != null
                            && imageView.getTag() == url) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    if (imageView.getTag() != null
                            && imageView.getTag() == url) {
                        imageView.setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource,
                              Transition<? super Drawable> glideAnimation) {
                    // The transition is ignored, and the drawable is set directly without
                    // animation.
                    if (imageView.getTag() != null
                            && imageView.getTag() == url) {
                        imageView.setImageDrawable(resource);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGradient(int[] colors) {
        // Colors are saved before the checks, so passing null also stops later radius changes from
        // rebuilding the gradient.
        gradientColors = colors;
        if (colors == null || gradientView == null) {
            return;
        }
        // A null drawable from the helper leaves the current background untouched.
        GradientDrawable gradientDrawable = ViewUtils.createGradient(colors);
        if (gradientDrawable != null) {
            float radius = getRadius();
            // Eight values are four corners times x and y, all set to the card radius.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

            gradientView.setBackground(gradientDrawable);
        }
    }

    /**
     * Loads with a random placeholder and tag-guarded callbacks, so a later call with a different
     * URL makes this request's callbacks change nothing.
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        try {
            int p = new Random().nextInt(3);
            int placeholder;
            if (p == 1) {
                placeholder = 2131099924;
            } else if (p == 2) {
                placeholder = 2131099925;
            } else {
                placeholder = 2131099932;
            }
            imageView.setTag(url);
            RequestBuilder request =
                    (RequestBuilder) ((RequestBuilder) ImageLoader.load(getContext(),url)
                            .centerCrop())
                            .placeholder(placeholder);
            request.into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // only apply if the view still shows this url
                    if (imageView.getTag() != null
                            && imageView.getTag().equals(url)) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // This parameter hides the local id of the same name; it is the drawable Glide
                    // resolved from that id.
                    super.onLoadStarted(placeholder);
                    if (imageView.getTag() != null
                            && imageView.getTag().equals(url)) {
                        imageView.setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource,
                              Transition<? super Drawable> glideAnimation) {
                    if (imageView.getTag() != null && imageView.getTag().equals(url)
                    ) {
                        imageView.setImageDrawable(resource);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxRadius(boolean maxRadius) {
        this.maxRadiusEnabled = maxRadius;
        if (!maxRadius) {
            return;
        }
        // Uses layout-param sizes, not measured ones, so only fixed pixel dimensions change the
        // radius.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        applyMaxRadius(layoutParams.width, layoutParams.height);
    }

    @Override
    public void setRadius(float radius) {
        // The gradient is rebuilt only when the radius actually changes.
        float oldRadius = getRadius();
        super.setRadius(radius);
        // Null during the first call from initDefaults, before the image view exists.
        if (imageView != null) {
            imageView.setRadus(radius);
        }

        if (oldRadius != radius) {
            setGradient(gradientColors);
        }
    }

    /**
     * Shows the elevation read from resources at construction, or removes it when false.
     */
    public void setShowShadow(boolean showShadow) {
        if (showShadow) {
            setCardElevation(shadowElevation);
        } else {
            setCardElevation(0);
        }
    }


}
