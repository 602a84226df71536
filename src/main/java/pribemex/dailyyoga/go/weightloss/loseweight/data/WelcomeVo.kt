/*
 * Holds an Int cover, a title and a description, immutable once built and compared by value across
 * all three.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

class WelcomeVo(
    val cover: Int,
    val title: String,
    val des: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeVo) return false

        if (cover != other.cover) return false
        if (title != other.title) return false
        if (des != other.des) return false

        return true
    }

    /**
     * The hash starts from cover itself, then folds in title and des with the multiplier 31.
     */
    override fun hashCode(): Int {
        var result = cover
        result = 31 * result + title.hashCode()
        result = 31 * result + des.hashCode()
        return result
    }

    override fun toString(): String {
        return "WelcomeVo(cover=$cover, title=$title, des=$des)"
    }
}
