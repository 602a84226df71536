/*
 * Immutable record of the hardware a reading came from; every field is optional or zero by
 * default.
 */
package records

data class Device(
    val manufacturer: String? = null,
    val model: String? = null,
    val type: Int = 0
) {
    companion object {
    }
}
