/*
 * Carries a key, an Int imgRes, a string and two optional descriptions, compared by value over all
 * five fields. Every property is a val, so equals and hashCode stay fixed once the object is
 * built.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

class GuideItemTwo(
    val key: String,
    val imgRes: Int = 0,
    val fatStrRes: String,
    val desc1: String? = null,
    val desc2: Int? = null,
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuideItemTwo) return false

        if (key != other.key) return false
        if (imgRes != other.imgRes) return false
        if (fatStrRes != other.fatStrRes) return false
        if (desc1 != other.desc1) return false
        if (desc2 != other.desc2) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + imgRes
        result = 31 * result + fatStrRes.hashCode()
        // A null desc1 or desc2 adds 0 to the running total; a non-null desc2 adds its own Int
        // value.
        result = 31 * result + (desc1?.hashCode() ?: 0)
        result = 31 * result + (desc2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NewGuideItem2(key=$key, imgRes=$imgRes, fatStrRes=$fatStrRes, desc1=$desc1, desc2=$desc2)"
    }
}
