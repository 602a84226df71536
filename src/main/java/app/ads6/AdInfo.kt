/*
 * Holds one ad's source, type, ID and optional order, and compares and hashes entries by all four
 * values, so equal entries match as set members or map keys.
 */
package app.ads6

class AdInfo(
    val adSource: String,
    val adType: String,
    private val adID: String,
    var adOrder: ADOrder?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdInfo) return false

        if (adSource != other.adSource) return false
        if (adType != other.adType) return false
        if (adID != other.adID) return false
        // Two null orders count as equal; otherwise ADOrder's own equals decides.
        return adOrder == other.adOrder
    }

    override fun hashCode(): Int {
        var result = adSource.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + adID.hashCode()
        // Reassigning adOrder changes the hash, so an entry held in a hash collection must keep
        // its order.
        result = 31 * result + (adOrder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdInfo(adSource=$adSource, adType=$adType, adID=$adID, adOrder=$adOrder)"
    }
}
