/*
 * Same card as CoverView, but with the image added after the background so that the image draws on
 * top.
 */
package com.cylalor.explore.view;

import android.content.Context;
import android.util.AttributeSet;

public class IconView extends CoverView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        initBackgroundView(context);
        initImageView(context);
    }
}
