/*
 * Describes one level card with a selection flag and a new-tag flag, compared by value over all
 * three fields.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

class PlanCardItem(
    val level: Int,
    var isSelected: Boolean = false,
    val isShowNewTag: Boolean = false
) {
    /**
     * Sets both flags true only when the card's level equals the current one, so (2, 2) gives
     * selected and tagged while (1, 2) gives neither.
     */
    constructor(level: Int, currentLevel: Int) : this(level, level == currentLevel, level == currentLevel)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlanCardItem) return false

        if (level != other.level) return false
        if (isSelected != other.isSelected) return false
        if (isShowNewTag != other.isShowNewTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + isShowNewTag.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlanCardItem(level=$level, isSelected=$isSelected, isShowNewTag=$isShowNewTag)"
    }
}
