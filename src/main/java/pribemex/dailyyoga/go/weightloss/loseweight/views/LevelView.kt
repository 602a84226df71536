/*
 * Draws itemCount rounded bars in a row: the first selectedCount bars are filled with a
 * left-to-right gradient and the rest use unselectedColor. Sizes, colours and count come from
 * styled attributes, or from setItemSize. The measured width is the bar widths plus the gaps
 * between them.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.strings.ResourceIds
import app.strings.StringDecoder

class LevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var itemWidth = 0

    private var itemGap = 0
    private var itemHeight = 0
    private var itemCount = 0

    /**
     * The setter invalidates the view, so assigning a count redraws which bars are filled.
     */
    var selectedCount: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private var cornerRadius = 0f
    private var gradientColors: IntArray = IntArray(0)
    var paint: Paint? = null
    var rectF: RectF? = null

    /**
     * One gradient per bar index, built from that bar's bounds the first time it is drawn and
     * reused on later draws.
     */
    private val shaderCache = mutableMapOf<Int, Shader>()

    private var unselectedColor = 0

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, ResourceIds.levelViewAttrs)

        itemWidth = typedArray.getDimensionPixelSize(5, 0)
        itemGap = typedArray.getDimensionPixelSize(7, 0)

        itemHeight = typedArray.getDimensionPixelSize(2, 0)
        itemCount = typedArray.getInt(3, 0)
        cornerRadius = typedArray.getDimension(1, 0f)

        val textArray = typedArray.getTextArray(0)
        // Color.parseColor throws IllegalArgumentException for any entry it cannot parse.
        gradientColors = textArray?.map {
            Color.parseColor(it.toString())
        }?.toIntArray() ?: IntArray(0)
        unselectedColor = typedArray.getColor(
            6,
            Color.parseColor(StringDecoder.decode("SkI6Q0tFNg==", "q3ixxzZh"))
        )
        typedArray.recycle()


    }


    fun setItemSize(itemWidth: Int, itemGap: Int) {
        this.itemWidth = itemWidth
        this.itemGap = itemGap
        // Height follows a 6:38 ratio with the width, so widths of 38 and 76 give heights of 6 and
        // 12.
        this.itemHeight = (itemWidth * 6 / 38f).toInt()
        // Clearing rectF makes the next onDraw rebuild it with the new width.
        rectF = null
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The same Paint is reset on each draw, so a shader or colour left over from the previous
        // bar or frame is cleared.
        paint = paint?.apply { reset() } ?: Paint()
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.FILL
        if (rectF == null) {
            rectF = RectF(
                0f, 0f, itemWidth.toFloat(), height.toFloat()
            )
        }

        for (i in 0 until itemCount) {


            // Bar i starts at i × (width + gap); with width 38 and gap 4, bar 2 spans 84 to 122.
            rectF?.left = i * (itemWidth + itemGap).toFloat()
            rectF?.right = rectF?.left?.plus(itemWidth) ?: 0f

            // LinearGradient needs at least two colours, so with fewer than two there is no shader
            // and every bar is drawn in unselectedColor.
            val shader = if (gradientColors.size < 2) null else shaderCache.getOrPut(i) {
                LinearGradient(
                    rectF!!.left,
                    0f,
                    rectF!!.right,
                    height.toFloat(),
                    gradientColors,
                    null,
                    Shader.TileMode.REPEAT
                )
            }
            if (i < selectedCount && shader != null) {
                paint?.shader = shader
            } else {
                paint?.shader = null
                paint?.color = unselectedColor
            }
            canvas.drawRoundRect(rectF!!, cornerRadius, cornerRadius, paint!!)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored. With 5 bars, a width of 38 and a gap of 4, the
        // measured width is 5×38 + 4×4 = 206.
        setMeasuredDimension(
            itemWidth * itemCount + itemGap * (itemCount - 1), itemHeight
        )
    }
}
