/* Stand-in for the confetti library's start position (see nl.dionsegijn.konfetti.xml.KonfettiView):
 * a point or range in shares of the view's width and height. */
package jd

open class e_2(val minX: Double, val minY: Double, val maxX: Double, val maxY: Double) {
    /** A point in shares of the view's size. */
    class b_2(x: Double, y: Double) : e_2(x, y, x, y) {
        /** The range from this point to the other. */
        fun a(other: b_2): e_2 = e_2(minX, minY, other.maxX, other.maxY)
    }
}
