/*
 * Binds the series and movie detail screens and the YouTube player screen. The detail bindings
 * resolve their views in the constructor and compose smaller bindings. The action row and the info
 * rows are wrapped from their include roots. MovieTopDetailsBinding and MovieInfoBinding receive
 * the whole activity root instead, so their lookups search the entire screen and their getRoot()
 * is the activity root. Several ad, app-bar and button fields are fixed at null or nullable, so
 * callers must use safe calls on them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.multi.extrem.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/** Binding of include_fav_playlist_trailer, the detail screens' row of actions. */
class IncludeFavPlaylistTrailerBinding(private val rootView: View) : ViewBinding {
    /**
     * All ten action views are resolved inside the include root given, so ids that also appear
     * elsewhere on the screen do not interfere with this row.
     */
    val layoutPlay: View = rootView.findViewById(R.id.layoutPlay)
    val tvWatchTitle: TextView = rootView.findViewById(R.id.tvWatchTitle)
    val layoutFavourite: View = rootView.findViewById(R.id.layoutFavourite)
    val ivFavouriteHeart: ImageView = rootView.findViewById(R.id.ivFavouriteHeart)
    val layoutPlaylist: View = rootView.findViewById(R.id.layoutPlaylist)
    val layoutTrailer: View = rootView.findViewById(R.id.layoutTrailer)
    val layoutWatchTrailer: View = rootView.findViewById(R.id.layoutWatchTrailer)
    val layoutDownload: View = rootView.findViewById(R.id.layoutDownload)
    val layoutInfo: View = rootView.findViewById(R.id.layoutInfo)
    val layoutBox: View = rootView.findViewById(R.id.layoutBox)

    override fun getRoot(): View = rootView
}

/** Binding of include_stream_info: rating, release date, genre, director, cast, duration and description rows. */
class IncludeStreamInfoBinding(private val rootView: View) : ViewBinding {
    val layoutRating: View = rootView.findViewById(R.id.layoutRating)
    val ratingBar: RatingBar = rootView.findViewById(R.id.ratingBar)
    val layoutReleaseDate: View = rootView.findViewById(R.id.layoutReleaseDate)
    val tvReleaseDate: TextView = rootView.findViewById(R.id.tvReleaseDate)
    val layoutGenre: View = rootView.findViewById(R.id.layoutGenre)
    val tvGenre: TextView = rootView.findViewById(R.id.tvGenre)
    val layoutDirector: View = rootView.findViewById(R.id.layoutDirector)
    val tvDirector: TextView = rootView.findViewById(R.id.tvDirector)
    val layoutCast: View = rootView.findViewById(R.id.layoutCast)
    val tvCast: TextView = rootView.findViewById(R.id.tvCast)
    val layoutDuration: View = rootView.findViewById(R.id.layoutDuration)
    val tvDuration: TextView = rootView.findViewById(R.id.tvDuration)
    val layoutDescription: View = rootView.findViewById(R.id.layoutDescription)
    val tvDescription: TextView = rootView.findViewById(R.id.tvDescription)

    override fun getRoot(): View = rootView
}

/** Binding of activity_series_detail. */
class ActivitySeriesDetailBinding(private val rootView: View) : ViewBinding {
    val layoutBackDrop: View = rootView.findViewById(R.id.layoutBackDrop)
    val viewPager: ViewPager = rootView.findViewById(R.id.viewPager)
    val rlShadow: View = rootView.findViewById(R.id.rlShadow)
    val rlSideShadow: View = rootView.findViewById(R.id.rlSideShadow)
    val indicator: ScrollingPagerIndicator = rootView.findViewById(R.id.indicator)
    val ivPlay: View = rootView.findViewById(R.id.ivPlay)
    val youtubePlayerView: YouTubePlayerView = rootView.findViewById(R.id.youtubePlayerView)
    val tvSeriesName: TextView = rootView.findViewById(R.id.tvSeriesName)
    /**
     * Both includes are wrapped from their own roots, so ids such as layoutPlay are found only
     * within the action row and tvGenre only within the info rows.
     */
    val includeFavPlaylistTrailerLayout = IncludeFavPlaylistTrailerBinding(rootView.findViewById(R.id.includeFavPlaylistTrailerLayout))
    val includeInfoLayout = IncludeStreamInfoBinding(rootView.findViewById(R.id.includeInfoLayout))
    val castRecyclerView: RecyclerView = rootView.findViewById(R.id.castRecyclerView)
    val llSeasonFocus: View = rootView.findViewById(R.id.llSeasonFocus)
    val seasonTitleView: View = rootView.findViewById(R.id.seasonTitleView)
    val tvSeasonTitle: TextView = rootView.findViewById(R.id.tvSeasonTitle)
    val ivDown: View = rootView.findViewById(R.id.ivDown)
    val ivSort: View = rootView.findViewById(R.id.ivSort)
    val ivType: View = rootView.findViewById(R.id.ivType)
    val tvCurrentEpisodeName: TextView = rootView.findViewById(R.id.tvCurrentEpisodeName)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val tvNoDataFound: View = rootView.findViewById(R.id.tvNoDataFound)
    val ivMainBack: View = rootView.findViewById(R.id.ivMainBack)
    /**
     * The progress include's root must be a LinearLayout, because bind casts it.
     */
    val includeProgressBar = IncludeProgressBarBinding.bind(rootView.findViewById(R.id.includeProgressBar))
    /**
     * Not looked up, so both stay null in this screen's binding.
     */
    val rlAds: View? = null
    val rlAds2: View? = null

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySeriesDetailBinding(inflater.inflate(R.layout.activity_series_detail, null, false))
    }
}

/** The movie screen's top: backdrop pager with its shade and dots, name and play button. */
class MovieTopDetailsBinding(private val rootView: View) : ViewBinding {
    /**
     * Looked up from whatever root the caller passes. ActivityMovieNewDetailBinding passes the
     * activity root, so these ids resolve against the whole movie screen.
     */
    val rlTopDetails: View = rootView.findViewById(R.id.rlTopDetails)
    val viewPager: ViewPager = rootView.findViewById(R.id.viewPager)
    val rlShadow: View = rootView.findViewById(R.id.rlShadow)
    val indicator: ScrollingPagerIndicator = rootView.findViewById(R.id.indicator)
    val tvMovieName: TextView = rootView.findViewById(R.id.tvMovieName)
    val ivPlay: View = rootView.findViewById(R.id.ivPlay)

    override fun getRoot(): View = rootView
}

/** The movie screen's info: its loading spinner and the info rows (include_stream_info); the heart is in the action row. */
class MovieInfoBinding(private val rootView: View) : ViewBinding {
    /**
     * Both are found by id in the root passed in. infoLayout is held as a plain View rather than
     * wrapped in IncludeStreamInfoBinding, so its rows must be found separately.
     */
    val progressBarDetailsLoading: View = rootView.findViewById(R.id.progressBarDetailsLoading)
    val infoLayout: View = rootView.findViewById(R.id.infoLayout)
    /**
     * Never looked up, so it is always null.
     */
    val ivFavouriteHeart: ImageView? = null

    override fun getRoot(): View = rootView
}

/** Binding of activity_movie_new_detail; it has no app bar, and play and playlist are in the action row only. */
class ActivityMovieNewDetailBinding(private val rootView: View) : ViewBinding {
    val ivBackdrop: ImageView = rootView.findViewById(R.id.ivBackdrop)
    /**
     * Given rootView itself, so includeTopDetails.getRoot() returns the activity root rather than
     * a sub-layout, and its ViewPager lookup searches the whole screen; the same holds for
     * includeInfo below.
     */
    val includeTopDetails = MovieTopDetailsBinding(rootView)
    val ivPoster: ImageView = rootView.findViewById(R.id.ivPoster)
    val youtubePlayerView: YouTubePlayerView = rootView.findViewById(R.id.youtubePlayerView)
    val tvName: TextView = rootView.findViewById(R.id.tvName)
    val includeFavPlaylistTrailerLayout = IncludeFavPlaylistTrailerBinding(rootView.findViewById(R.id.includeFavPlaylistTrailerLayout))
    val includeInfo = MovieInfoBinding(rootView)
    val progressBarRelatedVideos: View = rootView.findViewById(R.id.progressBarRelatedVideos)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val ivMainBack: View = rootView.findViewById(R.id.ivMainBack)
    /**
     * Fixed at null, as are tvPlay, tvPlayList, llMovieDetails and the two ad fields. Of the
     * nullable fields, btnTrailer is the only one that is looked up, and it is null if the layout
     * lacks it.
     */
    val includeAppBar: IncludeAppBarBinding? = null
    val btnTrailer: View? = rootView.findViewById(R.id.btnTrailer)
    val tvPlay: View? = null
    val tvPlayList: View? = null
    val llMovieDetails: View? = null
    val rlAds: View? = null
    val rlAds2: View? = null

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent and not attached, so the activity must set getRoot() as its
         * content.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMovieNewDetailBinding(inflater.inflate(R.layout.activity_movie_new_detail, null, false))
    }
}

/** Binding of activity_you_tube_player (built by YouTubePlayerActivityBindingFactory). */
class ActivityYouTubePlayerBinding(private val rootView: RelativeLayout, val youtubePlayerView: YouTubePlayerView) : ViewBinding {
    /**
     * Overrides with the narrower RelativeLayout return type. Both views come from the
     * constructor, so this binding does no lookup.
     */
    override fun getRoot(): RelativeLayout = rootView
}
