/*
 * Cover card whose background is added before the image, so the image draws above the gradient.
 */
package com.google.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class IconView extends CoverView {

    public IconView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        initBackgroundView(context);
        initImageView(context);
    }
}
