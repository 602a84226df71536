package weight

object UnitConverter {
    @JvmStatic
    fun poundsToKilograms(pounds: Double): Double = pounds * 0.45359237
}
