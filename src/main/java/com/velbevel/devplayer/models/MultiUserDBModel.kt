package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A saved profile: name, p1 (user name), p2 (password), p3 (panel or playlist URL) and type ("xtream code api"
 * for an Xtream Codes login, "xtream code m3u" for a playlist). id is its row, so a renamed profile is still found.
 */
class MultiUserDBModel() : Parcelable {
    var id: Long = 0
    var name: String? = null
    var p1: String? = null
    var p2: String? = null
    var p3: String? = null
    var type: String? = null

    constructor(parcel: Parcel) : this() {
        // Read in exactly the order writeToParcel writes. A change to one must be made to the
        // other.
        id = parcel.readLong()
        name = parcel.readString()
        p1 = parcel.readString()
        p2 = parcel.readString()
        p3 = parcel.readString()
        type = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(p1)
        dest.writeString(p2)
        dest.writeString(p3)
        dest.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MultiUserDBModel> {
        override fun createFromParcel(parcel: Parcel) = MultiUserDBModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MultiUserDBModel>(size)
    }
}
