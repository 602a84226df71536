package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.ceil

/**
 * 视图布局 工具类
 */
object LayoutHelper {

    /**
     * @param layout 需要布局的`ViewGroup`
     * @param target 需要设置宽高的`View`
     * @param width  需要设置View的宽比例
     * @param height 需要设置View的高比例
     */
    fun applyAspectLayout(layout: ViewGroup?, target: View?, width: Int, height: Int) {
        if (layout == null || target == null || width <= 0 || height <= 0) {
            return
        }

        var layoutWidth = layout.width
        var layoutHeight = layout.height

        if (layoutWidth <= 0 || layoutHeight <= 0) {
            return
        }

        var targetWidth = ceil((layoutHeight * width).toFloat() / height).toInt()
        var targetHeight: Int

        //如果宽度未填满超过容器宽度的话就以宽度为准
        if (targetWidth < layoutWidth) {
            targetWidth = layoutWidth
            targetHeight = ceil((layoutWidth * height).toFloat() / width).toInt()
        } else {
            targetHeight = layoutHeight
        }

        val layoutParams = FrameLayout.LayoutParams(targetWidth, targetHeight)
        layoutParams.gravity = Gravity.CENTER
        target.layoutParams = layoutParams
    }
}
