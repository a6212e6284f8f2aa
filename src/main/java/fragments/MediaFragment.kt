/*
 * Queries MediaStore once, when the view is created, sorted by display name, and fills two
 * parallel lists: content URIs and names. The ListView shows the names, and a tap uses the same
 * position to pick the URI it plays.
 */
package fragments

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.multi.extrem.R
import utils.ToastUtils

/**
 * The device's video ("type" = "type_video") or audio ("type_audio") files from MediaStore, by name; a tap plays
 * one in the player the system offers for it.
 */
class MediaFragment : Fragment(R.layout.fragment_media) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any other type, or none at all, lists audio.
        val video = arguments?.getString("type") == "type_video"
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val uris = ArrayList<Uri>()
        val names = ArrayList<String>()
        requireContext().contentResolver.query(
            collection, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME), null, null,
            MediaStore.MediaColumns.DISPLAY_NAME
        )?.use {
            while (it.moveToNext()) {
                // Appending the row id to the collection's URI gives each file its own content
                // URI.
                uris.add(ContentUris.withAppendedId(collection, it.getLong(0)))
                // A null name becomes an empty label but keeps its slot, so positions in names
                // still match uris.
                names.add(it.getString(1) ?: "")
            }
        }
        val list = view.findViewById<ListView>(R.id.listView)
        list.emptyView = view.findViewById(R.id.tvEmpty)
        list.adapter = ArrayAdapter(requireContext(), R.layout.item_media, names)
        // The read grant lets the app that plays the file open this content URI.
        list.setOnItemClickListener { _, _, position, _ ->
            val play = Intent(Intent.ACTION_VIEW).setDataAndType(uris[position], if (video) "video/*" else "audio/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(play)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles the type, so a toast says so instead of the app
                // crashing.
                ToastUtils.makeText(2000, 2, requireContext(), getString(R.string.no_player)).show()
            }
        }
    }
}
