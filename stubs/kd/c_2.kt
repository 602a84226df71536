/* Stand-in for the confetti library's emitter (see nl.dionsegijn.konfetti.xml.KonfettiView): how long
 * it emits and how many pieces. */
package kd

import java.util.concurrent.TimeUnit

class c_2(duration: Long, timeUnit: TimeUnit) {
    val durationMillis: Long = timeUnit.toMillis(duration)
    var amount: Int = 0
        private set

    fun c(amount: Int): c_2 {
        this.amount = amount
        return this
    }
}
