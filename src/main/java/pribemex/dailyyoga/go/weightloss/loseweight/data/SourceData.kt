package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.os.Parcel
import android.os.Parcelable

class SourceData(
    val workoutSource: SourceType = SourceType.DEFAULT,
    private val actionInfoSource: ActionInfoSource = ActionInfoSource()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceData) return false

        if (workoutSource != other.workoutSource) return false
        if (actionInfoSource != other.actionInfoSource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = workoutSource.hashCode()
        result = 31 * result + actionInfoSource.hashCode()
        return result
    }

    override fun toString(): String {
        return "SourceData(workoutSource=$workoutSource, actionInfoSource=$actionInfoSource)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(workoutSource.name)
        actionInfoSource.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SourceData> {
        override fun createFromParcel(parcel: Parcel): SourceData {
            return SourceData(
                SourceType.valueOf(parcel.readString()!!),
                ActionInfoSource.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SourceData?> = arrayOfNulls(size)
    }
}
