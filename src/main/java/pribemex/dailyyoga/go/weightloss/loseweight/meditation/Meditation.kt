/*
 * Holds a meditation's details as twelve nullable strings and passes them through a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and the
 * CREATOR companion calls that constructor. Adding or reordering a field means changing both lists
 * together.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.meditation

import android.os.Parcel
import android.os.Parcelable

class Meditation() :Parcelable
{
    // Every field is a string, even numeric-looking ones such as timeInMin, duration, size and
    // isFree, so any numeric use needs parsing.
    var id: String? = null
    var identifier: String? = null
    var title: String? = null
    var type: String? = null
    var timeInMin: String? = null
    var description: String? = null
    var cover: String? = null
    var isFree: String? = null
    var background: String? = null
    var video: String? = null
    var duration: String? = null
    var size: String? = null

    // Starts from the empty primary constructor and then fills the fields. A null written by
    // writeString comes back as null from readString, which fits the nullable fields.
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        identifier = parcel.readString()
        title = parcel.readString()
        type = parcel.readString()
        timeInMin = parcel.readString()
        description = parcel.readString()
        cover = parcel.readString()
        isFree = parcel.readString()
        background = parcel.readString()
        video = parcel.readString()
        duration = parcel.readString()
        size = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(timeInMin)
        parcel.writeString(description)
        parcel.writeString(cover)
        parcel.writeString(isFree)
        parcel.writeString(background)
        parcel.writeString(video)
        parcel.writeString(duration)
        parcel.writeString(size)
    }

    // Because the companion is named CREATOR, it compiles to the static CREATOR field that the
    // Parcel machinery looks up.
    companion object CREATOR : Parcelable.Creator<Meditation> {
        override fun createFromParcel(parcelIn: Parcel): Meditation {
            return Meditation(parcelIn)
        }

        /**
         * Returns an array of the requested size, with every slot null, for Parcel to fill.
         */
        override fun newArray(size: Int): Array<Meditation?> {
            return arrayOfNulls(size)
        }
    }

}
