/*
 * Holds the detail screen's list adapters and its backdrop pager. EpisodeAdapter reuses
 * StreamAdapter's holder and item layout, and it routes taps and the long-press download entry to
 * its Callback. SeasonAdapter shows season numbers in a stock one-line layout and highlights the
 * active season. On a pick it reports the season and then runs dialogClose. ViewPagerAdapter
 * builds one cropped ImageView per URL and uses that view as the pager's key object.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.multi.extrem.R
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import helpers.PopUpHelper
import utils.FeatureUtils

/** The episodes of one season: a tap goes to [callBack]'s onEpisodeClick, a long press offers the download when enabled. */
class EpisodeAdapter(
    private val episodeList: ArrayList<EpisodeSeasonModel>,
    private val callBack: Callback,
    backdropList: ArrayList<String>?,
    selectedStream: StreamDataModel?,
    private val popUpHelper: PopUpHelper,
    listener: View.OnClickListener,
) : RecyclerView.Adapter<StreamAdapter.Holder>() {

    interface Callback {
        fun startDownload(model: EpisodeSeasonModel?)
        fun onEpisodeClick(view: View, episodeModel: EpisodeSeasonModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stream, parent, false)
        // The parent handed in is the RecyclerView itself. Only a horizontally scrolling list gets
        // the fixed row width; a vertical one keeps the layout's own width.
        if ((parent as RecyclerView).layoutManager?.canScrollHorizontally() == true) {
            view.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.row_item_width)
        }
        return StreamAdapter.Holder(view)
    }

    override fun onBindViewHolder(holder: StreamAdapter.Holder, position: Int) {
        val episode = episodeList[position]
        // For example, episode 3 titled "Pilot" shows "E3 Pilot".
        holder.name.text = "E${episode.episodeNumber} ${episode.title}"
        holder.itemView.setOnClickListener { callBack.onEpisodeClick(it, episode) }
        holder.itemView.setOnLongClickListener { view ->
            FeatureUtils.isDownloadEnabled().also {
                // The popup has a single entry, so any pick starts this episode's download.
                if (it) popUpHelper.show(view, listOf(view.context.getString(R.string.detail_download))) { callBack.startDownload(episode) }
            }
        }
    }

    override fun getItemCount() = episodeList.size
}

/** The season dialog's list: [activeSeason] in the accent colour; a pick selects it and closes the dialog. */
class SeasonAdapter(
    private val list: ArrayList<Int>,
    private val activeSeason: Int,
    private val listener: Listener,
    private val context: Context,
    private val dialogClose: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun selectSeason(season: Int, initialLoad: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val season = list[position]
        (holder.itemView as TextView).apply {
            text = "${context.getString(R.string.sessons)} $season"
            setTextColor(ContextCompat.getColor(context, if (season == activeSeason) R.color.colorAccent else R.color.textPrimary))
            setOnClickListener {
                // initialLoad is false to mark a user pick. The dialog closes only after the
                // listener has run.
                listener.selectSeason(season, false)
                dialogClose()
            }
        }
    }

    override fun getItemCount() = list.size
}

/** A backdrop pager's pages: one image per URL. */
class ViewPagerAdapter(private val context: Context, private val urls: ArrayList<String>) : PagerAdapter() {
    override fun getCount() = urls.size

    /**
     * The page key is the page view itself, so instantiateItem returns the view and destroyItem
     * can remove it directly.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.bg_poster)
        }
        // An empty URL is never handed to Picasso, so that page shows only the bg_poster
        // background.
        if (urls[position].isNotEmpty()) Picasso.get().load(urls[position]).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}

typealias BackdropPagerAdapter = ViewPagerAdapter
