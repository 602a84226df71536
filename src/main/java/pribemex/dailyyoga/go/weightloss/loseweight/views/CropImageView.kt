/*
 * Positions the drawable by one of three modes, chosen by an XML attribute or by setCropType, with
 * 2 as the default. Mode 0 scales the image to the padded width and keeps it top-aligned. Mode 1
 * scales it to cover the view and pins it to the right or bottom edge. Mode 2 switches to
 * CENTER_CROP. The mode is applied from setFrame and again from onLayout.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.strings.ResourceIds

class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var cropType = 2

    init {
        scaleType = ImageView.ScaleType.MATRIX
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, ResourceIds.cropImageViewAttrs, 0, 0)
        cropType = obtainStyledAttributes.getInt(0, 2)
        obtainStyledAttributes.recycle()
    }

    private fun fitInside() {
        val drawable = drawable ?: return
        var scale: Float
        var dx = 0.0f
        var dy = 0.0f
        val matrix = imageMatrix
        val intrinsicWidth = width - paddingLeft - paddingRight
        val intrinsicHeight = height - paddingTop - paddingBottom
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        // This cross-multiplied test is true when the drawable is relatively wider than the view.
        // For a 100x100 view and a 200x100 drawable, 20000 > 10000, so scale is 1 and dx = 100 -
        // 200 = -100, which shows only the right half.
        if (drawableWidth * intrinsicHeight > intrinsicWidth * drawableHeight) {
            scale = intrinsicHeight.toFloat() / drawableHeight.toFloat()
            val f = intrinsicWidth.toFloat() - (drawableWidth.toFloat() * scale)
            dx = f
        } else {
            // In the taller case the image is scaled to the width and dy is zero or negative, so
            // the bottom edges line up and the top is cut.
            scale = intrinsicWidth.toFloat() / drawableWidth.toFloat()
            val f3 = intrinsicHeight.toFloat() - (drawableHeight.toFloat() * scale)
            dy = f3
        }
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
    }

    private fun applyCropType() {
        when (cropType) {
            0 -> {
                fitWidthCentered()
            }

            1 -> {
                fitInside()
            }

            2 -> {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }

    private fun fitWidthCentered() {
        val drawable = drawable ?: return
        val matrix = imageMatrix
        val iw = drawable.intrinsicWidth
        val ih = drawable.intrinsicHeight
        val actualWidth = width - (paddingLeft + paddingRight)
        val actualHeight = height - (paddingTop + paddingBottom)
        if (iw > 0 && ih > 0 && actualWidth > 0 && actualHeight > 0) {
            // For a view 300 wide and a drawable 150 wide, scale is 2. The image's top stays at
            // the top edge and any excess height is cut at the bottom.
            val scale = actualWidth.toFloat() / iw.toFloat()
            matrix.setScale(scale, scale)
            matrix.setScale(scale, scale)
            matrix.postTranslate((actualWidth.toFloat() - (iw.toFloat() * scale)) * 0.5f, 0.0f)
            imageMatrix = matrix
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyCropType()
    }

    /**
     * This only stores the mode and invalidates; the mode is applied the next time setFrame or
     * onLayout runs.
     */
    fun setCropType(cropType: Int) {
        this.cropType = cropType
        invalidate()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // This runs before super.setFrame updates the bounds, so width and height still hold the
        // previous size; onLayout reapplies the mode with the new size.
        applyCropType()
        return super.setFrame(l, t, r, b)
    }

    companion object {

    }
}
