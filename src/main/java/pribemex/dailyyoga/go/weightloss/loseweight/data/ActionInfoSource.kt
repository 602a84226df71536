package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.os.Parcel
import android.os.Parcelable

class ActionInfoSource(
    private val actionId: Int = -1,
    private val location: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionInfoSource) return false

        if (actionId != other.actionId) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        var result = actionId
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionInfoSource(actionId=$actionId, location=$location)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionId)
        dest.writeString(location)
    }

    companion object CREATOR : Parcelable.Creator<ActionInfoSource> {
        override fun createFromParcel(parcel: Parcel): ActionInfoSource {
            val id = parcel.readInt()
            val location = parcel.readString()!!

            return ActionInfoSource(id, location)
        }

        override fun newArray(size: Int): Array<ActionInfoSource?> = arrayOfNulls(size)
    }


}
