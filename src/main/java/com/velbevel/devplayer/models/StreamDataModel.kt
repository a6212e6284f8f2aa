package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A movie, series or live channel as the panel listed it: [json] keeps the whole item, the fields below are read
 * from it. Sent between screens as the "model" extra.
 */
class StreamDataModel() : Parcelable {
    /** The content type: movie, series or live. */
    var streamType: String? = null
    var streamId: String? = null
    var name: String? = null
    var streamIcon: String? = null
    var categoryId: String? = null
    var added: String? = null
    var epgChannelId: String? = null
    var containerExtension: String? = null
    var json: String = "{}"

    /** The stream's place in the panel's (or playlist's) list, its "num". */
    val streamIndex: Int get() = JSONObject(json).optInt("num")

    private fun fields() = arrayOf(streamType, streamId, name, streamIcon, categoryId, added, epgChannelId, containerExtension, json)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeStringArray(fields())

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StreamDataModel> {
        /** The model of a panel [item] of content [type]; series carry series_id and cover in place of stream_id and stream_icon. */
        fun from(type: String, item: JSONObject) = StreamDataModel().apply {
            streamType = type
            streamId = item.optString("stream_id", item.optString("series_id"))
            name = item.optString("name")
            streamIcon = item.optString("stream_icon", item.optString("cover"))
            categoryId = item.optString("category_id")
            added = item.optString("added")
            epgChannelId = item.optString("epg_channel_id")
            containerExtension = item.optString("container_extension")
            json = item.toString()
        }

        override fun createFromParcel(parcel: Parcel): StreamDataModel {
            val f = parcel.createStringArray()!!
            return StreamDataModel().apply {
                streamType = f[0]; streamId = f[1]; name = f[2]; streamIcon = f[3]; categoryId = f[4]; added = f[5]
                epgChannelId = f[6]; containerExtension = f[7]; json = f[8] ?: "{}"
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<StreamDataModel>(size)
    }
}
