package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of one content type ([type]: movie, series, live or playlist): a panel category, or one the app adds
 * by the ids below. Sent between screens as the "model" extra.
 */
class CategoryModel() : Parcelable {
    var categoryId: String = ""
    var categoryName: String? = null
    var type: String? = null

    /** The kind of streams listed: the content type, or "radio" for the live radio streams. */
    var streamCategory: String? = null
    var isFavourite = false
    var isLocked = false

    /** Marked as the current category in the live player's channel dialog. */
    var isSelected = false

    /**
     * Another name for categoryId.
     */
    val id: String get() = categoryId

    constructor(categoryId: String, categoryName: String?, type: String?) : this() {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.type = type
        // streamCategory starts as the type. Set it to "radio" afterwards for live radio.
        streamCategory = type
    }

    fun categoryType(): String? = type

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters: createFromParcel reads the four strings and two flags back by index.
        // isSelected is not written, so it always arrives false.
        parcel.writeStringArray(arrayOf(categoryId, categoryName, type, streamCategory))
        parcel.writeBooleanArray(booleanArrayOf(isFavourite, isLocked))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        const val ALL = "-1"
        const val FAVOURITES = "-2"
        const val RECENT_WATCH = "-4"
        const val UNCATEGORISED = "-5"
        const val RADIO = "-6"

        override fun createFromParcel(parcel: Parcel): CategoryModel {
            val text = parcel.createStringArray()!!
            val flags = parcel.createBooleanArray()!!
            // A null id comes back as "". The constructor resets streamCategory to type, so it is
            // set again from text[3] after it.
            return CategoryModel(text[0] ?: "", text[1], text[2]).apply {
                streamCategory = text[3]; isFavourite = flags[0]; isLocked = flags[1]
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<CategoryModel>(size)
    }
}
