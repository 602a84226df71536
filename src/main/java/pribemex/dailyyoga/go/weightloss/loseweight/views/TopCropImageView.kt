package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max

class TopCropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        setupScaleType()
    }

    private fun setupScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX)
    }

    // Scales the drawable to cover the view, centered horizontally and pinned to the top
    private fun updateMatrix(viewWidth: Int, viewHeight: Int) {
        val drawableWidth: Float = drawable.intrinsicWidth.toFloat()
        val drawableHeight: Float = drawable.intrinsicHeight.toFloat()
        val scaleX = viewWidth / drawableWidth
        val scaleY = viewHeight / drawableHeight
        val scale = max(scaleX , scaleY)
        val matrix = imageMatrix
        matrix.setScale(scale, scale, 0f, 0f)
        val translateX = (viewWidth - drawableWidth * scale) / 2

        matrix.postTranslate(translateX, 0f)
        imageMatrix = matrix
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (drawable != null) {
            updateMatrix(r - l, b - t)
        }
        return super.setFrame(l, t, r, b)
    }
}
