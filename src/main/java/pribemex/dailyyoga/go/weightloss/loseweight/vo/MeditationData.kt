/*
 * Holds one meditation entry as nullable strings plus an integer minute count, and makes it
 * Parcelable so it can travel in Intents or Bundles. writeToParcel and the parcel constructor must
 * handle the fields in the same order; CREATOR calls that constructor to rebuild instances.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.vo

import android.os.Parcel
import android.os.Parcelable

data class MeditationData(
    val background: String?,
    val cover: String?,
    val description: String?,
    val duration: String?,
    val id: String?,
    val identifier: String?,
    val isFree: String?,
    val timeInMin: Int,
    val title: String?,
    val type: String?,
    val video: String?,
    val size: String?
) : Parcelable {
    /**
     * Reads twelve values in the same order writeToParcel writes them, with timeInMin the only
     * readInt, between isFree and title; reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        background = parcel.readString(),
        cover = parcel.readString(),
        description = parcel.readString(),
        duration = parcel.readString(),
        id = parcel.readString(),
        identifier = parcel.readString(),
        isFree = parcel.readString(),
        timeInMin = parcel.readInt(),
        title = parcel.readString(),
        type = parcel.readString(),
        video = parcel.readString(),
        size = parcel.readString()

        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(background)
        parcel.writeString(cover)
        parcel.writeString(description)
        parcel.writeString(duration)
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeString(isFree)
        parcel.writeInt(timeInMin)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(video)
        parcel.writeString(size)
    }

    /**
     * Returns 0 because the content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds Parcelable creators through a static field named CREATOR, which this named
     * companion provides; newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<MeditationData> {
        override fun createFromParcel(parcel: Parcel): MeditationData {
            return MeditationData(parcel)
        }

        override fun newArray(size: Int): Array<MeditationData?> {
            return arrayOfNulls(size)
        }
    }
}
