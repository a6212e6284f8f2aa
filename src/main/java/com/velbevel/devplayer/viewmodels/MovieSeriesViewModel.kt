package com.velbevel.devplayer.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import common.SeriesEpisodes
import data.RecentWatchDatabase
import org.json.JSONArray
import org.json.JSONObject
import preferences.AppPreferences
import utils.XtreamApi
import utils.readUrl
import java.util.concurrent.Executors

/**
 * The movie and series detail screens' data: the panel's info (get_vod_info, get_series_info with the episodes),
 * TMDB's details of a series, the profile's favourites and the stream URL to play. Work runs in turn on one
 * worker thread and posts to the LiveData below.
 */
class MovieSeriesViewModel : ViewModel() {
    /**
     * One thread runs the jobs in the order they are sent. That is why loadStreamUrl, sent after
     * loadMovieInfo, sees the [movie] it set.
     */
    private val worker = Executors.newSingleThreadExecutor()
    val repository = MovieSeriesRepository(AppActivity.getContext())

    val loader = MutableLiveData<Boolean>()
    val tmdbDetails = MutableLiveData<Tmdb?>()
    val seasonEpisodesByIdResponse = MutableLiveData<StreamDataModel?>()
    val isFavourite = MutableLiveData<Boolean>()
    val episodePlayerApiResponse = MutableLiveData<String>()

    val movieTrailer = MutableLiveData<String>()
    val addRemoveFavouriteMutableLiveData = MutableLiveData<Boolean>()
    val favouriteMovieIds = MutableLiveData<Set<String>>()
    val moviesInfoMutableLiveData = MutableLiveData<StreamDataModel>()
    val relatedVideos = MutableLiveData<ArrayList<StreamDataModel>>()
    val streamUrl = MutableLiveData<String>()
    private var movie: StreamDataModel? = null

    /**
     * Jobs already queued still run. Any job sent after this is rejected by the executor and
     * throws.
     */
    override fun onCleared() = worker.shutdown()

    /**
     * A job that throws is only printed, and the worker keeps running. That job posts nothing
     * after the point where it failed.
     */
    private fun work(job: () -> Unit) = worker.execute { runCatching(job).onFailure { it.printStackTrace() } }

    /** The series' episodes (into SeriesEpisodes.list) and its panel info (into [model], which is then posted). */
    fun getSeasonEpisodeById(model: StreamDataModel?) = work {
        // Failure is caught inside, so the list, the model and loader=false are always posted and
        // the spinner stops even when the panel fails.
        loader.postValue(true)
        val episodes = arrayListOf<EpisodeSeasonModel>()
        runCatching {
            // Uses seriesId, else streamId, else an empty id.
            val info = JSONObject(XtreamApi.action("get_series_info", "series_id" to (model?.seriesId ?: model?.streamId ?: "")))
            model?.merge(info.optJSONObject("info"))
            val seasons = info.optJSONObject("episodes") ?: JSONObject()
            // All seasons are flattened into one list. Each key under "episodes" holds an array of
            // that season's episode objects.
            seasons.keys().forEach { key -> seasons.getJSONArray(key).objects().forEach { episodes.add(EpisodeSeasonModel(it)) } }
        }.onFailure { it.printStackTrace() }
        // Set before the model is posted, so the observer reading SeriesEpisodes.list sees this
        // series' episodes.
        SeriesEpisodes.list = episodes
        seasonEpisodesByIdResponse.postValue(model)
        loader.postValue(false)
    }

    /** The favourite mark of the series, and TMDB's details when the panel names its TMDB id. */
    fun getSeries(model: StreamDataModel, firstBackdrop: String) = work {
        isFavourite.postValue(model.streamId in repository.database.favouriteIds("series", "favourite"))
        // text() gives null for a missing, empty or "null" id, so TMDB is only asked when an id is
        // present. A failing request fails the job, and no details are posted.
        JSONObject(model.json).text("tmdb")?.let { tmdbDetails.postValue(repository.tmdb(it)) }
    }

    /** Adds the series to the favourites when [favourite] is false, else removes it. */
    fun toggleFavourite(favourite: Boolean, stream: StreamDataModel?) = work {
        // Posts the mark as it stands after the call, not the argument.
        if (stream != null) isFavourite.postValue(repository.favourite("series", stream, favourite))
    }

    fun getEpisodePlayerApi(streamId: String) = work {
        // Null when the episode isn't in the list from the last getSeasonEpisodeById.
        val extension = SeriesEpisodes.list?.find { it.id == streamId }?.containerExtension
        episodePlayerApiResponse.postValue(XtreamApi.streamUrl("series", streamId, extension))
    }

    /** The movie's favourite mark, then its panel info (merged into [model]) and trailer. */
    fun loadMovieInfo(model: StreamDataModel) = work {
        // Kept so that a later loadStreamUrl can use this movie's container extension.
        movie = model
        favouriteMovieIds.postValue(repository.database.favouriteIds("movie", "favourite"))
        // A failed or unreadable get_vod_info gives null here; the model is still posted below.
        model.merge(runCatching { JSONObject(XtreamApi.action("get_vod_info", "vod_id" to (model.streamId ?: ""))).optJSONObject("info") }.getOrNull())
        moviesInfoMutableLiveData.postValue(model)
        // An empty string when the panel gives no trailer, so observers always get a value.
        movieTrailer.postValue(model.youtubeTrailer ?: "")
    }

    /** The streams of the movie's category ([type] "playlist": of the playlist), [kind] "movie". */
    fun getStreamAllRelatedVideo(categoryId: String?, type: String, kind: String) = work {
        // A null categoryId only matches streams whose categoryId is also null.
        relatedVideos.postValue(ArrayList(repository.database.streams(if (type == "playlist") type else kind).filter { it.categoryId == categoryId }))
    }

    /** The backdrops come with the movie's info (loadMovieInfo), which MovieInfoObserver pages; nothing more is asked. */
    fun getBackdropImage(model: StreamDataModel?) {}

    fun loadStreamUrl(streamId: String) = work {
        // Uses the extension of the last movie passed to loadMovieInfo; it is null before the
        // first one.
        streamUrl.postValue(XtreamApi.streamUrl("movie", streamId, movie?.containerExtension))
    }

    fun addRemoveFavourite(isFavourite: Boolean, stream: StreamDataModel?) = work {
        if (stream != null) addRemoveFavouriteMutableLiveData.postValue(repository.favourite("movie", stream, isFavourite))
    }
}

/** The detail screens' sources: the profile's databases, and TMDB (its server is the "tmdb_url" setting). */
class MovieSeriesRepository(context: Context) {
    val recentWatchDatabase = RecentWatchDatabase(context)
    val database get() = recentWatchDatabase

    /** Sets the favourite mark of [model] to the opposite of [favourite]; the mark now. */
    fun favourite(type: String, model: StreamDataModel, favourite: Boolean): Boolean {
        val now = model.streamId in database.favouriteIds(type, "favourite")
        return if (now == favourite) database.toggleFavourite(type, "favourite", model.streamId ?: "") else now
    }

    /** TMDB's details of the TV show [id] with its credits. */
    fun tmdb(id: String): Tmdb {
        val base = AppPreferences.sharedPreferences?.getString("tmdb_url", null) ?: "https://api.themoviedb.org"
        return Tmdb(JSONObject(readUrl("${base.trimEnd('/')}/3/tv/$id?append_to_response=credits")))
    }
}

/** TMDB's details of a series: what the series screen fills its empty fields from. */
class Tmdb(item: JSONObject) {
    val credits = item.optJSONObject("credits")?.let { Credits(it) }
    val releaseDate = item.text("first_air_date")
    /**
     * A missing array gives an empty list, not null.
     */
    val genres = item.optJSONArray("genres").objects().map { Genre(it.text("name")) }
    val director = item.optJSONArray("created_by").objects().mapNotNull { it.text("name") }.joinToString(", ")
    val backdrop_path = item.text("backdrop_path")
    val overview = item.text("overview")
    /**
     * Null only when the key is missing; an empty array gives optInt's default 0, so duration
     * reads "0 min".
     */
    val runtime: Int? = item.optJSONArray("episode_run_time")?.optInt(0)
    val duration = runtime?.let { "$it min" }
    /**
     * optDouble returns NaN for a missing or non-numeric value; that becomes null.
     */
    val voteAverage: Double? = item.optDouble("vote_average").takeUnless { it.isNaN() }
}

class Credits(item: JSONObject) {
    val castList = item.optJSONArray("cast").objects().map { CastMember(it.text("name"), it.text("character")) }
}

class CastMember(val name: String?, val character: String?)

class Genre(val name: String?)

/**
 * An empty value and the literal text "null" both count as missing: {"overview": "null"} gives
 * null.
 */
private fun JSONObject.text(key: String) = optString(key).takeUnless { it.isEmpty() || it == "null" }

/**
 * A null array gives an empty list. An element that isn't an object throws JSONException.
 */
private fun JSONArray?.objects() = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }
