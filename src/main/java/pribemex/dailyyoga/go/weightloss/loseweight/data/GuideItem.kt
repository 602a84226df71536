/*
 * Holds an id, key, Int imgRes, title, mutable isSelected flag, isPlay flag and four optional text
 * fields, and gives them value equality written by hand over all ten properties.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

class GuideItem(
    val id: Int,
    val key: String,
    val imgRes: Int = 0,
    val title: String,
    var isSelected: Boolean = false,
    val isPlay: Boolean = false,
    val textTitle: String? = null,
    val textContent: String? = null,
    val textIcon: Int = 0,
    val textTitleContent: String? = null)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuideItem) return false

        if (id != other.id) return false
        if (key != other.key) return false
        if (imgRes != other.imgRes) return false
        if (title != other.title) return false
        if (isSelected != other.isSelected) return false
        if (isPlay != other.isPlay) return false
        if (textTitle != other.textTitle) return false
        if (textContent != other.textContent) return false
        if (textIcon != other.textIcon) return false
        if (textTitleContent != other.textTitleContent) return false

        return true
    }

    /**
     * Folds the properties in the same order as equals, multiplying by 31 each step, with a null
     * optional text adding 0. Because isSelected is a var inside both equals and hashCode,
     * toggling it changes the hash, so an item held in a HashSet or as a HashMap key won't be
     * found after the toggle.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + key.hashCode()
        result = 31 * result + imgRes
        result = 31 * result + title.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + isPlay.hashCode()
        result = 31 * result + (textTitle?.hashCode() ?: 0)
        result = 31 * result + (textContent?.hashCode() ?: 0)
        result = 31 * result + textIcon.hashCode()
        result = 31 * result + (textTitleContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NewGuideItem(id=$id, key=$key, imgRes=$imgRes, title=$title, isSelected=$isSelected, isPlay=$isPlay, textTitle=$textTitle, textContent=$textContent, textIcon=$textIcon, textTitleContent=$textTitleContent)"
    }
}
