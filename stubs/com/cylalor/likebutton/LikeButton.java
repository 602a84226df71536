package com.cylalor.likebutton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the like-button view library the app bundles (not served): a square that is red
 * when liked and grey when not; the animation flag is taken but nothing animates.
 */
public class LikeButton extends ImageView {
    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false, false);
    }

    public void setLiked(boolean liked, boolean animate) {
        this.liked = liked;
        setImageDrawable(new ColorDrawable(liked ? 0xFFE53935 : 0xFFBDBDBD));
    }

    public boolean isLiked() {
        return liked;
    }
}
