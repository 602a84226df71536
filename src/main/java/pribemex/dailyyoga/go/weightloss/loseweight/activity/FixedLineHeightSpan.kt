package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.floor

/**
 * 固定文本行高
 */
internal class FixedLineHeightSpan(private val lineHeight: Int) : LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int,
        spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
    ) {
        val blockHeight = fm.descent - fm.ascent
        if (blockHeight <= 0) {
            return
        }
        val delta = this.lineHeight - blockHeight
        // 向下取整，余数分配到底部
        val topExtra = floor(delta / 2f).toInt()
        val bottomExtra = delta - topExtra
        fm.ascent -= topExtra
        fm.top -= topExtra
        fm.descent += bottomExtra
        fm.bottom += bottomExtra
    }
}
