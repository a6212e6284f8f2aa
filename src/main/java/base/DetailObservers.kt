package base

import adapters.StreamAdapter
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.multi.extrem.R
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import databinding.IncludeStreamInfoBinding
import helpers.PopUpHelper
import utils.ConnectionUtils
import utils.ViewUtils

/** The movie's trailer id arrived: the trailer button shows when there is one, and the trailer is set up. */
class TrailerUrlObserver(private val activity: MovieDetailActivity) : (String) -> Unit {
    override fun invoke(trailer: String) {
        // An empty id hides the button, but setupTrailer is still called.
        ViewUtils.show(activity.binding.btnTrailer, trailer.isNotEmpty())
        activity.setupTrailer()
    }
}

/** The favourites of the profile: the movie's heart follows them. */
class FavouriteMoviesObserver(private val activity: MovieDetailActivity) : (Set<String>) -> Unit {
    /**
     * With no stream model the heart shows as off.
     */
    override fun invoke(ids: Set<String>) = favourite(activity, activity.streamModel?.streamId in ids)
}

/** A favourite toggle's result: the heart follows it and a toast tells it. */
class AddFavouriteObserver(private val activity: MovieDetailActivity) : (Boolean) -> Unit {
    override fun invoke(isFavourite: Boolean) {
        favourite(activity, isFavourite)
        val message = if (isFavourite) R.string.added_to_favourites else R.string.removed_from_favourites
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}

private fun favourite(activity: MovieDetailActivity, isFavourite: Boolean) {
    activity.isFavourite = isFavourite
    ConnectionUtils.setFavouriteIcon(activity.binding.includeFavPlaylistTrailerLayout.ivFavouriteHeart, isFavourite)
}

/** The movie's panel info: its rows show what it has, the rating in stars, and its backdrops join the pager. */
class MovieInfoObserver(private val activity: MovieDetailActivity) : (StreamDataModel) -> Unit {
    override fun invoke(model: StreamDataModel) {
        ViewUtils.hide(activity.binding.includeInfo.progressBarDetailsLoading, true)
        val info = IncludeStreamInfoBinding(activity.binding.includeInfo.infoLayout)
        // A row is hidden when its value is null or empty. Its text is set either way.
        val row = { layout: View, text: TextView, value: String? ->
            text.text = value
            ViewUtils.show(layout, !value.isNullOrEmpty())
        }
        row(info.layoutReleaseDate, info.tvReleaseDate, model.releaseDate)
        row(info.layoutGenre, info.tvGenre, model.genre)
        row(info.layoutDirector, info.tvDirector, model.director)
        row(info.layoutCast, info.tvCast, model.cast)
        row(info.layoutDuration, info.tvDuration, model.duration)
        // Plot wins whenever it is not null. An empty plot hides the row even when a description
        // exists.
        row(info.layoutDescription, info.tvDescription, model.plot ?: model.description)
        // A ten-point rating, possibly with a decimal comma, as five stars.
        info.ratingBar.rating = ConnectionUtils.toSafeFloat(model.rating?.replace(",", ".") ?: "") / 2
        // For example, "8,4" becomes 8.4 and then 4.2 stars. A rating that comes to 0 hides the
        // row.
        ViewUtils.show(info.layoutRating, info.ratingBar.rating > 0)
        activity.setInfoHidden(false)
        // Paths are comma separated. Empty pieces and paths already in the list are dropped, so
        // repeated info adds no duplicate pages.
        val backdrops = model.backdropPath?.split(",")?.filter { it.isNotEmpty() && it !in activity.backdropList }.orEmpty()
        // The pager is rebuilt only when new pages arrived. loadBackdrop below runs in every case.
        if (backdrops.isNotEmpty()) {
            activity.backdropList.addAll(backdrops)
            activity.setupBackdropPager()
        }
        activity.loadBackdrop()
    }
}

/** The movies of the same category, in a row; a tap opens one. */
class RelatedVideosObserver(private val activity: MovieDetailActivity) : (ArrayList<StreamDataModel>) -> Unit {
    override fun invoke(list: ArrayList<StreamDataModel>) {
        ViewUtils.hide(activity.binding.progressBarRelatedVideos, true)
        // Every new list gets a fresh adapter, which replaces the old one.
        activity.binding.recyclerView.adapter = StreamAdapter(list, activity, "movie", activity.categoryId, false, PopUpHelper())
    }
}
