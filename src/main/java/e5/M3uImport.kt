package e5

import android.content.Context
import androidx.annotation.StringRes
import com.multi.extrem.R
import com.velbevel.devplayer.viewmodels.ImportViewModel
import org.json.JSONArray
import org.json.JSONObject
import prefs.SessionPrefs
import utils.readUrl
import utils.showToast
import java.net.ProtocolException

/** Starts a fresh playlist import: the previous session's content and guide go, so only the playlist's remains. */
fun ImportViewModel.importM3u() = database.clearContent()

/**
 * Downloads the session's playlist (SessionPrefs "url") and stores its #EXTINF entries as categories (their
 * group-title) and streams (name, tvg-logo, tvg-id, the entry's URL as direct_source) of type movie, series or
 * live, as the URL path (/movie/, /series/) or the group's name says; then sets loginEvent to true.
 */
class M3uLoadTask(private val viewModel: ImportViewModel) : Runnable {

    override fun run() {
        // A missing "url" preference passes an empty string to readUrl.
        val lines = readUrl(SessionPrefs.sharedPreferences?.getString("url", "")).lines()
        val types = listOf("movie" to R.string.movies, "series" to R.string.series, "live" to R.string.live)
        // linkedMapOf keeps groups in first-seen order, which is the order in which categories are
        // saved.
        val categories = types.associate { it.first to linkedMapOf<String, String>() }
        val streams = types.associate { it.first to JSONArray() }
        var info: String? = null
        // An #EXTINF line is held in info; the next line that is neither blank nor a comment is
        // the URL it describes.
        for (line in lines.map { it.trim() }) {
            if (line.startsWith("#EXTINF")) info = line
            // The skip comes after info is set, so other # lines between #EXTINF and its URL keep
            // it.
            if (line.isEmpty() || line.startsWith("#")) continue
            // key="value" pairs, e.g. tvg-id="ch1" group-title="News" gives {tvg-id=ch1,
            // group-title=News}; a URL without #EXTINF gets none.
            val attributes = Regex("([\\w-]+)=\"([^\"]*)\"").findAll(info ?: "").associate { it.groupValues[1] to it.groupValues[2] }
            val group = attributes["group-title"].orEmpty()
            // The URL path is checked before the group, and movie before series, so a group naming
            // both counts as a movie.
            val type = when {
                "/movie/" in line || group.contains("movie", true) || group.contains("vod", true) -> "movie"
                "/series/" in line || group.contains("series", true) -> "series"
                else -> "live"
            }
            val ids = categories.getValue(type)
            // Ids run across all three types, so none repeats: with 2 movie groups, a first live
            // group gets "3".
            val categoryId = ids.getOrPut(group) { "${categories.values.sumOf { it.size } + 1}" }
            val list = streams.getValue(type)
            // The name follows the comma after the last quote: #EXTINF:-1
            // group-title="News",Channel 1 gives "Channel 1".
            val name = info?.let { it.substring(it.lastIndexOf('"') + 1).substringAfter(",").trim() }.orEmpty()
            // stream_id is the file name without extension, e.g. .../123.mp4 gives "123"; if
            // empty, the entry's 1-based number, the same as "num".
            list.put(JSONObject().put("num", list.length() + 1).put("name", name).put("stream_type", type)
                .put("stream_id", line.substringAfterLast('/').substringBefore('.').ifEmpty { "${list.length() + 1}" })
                .put("stream_icon", attributes["tvg-logo"].orEmpty()).put("epg_channel_id", attributes["tvg-id"].orEmpty())
                .put("category_id", categoryId).put("direct_source", line))
            // Reset so a URL without its own #EXTINF does not reuse the previous entry's name and
            // group.
            info = null
        }
        for ((type, label) in types) {
            val context = viewModel.toastHelper.context
            // A status message names each type before it is saved.
            viewModel.statusEvent.postValue("${context.getString(R.string.saving)} ${context.getString(label)}")
            viewModel.database.saveCategories(type, JSONArray(categories.getValue(type).map { (group, id) ->
                JSONObject().put("category_id", id).put("category_name", group).put("parent_id", 0)
            }))
            viewModel.database.saveStreams(type, streams.getValue(type))
        }
        // Posted only after all three types are saved; an earlier exception leaves the reporting
        // to M3uLoader.
        viewModel.loginEvent.postValue(true)
    }
}

/**
 * Runs a playlist load off the main thread. A failure there is told as ImportM3uActivity tells one thrown at once:
 * its message through toastHelper, then loginEvent set to false.
 */
class M3uLoader(private val viewModel: ImportViewModel) {
    fun load(task: M3uLoadTask) {
        Thread {
            try {
                // The task runs on this thread; any Throwable, Errors included, lands in the
                // catch.
                task.run()
            } catch (e: Throwable) {
                e.printStackTrace()
                // ProtocolException gets the generic message; every other failure gets the file
                // message.
                viewModel.toastHelper.showToast(if (e is ProtocolException) R.string.something_went_wrong else R.string.unable_load_file)
                viewModel.loginEvent.postValue(false)
            }
        }.start()
    }
}

/** Toasts of the import, shown from any thread. */
class ToastHelper(val context: Context) {
    fun showToast(@StringRes text: Int) = context.getString(text).showToast()
}
