/*
 * Keeps two fractions fixed at construction; ratio and getVertical both give the height fraction,
 * and getHorizontal gives the width one.
 */
package app.guide.model

/**
 * A point on an illustration given as fractions of its width and height; the guide screens
 * place labels and dialogs with it.
 */
class HeightRatio(val widthRatio: Float, val heightRatio: Float) {
    /** The height fraction alone, for callers that only offset vertically. */
    val ratio: Float
        get() = heightRatio

    fun getHorizontal(): Float = widthRatio

    fun getVertical(): Float = heightRatio
}
