package androidx.health.connect.client.units

/** Stand-in for Health Connect's energy unit (host service, not served); short factory name as called. */
class Energy private constructor(val kilocalories: Double) {
    companion object {
        /** An energy of [kilocalories] kcal. */
        @JvmStatic
        fun b(kilocalories: Double): Energy = Energy(kilocalories)
    }
}
