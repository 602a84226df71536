package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.strings.ResourceIds
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.hasSplitPart
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isRightToLeft
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isSpecialLanguage
import pribemex.dailyyoga.go.weightloss.loseweight.utils.matchesTrimmedPattern

class AutoShrinkTextView : AppCompatTextView {
    private var minTextSize = 0f
    private var maxTextSize = 0f
    private var shrinkEnabled = false
    private var cachedWidth: Int = -1
    private var cachedHeight: Int = -1
    private var cachedText: String = ""
    private var cachedLayout: StaticLayout? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        readAttributes(attrs)
    }

    private fun wrapText(text: String, paint: TextPaint, maxWidth: Int): CharSequence {
        val result = StringBuilder()
        val words = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var line = StringBuilder()
        val maxWidthF = maxWidth.toFloat()

        for (i in words.indices) {
            val word = words[i]
            if (result.isNotEmpty()) result.append(" ")
            if (line.isNotEmpty()) line.append(" ")
            var lineWidth = paint.measureText(line.toString())
            val wordWidth = paint.measureText(word)

            if (lineWidth + wordWidth <= maxWidthF) {
                result.append(word)
                line.append(word)
            } else {
                if (word.hasSplitPart(separator)) {
                    val parts = word.split(separator)
                    val subLine = StringBuilder()

                    for (j in parts.indices) {
                        val part = parts[j]
                        if (subLine.isNotEmpty()) subLine.append(separator)

                        val subLineWidth = paint.measureText(subLine.toString())
                        val partWidth = paint.measureText(part)

                        if (lineWidth + subLineWidth + partWidth <= maxWidthF) {
                            if (j != 0) {
                                result.append(separator)
                            }
                            result.append(part)
                            subLine.append(part)
                        } else {
                            if (j != 0) {
                                result.append("\n").append(separator).append(part)
                                line = StringBuilder(separator).append(part)
                            } else {
                                result.append("\n").append(part)
                                line = StringBuilder(part)
                            }
                            lineWidth = paint.measureText(line.toString())
                        }
                    }
                } else {
                    for (c in word.indices) {
                        val substring = word.substring(0, c + 1)
                        val newLineWidth = paint.measureText(substring)

                        if (lineWidth + newLineWidth <= maxWidthF) {
                            if (c == word.length - 1) break
                        } else {
                            if (i != 0) result.append("\n")
                            result.append(word)
                            line = StringBuilder(word)
                            break
                        }
                    }
                }
            }
        }
        return result.toString()
    }

    private fun buildLayout(): StaticLayout {
        val text = this.text
        val textPaint = this.paint
        textPaint.color = this.currentTextColor
        textPaint.textSize = maxTextSize

        val alignment = when {
            text.isRightToLeft() && gravity != Gravity.CENTER -> Layout.Alignment.ALIGN_OPPOSITE
            gravity == Gravity.CENTER -> Layout.Alignment.ALIGN_CENTER
            else -> Layout.Alignment.ALIGN_NORMAL
        }

        val maxWidth = measuredWidth - paddingStart - paddingEnd

        var wrappedText: CharSequence = if (isSpecialLanguage(context)) {
            text.toString()
        } else {
            wrapText(text.toString(), textPaint, maxWidth)
        }
        var staticLayout = StaticLayout(wrappedText, textPaint, maxWidth, alignment, 1.0f, 0.0f, false)

        if (!isSpecialLanguage(context)) {
            if (text.matchesTrimmedPattern()) {
                minTextSize = context.resources.getDimension(2131166712)
                maxLines = 1
            }
        }

        val textLines = wrappedText.split("\n").size

        while ((staticLayout.lineCount > maxLines || staticLayout.height > height || staticLayout.lineCount > textLines) && textPaint.textSize > minTextSize) {
            textPaint.textSize -= 1f
            wrappedText = wrapText(text.toString(), textPaint, maxWidth)
            staticLayout = StaticLayout(wrappedText, textPaint, maxWidth, alignment, 1.0f, 0.0f, false)
        }

        if (staticLayout.lineCount > maxLines) {
            val lastLineEnd = staticLayout.getLineEnd(maxLines - 1)
            val adjustedText: String = wrappedText.subSequence(0, lastLineEnd).toString()

            var startIndex = 0
            var endIndex = adjustedText.length - 1
            var startFound = false
            while (startIndex <= endIndex) {
                val startChar = adjustedText[if (!startFound) startIndex else endIndex]
                val leftSpace = startChar <= ' '
                if (!startFound) {
                    if (!leftSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!leftSpace) break
                    endIndex--
                }
            }
            wrappedText = adjustedText.subSequence(startIndex, endIndex + 1).toString() + "\u2026"
        }

        return StaticLayout(wrappedText, textPaint, maxWidth, alignment, 1.0f, 0.0f, false)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.AutoShrinkTextView)
            minTextSize = typedArray.getDimension(
                1,
                context.resources.getDimension(2131166730)
            )
            maxTextSize = typedArray.getDimension(
                0,
                context.resources.getDimension(2131166760)
            )
            shrinkEnabled = typedArray.getBoolean(2, false)
            typedArray.recycle()
        } else {
            minTextSize = context.resources.getDimension(2131166730)
            maxTextSize = context.resources.getDimension(2131166760)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (cachedText == text.toString() && cachedWidth == width && cachedHeight == height) {
            val layout = cachedLayout
            if (layout != null) {
                layout.draw(canvas)
                return
            }
        }

        cachedText = text.toString()
        cachedWidth = width
        cachedHeight = height
        cachedLayout = buildLayout()
        cachedLayout!!.draw(canvas)

        val params = layoutParams
        params.height = cachedLayout!!.height
        layoutParams = params
        invalidate()
    }

    companion object {
        private val separator = StringDecoder.decode("", "")
        private val reservedText = StringDecoder.decode("", "")
    }
}
