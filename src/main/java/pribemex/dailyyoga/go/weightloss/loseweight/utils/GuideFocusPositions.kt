/*
 * Returns fixed three-value arrays, one function per point, with separate values for the female
 * and the male picture.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

/**
 * Where the focus-area guide's four points sit on its body picture (arms, chest, belly, legs,
 * top to bottom), as ratios of the picture: x, y, and how far right of its label the leader line
 * bends (in picture widths). The female and male pictures have their own sets.
 */
object GuideFocusPositions {

    /**
     * Index 0 and 1 are the x and y ratios, multiplied by the picture's size, so 0.26 on a 1000 px
     * wide picture gives x = 260 px; index 2 is 0.08 for every point.
     */
    fun getFirstPoints(female: Boolean): Array<Float> =
        if (female) arrayOf(0.26f, 0.30f, 0.08f) else arrayOf(0.22f, 0.30f, 0.08f)

    fun getSecondPoints(female: Boolean): Array<Float> =
        if (female) arrayOf(0.52f, 0.28f, 0.08f) else arrayOf(0.50f, 0.26f, 0.08f)

    fun getThirdPoints(female: Boolean): Array<Float> =
        if (female) arrayOf(0.50f, 0.44f, 0.08f) else arrayOf(0.50f, 0.42f, 0.08f)

    fun getFourthPoints(female: Boolean): Array<Float> =
        if (female) arrayOf(0.42f, 0.70f, 0.08f) else arrayOf(0.42f, 0.72f, 0.08f)
}
