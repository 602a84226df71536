/* Stand-in for the confetti library's piece shapes (see nl.dionsegijn.konfetti.xml.KonfettiView). */
package ld

open class a_2 {
    /** A rectangle, its height a share of its width. */
    class c_2(val heightRatio: Float) : a_2()
}
