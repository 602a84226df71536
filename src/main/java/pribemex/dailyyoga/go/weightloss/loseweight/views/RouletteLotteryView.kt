/*
 * Draws a circular prize wheel: a wheel image fitted to a square, with one text label per equal
 * slice laid along that slice's chord. The init block builds eight items that alternate between
 * highlighted prize entries and non-bonus entries, then sizes three paints by a per-language
 * factor. onMeasure fixes the radius and center and rescales the wheel image. onDraw uses those
 * values to paint the image and then each label, so it relies on a measure pass having run first.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

class RouletteLotteryView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val lookupKey = StringDecoder.decode("MW9MbCl0GWUqbxF0A3IuVgVldw==", "2Ac9LmFk")
    /**
     * Language codes mapped to text-size multipliers; getScaledDimension uses 1 for any language
     * not listed here.
     */
    private val scaleFactors = mapOf(StringDecoder.decode("E2U=", "Ru3fxO6Y") to 0.9f, StringDecoder.decode("BXU=", "VvAzP4Pu") to 0.6f, StringDecoder.decode("R2w=", "I7kDeSX6") to 0.8f, StringDecoder.decode("Ams=", "bzUTRYCE") to 0.7f, StringDecoder.decode("UWE=", "FahfEYXR") to 0.9f)

    private val items = mutableListOf<LotteryItem>()
    /**
     * Half the smaller padded side, set in onMeasure; it stays 0 until the first measure.
     */
    private var radius = 0
    private val titlePaint by lazy { TextPaint() }
    private val titleBigPaint by lazy { TextPaint() }
    private val subtitlePaint by lazy { TextPaint() }
    private val center = Point()

    private var textOffsetRatio = 0.84f
    private var labelRatio = 0.52f
    private var wheelBitmap: Bitmap? = null
    private var sourceBitmap: Bitmap? = null

    init {
        // Spaces become newlines so each word of this label is drawn as its own line. Index 0 is
        // centered at the top of the wheel, and prizes sit at even indices.
        items.add(createItem(R.string.ink_try_the_beach_workout1.getStringRes().replace(" ", "\n"), StringDecoder.decode("ATUl", "dFpJgOa6").localizeLabel()))
        items.add(getNoneLotteryItem())
        items.add(createItem(StringDecoder.decode("RjAl", "wVGoWtyt").localizeLabel(), StringDecoder.decode("BjAl", "RKsiSHHf").localizeLabel()))
        items.add(getNoneLotteryItem())
        items.add(createItem(StringDecoder.decode("AiU=", "X1XDjzSX").localizeLabel(), StringDecoder.decode("QiU=", "YwdYXyXw").localizeLabel()))
        items.add(getNoneLotteryItem())
        items.add(createItem(StringDecoder.decode("RTAl", "lu4eQgT6").localizeLabel(), StringDecoder.decode("ZjAl", "qgTRpjfl").localizeLabel()))
        items.add(getNoneLotteryItem())

        // getScaledDimension reads the current app language, so text sizes are fixed once at
        // construction.
        titlePaint.apply {
            color = Color.WHITE
            textSize = R.dimen.px28.getScaledDimension()
            typeface = ResourcesCompat.getFont(context, R.font.lato_bold)
        }
        titleBigPaint.apply {
            color = Color.WHITE
            textSize = R.dimen.px38.getScaledDimension()
            typeface = ResourcesCompat.getFont(context, R.font.lato_black)
        }
        subtitlePaint.apply {
            color = ContextCompat.getColor(context, R.color.lottery_view_gray)
            textSize = R.dimen.px28.getScaledDimension()
            typeface = ResourcesCompat.getFont(context, R.font.lato_bold)
        }

    }

    private fun createItem(label: String, hint: String, highlighted: Boolean = true): LotteryItem {
        return LotteryItem(label, hint, highlighted)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val paddingWidth = widthSize - paddingLeft - paddingRight
        val paddingHeight = heightSize - paddingTop - paddingBottom

        // The measure modes are not consulted; for example, 600x800 with no padding gives radius
        // 300, center (300,300) and a 600x600 view.
        radius = if (paddingWidth < paddingHeight) {
            paddingWidth / 2
        } else {
            paddingHeight / 2
        }

        center.x = paddingLeft + radius
        center.y = paddingTop + radius

        val width = 2 * radius + paddingLeft + paddingRight
        val height = 2 * radius + paddingTop + paddingBottom
        setMeasuredDimension(width, height)
        // The wheel image is rebuilt on every measure pass so it matches the new size.
        scaleBitmap(width, height)
    }

    private fun getStartAngel(): Float {
        // Offsetting by half a slice centers item 0 on -90 degrees, which is the top of the
        // screen. With 8 items the sweep is 45, so item 0 spans -112.5 to -67.5.
        return -90f - getSweepAngle() / 2
    }

    private fun getItemCount(): Int {
        return items.size
    }

    private fun getSweepAngle(): Float {
        val sweepAngle = 360f
        return sweepAngle / getItemCount()
    }

    /**
     * For one specific language code, the value is inserted into a string resource and
     * title-cased; every other language gets the value with a leading minus sign.
     */
    private fun String.localizeLabel(): String {
        return if (MultiLanguageUtil.currentLocale.language == StringDecoder.decode("Um4=", "LIs7PZq0")) {
            context.getString(R.string.lotter_view_get_odds_bonus, this).toTitleCase()
        } else {
            "-$this"
        }
    }

    private fun Int.getStringRes(): String {
        return context.getString(this)
    }

    // Dimension in pixels, scaled by the factor of the selected app language
    private fun Int.getScaledDimension(): Float {
        // For example, a 28 px dimension with a factor of 0.9 yields 25.2.
        val size = resources.getDimensionPixelSize(this).toFloat()
        val languageCode = MultiLanguageUtil.getCurrentLanguage(context).locale.language
        return size * (scaleFactors[languageCode] ?: 1f)
    }

    private fun String.wrapText(): String {
        val text = this.trim()
        val words = StringDecoder.decode("a3Mr", "OQs0Rv6w").toRegex().split(text, 0)

        // With two or fewer words, each word goes on its own line.
        if (words.size <= 2) {
            return words.joinToString("\n")
        }

        var bestSplitIndex = 1
        var minDifference = Int.MAX_VALUE

        // Tries every split point and keeps the one where the two lines differ least in length; on
        // a tie the earliest split wins. For words of lengths 2,5,4,4, the line lengths are 2/15,
        // 8/9 and 13/4, so the text breaks after the second word.
        for (i in 1 until words.size) {
            val firstLine = words.subList(0, i).joinToString(" ")
            val secondLine = words.subList(i, words.size).joinToString(" ")
            val difference = Math.abs(firstLine.length - secondLine.length)
            if (difference < minDifference) {
                minDifference = difference
                bestSplitIndex = i
            }
        }

        val firstLine = words.subList(0, bestSplitIndex).joinToString(" ")
        val secondLine = words.subList(bestSplitIndex, words.size).joinToString(" ")

        return "$firstLine\n$secondLine"
    }

    private fun getNoneLotteryItem(): LotteryItem {
        val text = R.string.lotter_view_non_bonus.getStringRes().toTitleCase().wrapText()
        // A non-highlighted item with an empty hint, drawn with the smaller titlePaint.
        return LotteryItem(text, "", false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCenter(canvas)
        drawItems(canvas)
    }

    private fun drawCenter(canvas: Canvas) {
        val cx = center.x
        val cy = center.y
        val left = cx - radius
        val top = cy - radius
        val right = cx + radius
        val bottom = cy + radius

        // Drawing into a destination Rect stretches the bitmap to fill the square, whatever its
        // aspect ratio.
        wheelBitmap?.apply {
            canvas.drawBitmap(this, null, Rect(left, top, right, bottom), null)
        }
    }

    private fun scaleBitmap(width: Int, height: Int) {
        // The resource is decoded only once and kept, while wheelBitmap is recreated from it on
        // every resize.
        if (sourceBitmap == null) {
            sourceBitmap = BitmapFactory.decodeResource(resources, R.drawable.lottery_view_wheel)
        }
        wheelBitmap = sourceBitmap?.let {
            val bmpWidth = it.width
            val bmpHeight = it.height
            if (bmpHeight <= 0 || bmpWidth <= 0) {
                // This is a non-local return out of scaleBitmap, so the assignment is skipped and
                // wheelBitmap keeps its previous value.
                return
            }
            val matrix = Matrix()
            // 计算缩放比例，优先考虑等比例缩放以避免形变
            val scaleX = width.toFloat() / bmpWidth
            val scaleY = height.toFloat() / bmpHeight

            // 如果想要等比例缩放（保持图片比例，可能会有留白）
            val scale = if (scaleX > scaleY) scaleY else scaleX
            if (scale <= 0) {
                // A zero size gives scale 0, so the image is copied unscaled.
                matrix.setScale(1f, 1f)
            } else {
                matrix.postScale(scale, scale)
            }
            Bitmap.createBitmap(it, 0, 0, bmpWidth, bmpHeight, matrix, true)
        }
    }

    private fun drawItems(canvas: Canvas) {
        for (i in 0 until getItemCount()) {
            drawItem(canvas, i)
        }
    }

    private fun drawItem(canvas: Canvas, index: Int) {
        val sa = getStartAngel() + getSweepAngle() * index
        val sia = getSweepAngle()
        val item = items[index]
        val highlighted = item.highlighted
        val itemLines = item.label.split("\n")
        val path = Path()
        var r = Math.toRadians(sa.toDouble()).toFloat()
        var startX = center.x + radius * cos(r)
        var startY = center.y + radius * sin(r)
        r = Math.toRadians((sa + sia).toDouble()).toFloat()
        var endX = center.x + radius * cos(r)
        var endY = center.y + radius * sin(r)
        // The path is the chord between the slice's two rim points, running clockwise; text on it
        // reads left to right for the top slice.
        path.moveTo(startX, startY)
        path.lineTo(endX, endY)

        val textPaint = if (highlighted) titleBigPaint else titlePaint
        val fontMetrics = textPaint.fontMetrics
        val textHeight = abs(fontMetrics.ascent) + abs(fontMetrics.descent)

        // 1 行需偏移手动调整数值
        textOffsetRatio = if (itemLines.size == 1) 0.8f else 0.84f
        itemLines.forEachIndexed { i, line ->
            val textWidth = textPaint.measureText(line)
            // sin(sweep/2) times the radius is half the chord length, so hOffset centers the line
            // on the chord. With a 45-degree sweep and radius 300, half the chord is about 115,
            // and a 100 px line starts at about 65.
            val ratio = sin(sia / 360 * PI)
            val length = ratio * radius
            val hOffset = length - textWidth / 2
            // A positive vertical offset pushes text toward the center. With radius 300 and ratio
            // 0.84 the first line sits 48 px inside the chord, and each later line moves down one
            // further text height.
            canvas.drawTextOnPath(line, path, hOffset.toFloat(), radius * (1 - textOffsetRatio) + i * textHeight, textPaint)
        }
    }

    /**
     * label holds newline-separated lines for drawItem, and highlighted selects the larger
     * titleBigPaint.
     */
    inner class LotteryItem(val label: String, private val hint: String, val highlighted: Boolean)
}
