/* Stand-in for the confetti library's party settings (see nl.dionsegijn.konfetti.xml.KonfettiView). */
package jd

import kd.c_2
import ld.a_2

class b_2(
    val angle: Int,
    val spread: Int,
    val speed: Float,
    val maxSpeed: Float,
    val timeToLive: Long,
    val size: List<ld.b_2>,
    val colors: List<Int>,
    val shapes: List<a_2>,
    val emitter: c_2,
    val position: e_2
)
