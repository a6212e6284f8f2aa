package com.velbevel.devplayer.models

import org.json.JSONObject

/** One episode of a series as get_series_info lists it; [seasonNumber] is null when the panel gives none. */
class EpisodeSeasonModel(item: JSONObject) {
    /**
     * optString gives "" for a missing key, so these fields are never null.
     */
    val id: String? = item.optString("id")
    /**
     * A present but non-numeric season reads as 0. Only a missing key gives null.
     */
    val seasonNumber: Int? = if (item.has("season")) item.optInt("season") else null
    val episodeNumber: String? = item.optString("episode_num")
    val title: String? = item.optString("title")
    val containerExtension: String? = item.optString("container_extension")
}
