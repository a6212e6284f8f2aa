/*
 * Lists a category's channels, each row showing the name and the programme on air now. Binding
 * looks that programme up in a StreamDatabase opened for this adapter, and two stored settings
 * decide whether the text and its progress bar show. A tap hands the row's model to the Callback.
 */
package livetv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.StreamAdapter
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase
import helpers.PopUpHelper
import preferences.AppPreferences

/** The live EPG grid: each channel of [category] with the programme it shows now; a tap goes to [callback]. */
class StreamGridAdapter(
    private val context: Context,
    private var list: ArrayList<StreamDataModel>,
    liveIds: List<String>?,
    category: CategoryModel?,
    inSearch: Boolean,
    popupHelper: PopUpHelper,
    private val callback: Callback,
) : RecyclerView.Adapter<StreamAdapter.Holder>() {
    private val database = StreamDatabase(context)

    fun interface Callback {
        fun onStreamClick(model: StreamDataModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StreamAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_stream, parent, false))

    override fun onBindViewHolder(holder: StreamAdapter.Holder, position: Int) {
        val model = list[position]
        holder.bindName(model)
        // The pair's first value is the programme text and its second the bar's progress. Null
        // means no programme, so the row gets the no-programme text and progress 0.
        val now = database.nowPlaying(model.epgChannelId)
        holder.subtitle.text = now?.first ?: context.getString(R.string.no_programme)
        // The settings' "hideEpg" is the box "Show the EPG" (on by default); "hideEpgProgressbar" hides the bar.
        val showEpg = AppPreferences.getBoolean("hideEpg", true)
        holder.subtitle.visibility = if (showEpg) View.VISIBLE else View.GONE
        holder.progress.progress = now?.second ?: 0
        // The bar needs the EPG shown, a programme found and "hideEpgProgressbar" stored as false;
        // its default of true keeps the bar hidden until that setting is turned off.
        holder.progress.visibility = if (showEpg && now != null && !AppPreferences.getBoolean("hideEpgProgressbar", true)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { callback.onStreamClick(model) }
    }

    override fun getItemCount() = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(streams: ArrayList<StreamDataModel>) {
        // Copies the given list, so the caller's later changes don't reach the adapter; every row
        // is then redrawn.
        list = ArrayList(streams)
        notifyDataSetChanged()
    }
}
