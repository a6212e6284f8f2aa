package helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.multi.extrem.R
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import listeners.RefreshListener
import javax.inject.Inject

/** The dialogs about one stream. */
class DialogManager @Inject constructor(private val database: RecentWatchDatabase) {

    /** The options of [model]: favourite or not, and out of the watched list; a change calls [listener]. */
    fun showStreamOptions(context: Context, model: StreamDataModel, listener: RefreshListener, seriesId: String?) {
        val options = arrayOf(context.getString(R.string.favourite_toggle), context.getString(R.string.remove_from_recent))
        AlertDialog.Builder(context).setTitle(model.name).setItems(options) { _, which ->
            if (which == 0) database.toggleFavourite(model.streamType ?: "movie", "favourite", model.streamId ?: "")
            else database.removeWatch(model)
            listener.onRefresh()
        }.show()
    }
}
