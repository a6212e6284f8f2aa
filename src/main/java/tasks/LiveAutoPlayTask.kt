package tasks

import data.RecentWatchDatabase
import com.velbevel.devplayer.activities.DashboardActivity
import utils.LoadingDialogs
import utils.PlayerUtils

/** Plays the last watched live channel, once the dashboard's loading dialog has shown. */
class LiveAutoPlayTask(private val activity: DashboardActivity, private val item: RecentWatchDatabase.WatchItem) : Runnable {
    override fun run() {
        LoadingDialogs.dismiss()
        // The dialog closes either way; playback starts only while the dashboard is not finishing.
        if (!activity.isFinishing) PlayerUtils.play(activity, item.stream, item.stream.categoryId, "live")
    }
}
