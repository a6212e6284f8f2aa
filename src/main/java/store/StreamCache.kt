package store

import com.velbevel.devplayer.models.StreamDataModel

/** The movies read from the database, kept while they do not change (null: read them again). */
object MovieStreamCache {
    var cache: ArrayList<StreamDataModel>? = null
}

object SeriesStreamCache {
    var cache: ArrayList<StreamDataModel>? = null
}

object LiveStreamCache {
    var cache: ArrayList<StreamDataModel>? = null
}

/** Drops the cached streams of [type], as an import replaces them. */
fun clearStreamCache(type: String) {
    // Only "movie", "series" and "live" match; any other type string leaves all three caches
    // untouched.
    when (type) {
        "movie" -> MovieStreamCache.cache = null
        "series" -> SeriesStreamCache.cache = null
        "live" -> LiveStreamCache.cache = null
    }
}
