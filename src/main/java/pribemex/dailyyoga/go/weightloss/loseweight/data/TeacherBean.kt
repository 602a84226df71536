/*
 * Pairs a teacher name and an Int type with a mutable status, compared by value over all three.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

class TeacherBean(
    val teacherName: String,
    val type: Int,
    var status: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeacherBean) return false

        if (teacherName != other.teacherName) return false
        if (type != other.type) return false
        if (status != other.status) return false

        return true
    }

    /**
     * status is a var inside the hash, so changing it moves the bean's hash code and breaks
     * lookups in hashed collections holding it.
     */
    override fun hashCode(): Int {
        var result = teacherName.hashCode()
        result = 31 * result + type
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "TeacherBean(teacherName=$teacherName, type=$type, status=$status)"
    }
}
