package pribemex.dailyyoga.go.weightloss.loseweight.data

import java.io.Serializable

//课程
class Course(
    val id: Long,
    val imgRes: Int,
    val name: String,
    val time: Int,
    val url: String,
    val actionNum: Int
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Course) return false

        if (id != other.id) return false
        if (imgRes != other.imgRes) return false
        if (name != other.name) return false
        if (time != other.time) return false
        if (url != other.url) return false
        if (actionNum != other.actionNum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + imgRes.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + actionNum.hashCode()
        return result
    }

    override fun toString(): String {
        return "Course(id=$id, imgRes=$imgRes, name=$name, time=$time, url=$url, actionNum=$actionNum)"
    }
}
