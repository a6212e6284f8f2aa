package utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.activities.PlayerActivity
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import database.ParentalControlDatabase
import org.json.JSONObject

object PlayerUtils {

    /** Where [stream] of content [type] plays: an M3U entry's own address, else the session panel's. */
    fun streamUrl(stream: StreamDataModel, type: String): String {
        val source = JSONObject(stream.json).optString("direct_source")
        if (isM3uCode && source.isNotEmpty()) return source
        return XtreamApi.streamUrl(type, stream.streamId, stream.containerExtension)
    }

    /** Plays [model] of content [type] from the category [categoryId] in the player, and records it as watched. */
    fun play(activity: FragmentActivity, model: StreamDataModel, categoryId: String?, type: String) {
        RecentWatchDatabase(activity).addWatch(model)
        if (type == "movie") DashboardState.refreshRecentMovies = true
        if (type == "series") DashboardState.refreshRecentSeries = true
        val intent = Intent().putExtra("model", model).putExtra("type", type).putExtra("categoryId", categoryId)
        activity.startActivity(intent.setClass(activity, PlayerActivity::class.java))
    }

    /**
     * A tap on a stream in a list: a locked category asks the parental PIN first; a movie or series opens its
     * detail screen, a channel plays.
     */
    fun open(activity: FragmentActivity, model: StreamDataModel) {
        val database = ParentalControlDatabase(activity)
        val pin = database.getPin()
        val go = {
            val type = model.streamType ?: "movie"
            val intent = Intent().putExtra("type", type).putExtra("model", model)
            when (type) {
                "series" -> activity.startActivity(intent.setClass(activity, SeriesDetailActivity::class.java))
                "movie" -> activity.startActivity(intent.setClass(activity, MovieDetailActivity::class.java))
                else -> play(activity, model, model.categoryId, type)
            }
        }
        if (pin.isNotEmpty() && database.isLocked(model.streamType, model.categoryId)) {
            DialogUtils.showPinDialog(activity, database, pin) { go() }
        } else go()
    }
}
