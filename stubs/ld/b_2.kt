/* Stand-in for the confetti library's piece size (see nl.dionsegijn.konfetti.xml.KonfettiView). */
package ld

class b_2(val sizeInDp: Int, val mass: Float = 5f) {
    companion object d {
        /** The small size. */
        fun c(): b_2 = b_2(6)
    }
}
