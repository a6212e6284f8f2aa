/*
 * Builds the address of a movie or an episode and queues it in the system DownloadManager under
 * the item's title. Both public methods end in enqueue, whose notification shows while the file
 * downloads and stays after it completes.
 */
package download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import utils.PlayerUtils
import utils.XtreamApi
import javax.inject.Inject

/** Saves a movie (from where it plays) or an episode of the session's panel through the system's DownloadManager. */
class DownloadHelper @Inject constructor() {
    fun startDownload(context: Context, model: StreamDataModel, continueWatch: Any?) =
        enqueue(context, model.name, PlayerUtils.streamUrl(model, "movie"))

    fun download(context: Context, continueWatch: Any?, model: EpisodeSeasonModel?) {
        // A null episode queues nothing. Otherwise the address is made from the series path, the
        // episode's id and its container extension.
        model?.let { enqueue(context, it.title, XtreamApi.streamUrl("series", it.id, it.containerExtension)) }
    }

    private fun enqueue(context: Context, title: String?, url: String) {
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
            DownloadManager.Request(Uri.parse(url)).setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        )
    }
}
