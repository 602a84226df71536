package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Parcel
import android.os.Parcelable

data class AudioDownloadInfo(
    val list: List<ActionIdInfo>,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach { it.writeToParcel(dest, flags) }
    }

    class AudioDownloadInfoCreator : Parcelable.Creator<AudioDownloadInfo> {
        override fun createFromParcel(parcel: Parcel): AudioDownloadInfo {
            val size = parcel.readInt()
            val list = ArrayList<ActionIdInfo>(size)
            repeat(size) {
                list.add(ActionIdInfo.CREATOR.createFromParcel(parcel))
            }
            return AudioDownloadInfo(list)
        }

        override fun newArray(size: Int): Array<AudioDownloadInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioDownloadInfo> = AudioDownloadInfoCreator()
    }
}
