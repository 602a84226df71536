package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Parcel
import android.os.Parcelable

data class ActionIdInfo(
    val id: Int,
    val name: String,
    val introduce: String,
    val tips: List<String>,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(introduce)
        dest.writeStringList(tips)
    }

    class ActionIdInfoCreator : Parcelable.Creator<ActionIdInfo> {
        override fun createFromParcel(parcel: Parcel): ActionIdInfo {
            val id = parcel.readInt()
            val name = parcel.readString()!!
            val introduce = parcel.readString()!!
            val tips = parcel.createStringArrayList()!!
            return ActionIdInfo(id, name, introduce, tips)
        }

        override fun newArray(size: Int): Array<ActionIdInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionIdInfo> = ActionIdInfoCreator()
    }
}
