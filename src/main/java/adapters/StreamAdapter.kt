package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase
import helpers.PopUpHelper
import listeners.StreamSelectListener
import preferences.AppPreferences
import utils.PlayerUtils
import utils.hostActivity

/**
 * Streams of one [type] ("movie", "series", or a home row's "recent_watch_movie" / "recent_watch_series") from
 * [categoryId]; items fill their column when [fillWidth], else keep a row width. With a [listener], taps and the
 * long-press menu go to it; without, a tap opens the stream.
 */
class StreamAdapter(
    private var list: ArrayList<StreamDataModel>,
    private val context: Context,
    private val type: String,
    private val categoryId: String?,
    private val fillWidth: Boolean,
    private val listener: StreamAdapterListener?,
    private val popUpHelper: PopUpHelper,
) : RecyclerView.Adapter<StreamAdapter.Holder>() {

    /**
     * Without a listener, a tap opens the stream and there is no long-press menu.
     */
    constructor(list: ArrayList<StreamDataModel>, context: Context, type: String, categoryId: String?, fillWidth: Boolean = true, popUpHelper: PopUpHelper) :
        this(list, context, type, categoryId, fillWidth, null, popUpHelper)

    /**
     * The channels of [category] in the live player's channel dialog: a tap hands the channel to [selectListener], so
     * does the long-press menu's Options (as a long click); its Favourite toggles the channel's favourite.
     */
    constructor(
        context: Context, list: ArrayList<StreamDataModel>, current: StreamDataModel?, category: CategoryModel?, fillWidth: Boolean,
        popUpHelper: PopUpHelper, selectListener: StreamSelectListener,
    ) : this(list, context, "live", category?.categoryId, fillWidth, object : StreamAdapterListener {
        // Every call passes the category and the whole channel list. The last flag is false for a
        // tap and true for the menu's Options.
        override fun onStreamClick(model: StreamDataModel) = selectListener.onStreamSelected(model, category, list, false)
        override fun onFavouriteClick(model: StreamDataModel) {
            // Toggles the live favourite straight in a new StreamDatabase, without asking the
            // host.
            StreamDatabase(context).toggleFavourite("live", "favourite", model.streamId ?: "")
        }
        override fun onItemRemoved(model: StreamDataModel) {}
        override fun onItemMenuClick(model: StreamDataModel) = selectListener.onStreamSelected(model, category, list, true)
        override fun onRowChanged(type: String?) {}
    }, popUpHelper)

    interface StreamAdapterListener {
        fun onStreamClick(model: StreamDataModel)
        fun onFavouriteClick(model: StreamDataModel)
        fun onItemRemoved(model: StreamDataModel)
        fun onItemMenuClick(model: StreamDataModel)

        /** The row of this adapter's type changed and should be read again. */
        fun onRowChanged(type: String?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val subtitle: TextView = view.findViewById(R.id.tvSubtitle)
        val progress: ProgressBar = view.findViewById(R.id.pbEpg)

        /** The stream's name, hidden while the settings hide the names of its type ("isHideMovieName", …). */
        fun bindName(model: StreamDataModel) {
            name.text = model.name
            // The key comes from the stream type with its first letter upper-cased: "series" reads
            // "isHideSeriesName". A null type reads "isHidenullName".
            val hide = AppPreferences.getBoolean("isHide${model.streamType?.replaceFirstChar { it.uppercase() }}Name", false)
            name.visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_stream, parent, false)
        // A fixed row width replaces the layout's width when items do not fill their column.
        if (!fillWidth) view.layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.row_item_width)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        holder.bindName(model)
        holder.itemView.setOnClickListener {
            // onStreamClick returns Unit, so the player opens only when there is no listener.
            listener?.onStreamClick(model) ?: PlayerUtils.open(context.hostActivity, model)
        }
        // Without a listener, no long-press handler is set. Every holder in this adapter shares
        // the same listener, so a recycled row cannot keep a different one.
        val listener = listener ?: return
        holder.itemView.setOnLongClickListener { view ->
            val options = arrayListOf(context.getString(R.string.favourite_toggle), context.getString(R.string.options))
            val recent = categoryId == CategoryModel.RECENT_WATCH
            // The remove option exists only in the recently watched row, so index 2 can only come
            // from there.
            if (recent) options.add(context.getString(R.string.remove_from_recent))
            popUpHelper.show(view, options) {
                when (it) {
                    0 -> listener.onFavouriteClick(model)
                    1 -> listener.onItemMenuClick(model)
                    else -> {
                        // The host removes the item, then is asked to reload the row. This
                        // adapter's list is not changed here.
                        listener.onItemRemoved(model)
                        listener.onRowChanged(type)
                    }
                }
            }
            true
        }
    }

    override fun getItemCount() = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(streams: ArrayList<StreamDataModel>) {
        // Copies the streams, so later changes to the caller's list do not reach the adapter
        // without a notify.
        list = ArrayList(streams)
        notifyDataSetChanged()
    }
}
