package pribemex.dailyyoga.go.weightloss.loseweight.data

class GuidePlanChooseData(
    val cover: Int,
    val IconUserOne: Int,
    val TvUserNum: String,
    val TvGuidePlanChooseTitle: String,
    val TvGuidePlanChooseDes: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuidePlanChooseData) return false

        if (cover != other.cover) return false
        if (IconUserOne != other.IconUserOne) return false
        if (TvUserNum != other.TvUserNum) return false
        if (TvGuidePlanChooseTitle != other.TvGuidePlanChooseTitle) return false
        if (TvGuidePlanChooseDes != other.TvGuidePlanChooseDes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + IconUserOne.hashCode()
        result = 31 * result + TvUserNum.hashCode()
        result = 31 * result + TvGuidePlanChooseTitle.hashCode()
        result = 31 * result + TvGuidePlanChooseDes.hashCode()
        return result
    }

    override fun toString(): String {
        return "GuidePlanChooseData(cover=$cover, IconUserOne=$IconUserOne, TvUserNum=$TvUserNum, TvGuidePlanChooseTitle=$TvGuidePlanChooseTitle, TvGuidePlanChooseDes=$TvGuidePlanChooseDes)"
    }
}
