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
    /**
     * Starts as "{}", and a parcel without json falls back to "{}", so every getter below can
     * parse it.
     */
    var json: String = "{}"

    /** The stream's place in the panel's (or playlist's) list, its "num". */
    val streamIndex: Int get() = JSONObject(json).optInt("num")

    // The fields below live in [json] (panel keys), so they travel with the model and its stored rows.
    var director by Field("director")
    var cast by Field("cast")
    var genre by Field("genre")
    /**
     * Written under releaseDate. Read from releasedate, as the panel names it, when releaseDate is
     * empty.
     */
    var releaseDate by Field("releaseDate", "releasedate")
    var plot by Field("plot")
    var description by Field("description")
    var duration by Field("duration")
    var rating by Field("rating")
    var rating5Based by Field("rating_5based")
    var youtubeTrailer by Field("youtube_trailer")
    /**
     * Read from movie_image when cover is empty. Always written under cover.
     */
    var cover by Field("cover", "movie_image")
    var seriesId by Field("series_id")
    var playlistCategoryId by Field("playlist_category_id")

    /** Backdrop URLs, comma-separated (the panel gives a list). */
    var backdropPath: String?
        get() = JSONObject(json).optJSONArray("backdrop_path")?.let { array -> (0 until array.length()).joinToString(",") { array.optString(it) } }
            ?: JSONObject(json).optString("backdrop_path").takeIf { it.isNotEmpty() }
        set(value) { json = JSONObject(json).put("backdrop_path", value).toString() }

    /** The episode and season last played of a watched series. */
    var selectedEpisodeId by Field("selected_episode_id")
    /**
     * A missing key or any negative value reads as null. Setting null removes the key, so it reads
     * back null.
     */
    var selectedSeason: Int?
        get() = JSONObject(json).optInt("selected_season", -1).takeIf { it >= 0 }
        set(value) { json = JSONObject(json).put("selected_season", value).toString() }

    /** Adds the panel's [info] keys this model has no value for (get_series_info / get_vod_info "info"). */
    fun merge(info: JSONObject?) {
        // Only missing or empty keys are filled in, so the model's own values win over info's.
        // With null info, json is only written back.
        val item = JSONObject(json)
        info?.keys()?.forEach { if (item.optString(it).isEmpty()) item.put(it, info.get(it)) }
        json = item.toString()
    }

    /** A text field of [json], read under its first non-empty key, written under the first. */
    private class Field(vararg val keys: String) {
        operator fun getValue(model: StreamDataModel, property: kotlin.reflect.KProperty<*>): String? {
            val item = JSONObject(model.json)
            // An empty value or the text "null" counts as missing, so the next key is tried. The
            // result is null when no key has a value.
            return keys.map { item.optString(it) }.firstOrNull { it.isNotEmpty() && it != "null" }
        }

        operator fun setValue(model: StreamDataModel, property: kotlin.reflect.KProperty<*>, value: String?) {
            // Null removes keys[0] only. Fallback keys stay, so the getter may then return e.g.
            // releasedate's value.
            model.json = JSONObject(model.json).put(keys[0], value).toString()
        }
    }

    /**
     * createFromParcel reads these by index 0..8. Keep both in the same order.
     */
    private fun fields() = arrayOf(streamType, streamId, name, streamIcon, categoryId, added, epgChannelId, containerExtension, json)

    /**
     * Every Field property and the season travel inside json, the last string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeStringArray(fields())

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StreamDataModel> {
        /** The model of a panel [item] of content [type]; series carry series_id and cover in place of stream_id and stream_icon. */
        fun from(type: String, item: JSONObject) = StreamDataModel().apply {
            streamType = type
            // Series items have no stream_id, so series_id is used. The fallback applies only when
            // the key is missing.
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
            val values = parcel.createStringArray()!!
            return StreamDataModel().apply {
                streamType = values[0]; streamId = values[1]; name = values[2]; streamIcon = values[3]; categoryId = values[4]; added = values[5]
                // json falls back to "{}" so that the Field getters can still parse it.
                epgChannelId = values[6]; containerExtension = values[7]; json = values[8] ?: "{}"
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<StreamDataModel>(size)
    }
}
