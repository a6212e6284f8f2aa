package livetv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.StreamAdapter
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase
import helpers.PopUpHelper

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
        holder.name.text = model.name
        val now = database.nowPlaying(model.epgChannelId)
        holder.subtitle.text = now ?: context.getString(R.string.no_programme)
        holder.subtitle.visibility = android.view.View.VISIBLE
        holder.itemView.setOnClickListener { callback.onStreamClick(model) }
    }

    override fun getItemCount() = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(streams: ArrayList<StreamDataModel>) {
        list = ArrayList(streams)
        notifyDataSetChanged()
    }
}
