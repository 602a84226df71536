/*
 * Value type for a position among floors, where index, total and floor name together set equality,
 * hashing and text form.
 */
package app.ads6

class ADOrder(private val index: Int, total: Int, val floorName: String) {
    /**
     * Index is not checked against the total, so any pair of numbers is accepted.
     */
    private val totalFloors: Int = total

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ADOrder) return false

        if (index != other.index) return false
        if (totalFloors != other.totalFloors) return false
        if (floorName != other.floorName) return false

        return true
    }

    override fun hashCode(): Int {
        // With index 2 and total 5, the hash is 31*2+5=67 before the name is mixed in.
        var result = index
        result = 31 * result + totalFloors
        result = 31 * result + floorName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ADOrder(index=$index, totalFloors=$totalFloors, floorName=$floorName)"
    }
}
