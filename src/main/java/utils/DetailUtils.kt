package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import com.multi.extrem.R
import com.velbevel.devplayer.activities.PlayerActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import preferences.AppPreferences

/** The theme the user picked ("themes" 1..5 in ThemeActivity, 4 when unset) as the detail screens show it. */
object ThemeUtils {
    private fun themeColor(context: Context): Int {
        val colors = context.resources.obtainTypedArray(R.array.theme_colors)
        val index = (AppPreferences.getInt("themes", 4) - 1).coerceIn(0, colors.length() - 1)
        return colors.getColor(index, Color.BLACK).also { colors.recycle() }
    }

    fun applyTheme(activity: Activity) = activity.window.setBackgroundDrawable(ColorDrawable(themeColor(activity)))

    /** The shade over a backdrop's lower edge, into the theme's colour. */
    fun getBackground(context: Context) =
        GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(themeColor(context), Color.TRANSPARENT))
}

object FeatureUtils {
    /** Downloads are offered when the "downloadEnable" setting is on (off unless set). */
    fun isDownloadEnabled(): Boolean = AppPreferences.getBoolean("downloadEnable", false)
}

object ApiUtils {
    /** An Xtream panel's episode is played once the view model has its stream URL. */
    fun shouldFetchEpisodeInfo(): Boolean = isXtreamCode
}

/** Closes the season dialog once a season is picked. */
class DismissDialogListener(private val dialog: Dialog) : () -> Unit {
    override fun invoke() = dialog.dismiss()
}

object PlayerLauncher {
    /**
     * Plays [episodeSeason] (else the first of [episodeList]) of [series] in PlayerActivity
     * (extras "model", "type" = "series", "episodes" = the models of [episodeList], the next one's list), recording it
     * as the series' last watched episode, which its screen resumes.
     */
    fun launchEpisode(activity: Activity, episodeSeason: EpisodeSeasonModel?, episodeList: ArrayList<EpisodeSeasonModel>, series: StreamDataModel?) {
        val episode = episodeSeason ?: episodeList.firstOrNull() ?: return
        series?.let {
            it.selectedEpisodeId = episode.id
            it.selectedSeason = episode.seasonNumber
            RecentWatchDatabase(activity).addWatch(it)
            DashboardState.refreshRecentSeries = true
        }
        fun model(item: EpisodeSeasonModel) = StreamDataModel().apply {
            streamType = "series"; streamId = item.id; containerExtension = item.containerExtension
            name = "${series?.name ?: ""} S${item.seasonNumber ?: 0}E${item.episodeNumber} ${item.title}".trim()
            streamIcon = series?.streamIcon; categoryId = series?.categoryId
        }
        val episodes = ArrayList(episodeList.map { model(it) })
        activity.startActivity(Intent(activity, PlayerActivity::class.java).putExtra("model", model(episode)).putExtra("type", "series")
            .putParcelableArrayListExtra("episodes", episodes))
    }
}
