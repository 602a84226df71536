/*
 * Clips the image to an oval through the view's outline instead of reshaping the bitmap.
 */
package com.cylalor.thirtydaylib.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view clipped to a circle (the sound options' music cover). */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The oval spans the full width and height, so a square view shows a circle and a
                // wider view shows an ellipse.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        // Without clipToOutline, the outline would only shape shadows, and the image would stay
        // rectangular.
        clipToOutline = true
    }
}
