package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.multi.extrem.R
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import listeners.RefreshListener
import utils.PlayerUtils
import javax.inject.Inject

/** The dialogs about one stream. */
class DialogManager @Inject constructor(private val database: RecentWatchDatabase) {

    /**
     * The options of [model]: favourite or not, out of the watched list (a change calls [listener]), or, a movie or a
     * live channel, play in an external player (MX Player, VLC).
     */
    fun showStreamOptions(context: Context, model: StreamDataModel, listener: RefreshListener, seriesId: String?) {
        // A series (the show, not an episode) has no address to play: the external players are for the others.
        val players = if (model.streamType == "series") arrayOf() else arrayOf(context.getString(R.string.play_in_mx_player), context.getString(R.string.play_in_vlc))
        // The two fixed options come first, so indexes 0 and 1 never shift; 2 and 3 exist only
        // when players were added.
        val options = arrayOf(context.getString(R.string.favourite_toggle), context.getString(R.string.remove_from_recent)) + players
        AlertDialog.Builder(context).setTitle(model.name).setItems(options) { _, which ->
            when (which) {
                // A missing type counts as movie, a missing id as an empty string.
                0 -> database.toggleFavourite(model.streamType ?: "movie", "favourite", model.streamId ?: "")
                1 -> database.removeWatch(model)
                else -> return@setItems context.startActivity(Intent(context, ExternalPlayerActivity::class.java)
                    .putExtra("url", PlayerUtils.streamUrl(model, model.streamType ?: "movie"))
                    .putExtra("player_type", if (which == 2) "mx" else "vlc"))
            }
            // Called after either list change: the favourite toggle or the removal.
            listener.onRefresh()
        }.show()
    }

    /**
     * Adds [streamDataModel] to one of the user's playlists (the Playlist tab's categories), or to a new one named in
     * a second dialog.
     */
    fun showPlaylistDialog(activity: Activity, streamDataModel: StreamDataModel, continueList: Any?, seriesId: String?) {
        // names lists the playlists in order and then the new-playlist entry, so which ==
        // playlists.size means a new one.
        val playlists = database.categories("playlist")
        val names = playlists.map { it.categoryName ?: "" } + activity.getString(R.string.new_playlist)
        AlertDialog.Builder(activity).setTitle(R.string.add_to_playlist).setItems(names.toTypedArray<CharSequence>()) { _, which ->
            if (which < playlists.size) addToPlaylist(activity, playlists[which].categoryId, streamDataModel)
            else {
                // With an id, Android saves and restores the typed name along with the view's
                // state.
                val input = EditText(activity).apply { id = R.id.etPlaylistName }
                AlertDialog.Builder(activity).setTitle(R.string.new_playlist).setView(input)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val name = input.text.toString().trim()
                        // A blank name creates nothing; otherwise the stream goes into the
                        // playlist whose id addPlaylist returns.
                        if (name.isNotEmpty()) addToPlaylist(activity, database.addPlaylist(name), streamDataModel)
                    }
                    .setNegativeButton(R.string.cancel, null).show()
            }
        }.show()
    }

    fun showAddToPlaylistDialog(activity: Activity, model: StreamDataModel, continueList: Any?, seriesId: String?) =
        showPlaylistDialog(activity, model, continueList, seriesId)

    private fun addToPlaylist(context: Context, playlistId: String, model: StreamDataModel) {
        database.addToPlaylist(playlistId, model)
        Toast.makeText(context, R.string.added_to_playlist, Toast.LENGTH_SHORT).show()
    }
}
