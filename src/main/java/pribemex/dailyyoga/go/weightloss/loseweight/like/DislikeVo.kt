/*
 * Holds one dislike record made of a workout id, exercise id, type and time, with value equality,
 * hashing and Parcel support. Each field's FieldName annotation gives one primary name and one
 * alternate name. writeToParcel and DislikeVoCreator must write and read the fields in the same
 * order.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.like

import android.os.Parcel
import android.os.Parcelable
import serialization.FieldName

class DislikeVo(@field:FieldName(alternate = ["a"], value = "e") var workoutId: Long, @field:FieldName(alternate = ["b"], value = "f") var exerciseId: Int, @field:FieldName(alternate = ["c"], value = "g") var type: Int, @field:FieldName(alternate = ["d"], value = "h") var time: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two records are equal only when all four fields match, so the same exercise with a different
     * time counts as a separate record.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DislikeVo) return false

        val that = other as DislikeVo?

        if (this.workoutId != that!!.workoutId) return false
        if (this.exerciseId != that.exerciseId) return false
        if (this.type != that.type) return false
        return this.time == that.time
    }

    /**
     * Mixes the four field hashes with the multiplier 31 over the same fields that equals
     * compares, so equal records always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = workoutId.hashCode()
        result = 31 * result + exerciseId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "DislikeVo(workoutId=$workoutId, exerciseId=$exerciseId, type=$type, time=$time)"
    }

    /**
     * Writes Long, Int, Int, Long in constructor order, which is the order createFromParcel reads
     * them back, so reordering either side breaks the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.workoutId)
        dest.writeInt(this.exerciseId)
        dest.writeInt(this.type)
        dest.writeLong(this.time)
    }

    class DislikeVoCreator : Parcelable.Creator<DislikeVo> {
        override fun createFromParcel(parcelIn: Parcel): DislikeVo {
            return DislikeVo(parcelIn.readLong(), parcelIn.readInt(), parcelIn.readInt(), parcelIn.readLong())
        }

        override fun newArray(size: Int): Array<DislikeVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DislikeVo> = DislikeVoCreator()
    }
}
