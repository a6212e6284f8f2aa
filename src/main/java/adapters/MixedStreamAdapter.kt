/*
 * Builds one backdrop page per stream, showing its name and a favourite toggle. The toggle's
 * starting state comes from the database's favourite ids for the stream's type. The icon flips its
 * own selected state at once and leaves storing the change to the listener. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild every
 * page and read the favourites again.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.multi.extrem.R
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDatabase

/** The home backdrop: one page per stream, movies and series mixed, with a favourite button. */
class MixedStreamAdapter(
    private val activity: FragmentActivity,
    private val list: ArrayList<StreamDataModel>?,
    private val database: StreamDatabase,
    private val listener: MixedStreamListener,
) : PagerAdapter() {

    interface MixedStreamListener {
        fun onStreamClick(model: StreamDataModel)
        fun onFavouriteClick(model: StreamDataModel)
        fun onAdaptersRefreshed(favouriteType: Int)
        fun onRefreshRequested(refresh: Boolean)
    }

    /**
     * A null list means zero pages. The !! in instantiateItem relies on the pager never asking for
     * a page when the count is 0.
     */
    override fun getCount() = list?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val model = list!![position]
        val page = LayoutInflater.from(activity).inflate(R.layout.item_backdrop, container, false)
        page.findViewById<TextView>(R.id.tvName).text = model.name
        // A stream without a type is checked against the movie favourites.
        val type = model.streamType ?: "movie"
        page.findViewById<ImageView>(R.id.ivFavourite).apply {
            // The database is queried each time a page is instantiated.
            isSelected = model.streamId in database.favouriteIds(type, "favourite")
            setOnClickListener { isSelected = !isSelected; listener.onFavouriteClick(model) }
        }
        page.setOnClickListener { listener.onStreamClick(model) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun getItemPosition(item: Any) = POSITION_NONE
}
