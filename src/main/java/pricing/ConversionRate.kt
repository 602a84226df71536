package pricing

/** Store prices come in micros: this many make one unit of the currency. */
object ConversionRate {
    @JvmField
    val value: Long = 1_000_000L
}
