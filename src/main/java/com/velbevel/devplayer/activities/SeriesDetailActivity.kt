/*
 * Shows the detail screen for one series whose StreamDataModel arrives in the intent extra
 * "model", and lets the user pick a season and play, cast, download or favourite its episodes.
 * setupViews fills the info panel and backdrops from that model, then asks the view model for the
 * episode list and the series details. The tmdbDetails observer fills only the fields the model
 * still lacks and writes them back into selectedStream. The episode observer copies the global
 * SeriesEpisodes.list into allEpisodes, builds the sorted seasonNumbers, and resumes from the
 * user's last recent-watch row. selectSeason and setupEpisodeList then share allEpisodes,
 * seasonEpisodes, currentSeason and currentEpisode to drive the episode list, the play title and
 * every player launch.
 */
package com.velbevel.devplayer.activities

import adapters.EpisodeAdapter
import adapters.SeasonAdapter
import adapters.ViewPagerAdapter
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.google.android.gms.cast.framework.CastContext
import com.multi.extrem.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import common.SeriesEpisodes
import credits.CastAdapter
import databinding.ActivitySeriesDetailBinding
import download.DownloadHelper
import dagger.hilt.android.AndroidEntryPoint
import extensions.bindClickListener
import extensions.bindRippleClick
import utils.hide
import extensions.logError
import extensions.observeOnce
import utils.show
import helpers.DialogManager
import helpers.PopUpHelper
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher
import preferences.AppPreferences
import data.RecentWatchDatabase
import transformers.PageTransformer
import ui.ActivityClickListener
import ui.BaseActivity
import ui.CastDialogListener
import ui.CastListener
import ui.EpisodeInfoObserver
import utils.FocusChangeListener
import ui.ReadMoreSpan
import ui.ViewTypeChangeListener
import utils.ApiUtils
import utils.ConnectionUtils
import utils.DialogUtils
import utils.DismissDialogListener
import utils.EdgeToEdgeUtils
import utils.PlayerLauncher
import utils.ThemeUtils
import utils.ToastUtils
import java.util.Random
import javax.inject.Inject

/**
 * Hilt-injected activity that handles every clickable view through one onClick switch on the view
 * id. Its selectSeason, startDownload and onEpisodeClick overrides are the entry points that the
 * season dialog and episode list call back into.
 */
@AndroidEntryPoint(BaseActivity::class)
class SeriesDetailActivity :
    Hilt_SeriesDetailActivity<ActivitySeriesDetailBinding>(ActivitySeriesDetailBinding::inflate),
    View.OnClickListener,
    SeasonAdapter.Listener,
    EpisodeAdapter.Callback {

    /**
     * One view model serves loading state, series details, episodes, favourites and the episode
     * player call. Its repository also supplies the recent-watch database queried in the episode
     * observer.
     */
    private val viewModel: MovieSeriesViewModel by viewModels()
    /**
     * Stays null until the player's onReady fires; once set, setupTrailer loads the trailer into
     * it directly instead of initialising the view again.
     */
    private var youTubePlayer: YouTubePlayer? = null
    @Inject
    lateinit var popUpHelper: PopUpHelper
    /**
     * Holds the last value seen from viewModel.isFavourite and is passed to toggleFavourite, so
     * which way the toggle goes depends on that last observed state.
     */
    private var isFavourite: Boolean = false
    /**
     * Read from the intent, replaced by each seasonEpisodesByIdResponse value, and changed in
     * place by the tmdbDetails observer when it fills missing fields.
     */
    private var selectedStream: StreamDataModel? = null
    @Inject
    lateinit var downloadHelper: DownloadHelper
    private var backdropAdapter: ViewPagerAdapter? = null
    @Inject
    lateinit var dialogManager: DialogManager

    /**
     * Kept as a field because the player view is initialised with it at most once; later
     * setupTrailer calls reuse youTubePlayer instead.
     */
    private var youTubeListener: AbstractYouTubePlayerListener? = null

    /**
     * Every episode of the series across all seasons; it is cleared and refilled from
     * SeriesEpisodes.list on each episode response.
     */
    private val allEpisodes = arrayListOf<EpisodeSeasonModel>()
    /**
     * The episodes of currentSeason only; this same list goes to the player launcher and the cast
     * dialog as the playlist.
     */
    private val seasonEpisodes = arrayListOf<EpisodeSeasonModel>()
    /**
     * Distinct season numbers in ascending order; each response merges its seasons into the ones
     * already held, so a season is never dropped.
     */
    private val seasonNumbers = arrayListOf<Int>()
    private var currentSeason = DEFAULT_INDEX
    /**
     * Target of the play button and the play title; set from the resume row or, failing that, from
     * the first episode of the shown season.
     */
    private var currentEpisode: EpisodeSeasonModel? = null
    private var episodeAdapter: EpisodeAdapter? = null
    /**
     * Starts empty and is replaced by setupBackdrops; its first entry goes to getSeries, and a
     * random entry goes to the cast dialog.
     */
    private var backdropUrls: ArrayList<String>? = ArrayList()

    companion object {
        // Season used for episodes whose seasonNumber is null, and the season shown before any
        // episodes load.
        private const val DEFAULT_INDEX = 0
    }

    /**
     * The info fields are filled first, and only then are episodes and series details requested,
     * because setupBackdrops must have filled backdropUrls before firstBackdrop is read.
     */
    override fun setupViews() {
        ThemeUtils.applyTheme(this)
        // Passing the same flag as both value and mask turns fullscreen on without touching other
        // window flags.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // With no "model" extra this stays null; the info rows then fall to N/A and are hidden,
        // and getSeries is skipped.
        selectedStream =
            intent?.extras?.getParcelable<StreamDataModel>("model")


        binding.tvCurrentEpisodeName.requestFocus()
        // Hidden until the episode observer finds an empty episode list.
        binding.tvNoDataFound.hide(true)

        val focusListener = FocusChangeListener(binding, 0)
        binding.ivMainBack.onFocusChangeListener = focusListener

        binding.includeFavPlaylistTrailerLayout.layoutPlaylist.show(true)
        binding.tvSeriesName.text = selectedStream?.name ?: ""

        // Hidden until tmdbDetails brings a non-empty cast list.
        binding.castRecyclerView?.hide(true)

        // An exception anywhere in this block skips the remaining info rows but still lets the
        // episode and series requests below run.
        try {
            val info = binding.includeInfoLayout

            // Runs before firstBackdrop is computed further down, so that value can come from the
            // model's backdrops or cover.
            setupBackdrops()

            // Only the tmdbDetails observer can show the duration row, and only when it has a
            // runtime above zero.
            info.layoutDuration.hide(true)
            val director = selectedStream?.director
            if (!director.isNullOrEmpty()) {
                info.layoutDirector.show(true)
                info.tvDirector.text = director
            } else {
                info.tvDirector.text = getString(R.string.n_a)
                info.layoutDirector.hide(true)
            }
            val rate = selectedStream?.rating ?: ""
            val rating = selectedStream?.rating5Based ?: ""

            // rating is treated as a ten-point value and halved for the bar; for "7,4" the comma
            // becomes a dot and 7.4 / 2 gives 3.7 stars.
            if (rate.isNotEmpty() && rate != "0") {
                val rateNew = if (rate.contains(",")) rate.replace(",", ".") else rate
                val ratingCount = ConnectionUtils.toSafeFloat(rateNew) / 2
                info.ratingBar.rating = ratingCount
            } else if (rating.isNotEmpty() && rating != "0") {
                val rateNew = if (rating.contains(",")) rating.replace(",", ".") else rating
                val ratingCount = ConnectionUtils.toSafeFloat(rateNew)
                info.ratingBar.rating = ratingCount
            } else {
                // The tmdbDetails observer may show this row again if voteAverage is above zero
                // while the bar is still at zero.
                info.layoutRating.hide(true)
            }
            val releaseDate = selectedStream?.releaseDate
            if (!releaseDate.isNullOrEmpty()) {
                info.layoutReleaseDate.show(true)
                info.tvReleaseDate.text = releaseDate
            } else {
                info.tvReleaseDate.text = getString(R.string.n_a)
                info.layoutReleaseDate.hide(true)
            }
            val genre = selectedStream?.genre
            if (!genre.isNullOrEmpty()) {
                info.layoutGenre.show(true)
                info.tvGenre.text = genre
            } else {
                info.tvGenre.text = getString(R.string.n_a)
                info.layoutGenre.hide(true)
            }

            val cast = selectedStream?.cast
            if (!cast.isNullOrEmpty()) {
                info.layoutCast.show(true)
                info.tvCast.text = cast
            } else {
                info.tvCast.text = getString(R.string.n_a)
                info.layoutCast.hide(true)
            }

            val trailerNew = selectedStream?.youtubeTrailer
            if (!trailerNew.isNullOrEmpty()) {
                binding.includeFavPlaylistTrailerLayout.layoutWatchTrailer.show(true)
                // The trailer row is shown here, but setupTrailer can still fall back to the
                // backdrop when trailers are disabled or offline.
                setupTrailer()
            } else {
                binding.includeFavPlaylistTrailerLayout.layoutWatchTrailer.hide(true)
            }

            val description = selectedStream?.plot

            if (!description.isNullOrEmpty()) {
                info.layoutDescription.show(true)
                // Texts longer than 260 characters are cut to 260, followed by "..." and a "view
                // more" tail. For example, a 400-character plot shows 263 characters and then the
                // link.
                if (description.length > 260) {
                    info.tvDescription.isFocusable = true
                    val dStr = "${description.substring(0, 260)}..."
                    // The clickable "view more" tail spans characters 263 until 272
                    val ssb = SpannableString("${dStr}view more")

                    // ReadMoreSpan receives the full description and the info layout, so tapping
                    // the tail can show the whole text.
                    val readMoreSpan = ReadMoreSpan(description, this, info, ssb)
                    val typedValue = TypedValue()
                    // The tail is coloured with the theme's colorAccent, resolved at run time so
                    // that it follows the applied theme.
                    theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
                    @ColorInt val color = typedValue.data
                    ssb.setSpan(readMoreSpan, 263, 272, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(
                        ForegroundColorSpan(color),
                        263,
                        272,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    info.tvDescription.text = ssb
                    // Without LinkMovementMethod the TextView would not pass taps on to the
                    // clickable span.
                    info.tvDescription.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    info.tvDescription.text = description
                }
            } else {
                info.tvDescription.text = getString(R.string.n_a)
                // An empty description is hidden and not focusable, so focus navigation skips it.
                info.tvDescription.isFocusable = false
                info.tvDescription.hide(true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The answer comes back through seasonEpisodesByIdResponse, whose observer reads
        // SeriesEpisodes.list.
        viewModel.getSeasonEpisodeById(selectedStream)

        // The sort, type and season controls and the play title stay hidden until the episode
        // observer finds at least one season.
        binding.ivSort.hide(true)
        binding.ivType?.hide(true)
        binding.llSeasonFocus.hide(true)
        binding.tvCurrentEpisodeName.hide(true)

        // Empty when setupBackdrops found neither backdrop nor cover; otherwise the first backdrop
        // URL, or the cover when that is all there is.
        val firstBackdrop =
            if (!backdropUrls.isNullOrEmpty()) backdropUrls?.get(0) ?: "" else ""

        selectedStream?.let {
            viewModel.getSeries(it, firstBackdrop)
        }

    }

    /**
     * Every click listener set here points back to this activity's onClick, except the sort and
     * type buttons, which get their own handlers.
     */
    override fun setClickListeners() {
        val favPlaylistTrailerLayout = binding.includeFavPlaylistTrailerLayout
        favPlaylistTrailerLayout.layoutWatchTrailer.setOnClickListener(this)
        favPlaylistTrailerLayout.layoutTrailer.setOnClickListener(this)
        favPlaylistTrailerLayout.layoutFavourite.setOnClickListener(this)
        // The ?. calls are for views the binding marks as nullable, which happens when a view is
        // missing from some layout variants.
        favPlaylistTrailerLayout.layoutPlay?.setOnClickListener(this)
        binding.apply {
            tvSeasonTitle.bindClickListener(this@SeriesDetailActivity)
            tvSeriesName.setOnClickListener(this@SeriesDetailActivity)
            ivDown.setOnClickListener(this@SeriesDetailActivity)
            seasonTitleView.bindClickListener(this@SeriesDetailActivity)
            layoutBackDrop?.setOnClickListener(this@SeriesDetailActivity)
            ivPlay.setOnClickListener(this@SeriesDetailActivity)
            viewPager.setOnClickListener(this@SeriesDetailActivity)
            llSeasonFocus.bindClickListener(this@SeriesDetailActivity)
            ivMainBack.setOnClickListener(this@SeriesDetailActivity)
            tvCurrentEpisodeName.setOnClickListener(this@SeriesDetailActivity)
            includeFavPlaylistTrailerLayout.layoutPlaylist.setOnClickListener(this@SeriesDetailActivity)

            includeFavPlaylistTrailerLayout.layoutBox.hide(true)

            rlShadow?.background = EdgeToEdgeUtils.getShadowGradient(this@SeriesDetailActivity)

            // The side shadow exists only in landscape and follows the saved theme.
            if (ConnectionUtils.isLandscape(this@SeriesDetailActivity)) {
                rlSideShadow?.let { sideShadow ->
                    val themeIndex = AppPreferences.sharedPreferences?.getInt("themes", 4) ?: 4
                    sideShadow.background = when (themeIndex) {
                        2 -> ContextCompat.getDrawable(
                            this@SeriesDetailActivity,
                            R.drawable.theme_two_side_shadow
                        )

                        3 -> ContextCompat.getDrawable(
                            this@SeriesDetailActivity,
                            R.drawable.theme_three_side_shadow
                        )

                        4 -> ContextCompat.getDrawable(
                            this@SeriesDetailActivity,
                            R.drawable.theme_four_side_shadow
                        )

                        else -> ContextCompat.getDrawable(
                            this@SeriesDetailActivity,
                            R.drawable.theme_one_side_shadow
                        )
                    }
                }
            }

            // Opens the view-type dialog for episodes; the chosen layout is read from
            // "seriesItemViewType" in setupEpisodeList.
            ivSort?.bindRippleClick {
                DialogUtils.showViewTypeDialog(
                    this@SeriesDetailActivity,
                    "type_EPISODE",
                    ViewTypeChangeListener(this@SeriesDetailActivity)
                )
            }

            ivType?.setOnClickListener(ActivityClickListener(7, this@SeriesDetailActivity))
        }
    }

    override fun observeViewModel() {
        // Each loader value shows or hides the progress overlay directly.
        viewModel.loader.observe(this@SeriesDetailActivity) { show ->
            binding.includeProgressBar.layoutProgress.show(show)
        }
        // A null tmdb value changes nothing. Otherwise every field below is filled only when the
        // stream lacks it, and is stored back into selectedStream so later readers see it.
        viewModel.tmdbDetails.observe(this@SeriesDetailActivity) { tmdb ->
            if (tmdb != null) {
                // The cast strip scrolls horizontally and is rebuilt on each non-null details
                // value.
                val castList = tmdb.credits?.castList
                if (!castList.isNullOrEmpty()) {
                    binding.castRecyclerView?.show(true)
                    binding.castRecyclerView?.layoutManager =
                        LinearLayoutManager(this@SeriesDetailActivity, LinearLayoutManager.HORIZONTAL, false)
                    val castAdapter =
                        CastAdapter(this@SeriesDetailActivity, castList, CastListener(this@SeriesDetailActivity))
                    binding.castRecyclerView?.adapter = castAdapter
                } else {
                    binding.castRecyclerView?.hide(true)
                }

                val info = binding.includeInfoLayout

                selectedStream?.let {
                    // A release date from the stream always wins; the details date is used only
                    // when the stream has none.
                    if (it.releaseDate.isNullOrEmpty() && !tmdb.releaseDate.isNullOrEmpty()) {
                        it.releaseDate = tmdb.releaseDate
                        info.tvReleaseDate.text = tmdb.releaseDate
                        info.layoutReleaseDate.show(true)
                    }
                    // Names are joined with ", " except after the last one (index genreCount - 1),
                    // so Drama and Crime become "Drama, Crime". With no genres the result is an
                    // empty string, which is stored but leaves the row hidden.
                    if (it.genre.isNullOrEmpty()) {
                        val genreCount = tmdb.genres?.size ?: 0
                        var strName = ""
                        tmdb.genres?.forEachIndexed { index, genreModel ->
                            strName = StringBuilder(strName)
                                .append(genreModel.name)
                                .append(if (index == genreCount - 1) "" else ", ")
                                .toString()
                        }
                        it.genre = strName
                        if (strName.isNotEmpty()) {
                            info.tvGenre.text = strName
                            info.layoutGenre.show(true)
                        }
                    }

                    // Cast names are joined the same way as genres, e.g. "A, B, C"; here the row
                    // is shown even when the joined string is empty.
                    if (it.cast.isNullOrEmpty()) {
                        var strName = ""
                        val castNames = tmdb.credits?.castList
                        val castCount = castNames?.size ?: 0

                        castNames?.forEachIndexed { index, castModel ->
                            strName = StringBuilder(strName)
                                .append(castModel.name)
                                .append(if (index == castCount - 1) "" else ", ")
                                .toString()
                        }

                        it.cast = strName
                        info.tvCast.text = strName
                        info.layoutCast.show(true)
                    }
                    if (it.director.isNullOrEmpty() && !tmdb.director.isNullOrEmpty()) {
                        it.director = tmdb.director
                        info.tvDirector.text = tmdb.director ?: ""
                        info.layoutDirector.show(true)
                    }
                    // The relative path becomes a w500 image URL and is stored as backdropPath.
                    // setupBackdrops then rebuilds backdropUrls from that value plus the cover and
                    // rebuilds the pager.
                    if (it.backdropPath.isNullOrEmpty() && !tmdb.backdrop_path.isNullOrEmpty()) {
                        val urlImage = "https://image.tmdb.org/t/p/w500/${tmdb.backdrop_path}"
                        it.backdropPath = urlImage
                        backdropUrls?.add(urlImage)
                        setupBackdrops()
                    }
                    // The overview is used only when both plot and description are empty, and it
                    // is stored as description, not as plot.
                    if (it.plot.isNullOrEmpty() && it.description.isNullOrEmpty() && !tmdb.overview.isNullOrEmpty()) {
                        it.description = tmdb.overview
                        val description = tmdb.overview ?: ""
                        info.tvDescription.text = description
                        info.tvDescription.show(true)
                        info.layoutDescription.show(true)
                    }
                    // A runtime of zero or below leaves the duration hidden; the shown text comes
                    // from tmdb.duration, not from runtime.
                    val runtime = tmdb.runtime
                    if (it.duration.isNullOrEmpty() && runtime != null) {
                        if (runtime > 0) {
                            val duration = tmdb.duration
                            it.duration = duration
                            info.tvDuration.text = duration
                            info.layoutDuration.show(true)
                        }
                    }
                    // Only fills the bar when setupViews left it at zero; for example, an average
                    // of 8.0 is halved to 4.0 before toStarRating converts it.
                    val voteAverage = tmdb.voteAverage
                    if (voteAverage != null) {
                        val value = voteAverage.toDouble()
                        if (value > 0.0 && info.ratingBar.rating <= 0f) {
                            val ratingCount: Float =
                                ConnectionUtils.toStarRating(value / 2)
                            info.ratingBar.rating = ratingCount
                            info.layoutRating.show(true)
                        }
                    }
                }
            }
        }

        // Each value replaces selectedStream, but the episodes come from the global list named in
        // the comment below.
        viewModel.seasonEpisodesByIdResponse.observe(this@SeriesDetailActivity) { data ->
            selectedStream = data
            allEpisodes.clear()
            // Episodes are read from the shared SeriesEpisodes, not from the observed data, and
            // onDestroy clears that list.
            allEpisodes.addAll(SeriesEpisodes.list ?: arrayListOf())

            // An empty list shows the no-episodes toast and the no-data text, and leaves the
            // episode controls hidden.
            if (allEpisodes.isNotEmpty()) {
                binding.includeProgressBar.layoutProgress.hide(true)

                if (allEpisodes.isNotEmpty()) {
                    // Missing season numbers count as 0. For example, episodes in seasons 2, null
                    // and 1 give {2, 0, 1}, which is merged with the held seasons and sorted to
                    // [0, 1, 2]; the dropdown arrow appears because there is more than one season.
                    val seasons =
                        allEpisodes.map { it.seasonNumber ?: DEFAULT_INDEX }.toMutableSet()
                    seasons.addAll(seasonNumbers)
                    seasonNumbers.clear()
                    seasonNumbers.addAll(seasons)
                    seasonNumbers.sort()
                    binding.ivDown.show(seasonNumbers.size > 1)
                    val show = seasonNumbers.isNotEmpty()

                    binding.includeProgressBar.layoutProgress.hide(true)


                    binding.ivSort?.show(show)
                    binding.ivType?.show(show)
                    binding.llSeasonFocus.show(show)
                    binding.tvCurrentEpisodeName.show(show)

                    // Look up the last watched entry of this series for the current user
                    val seriesId = selectedStream?.seriesId
                    // Queries the recent-watch table for this user and series to decide which
                    // season and episode to open.
                    val recentWatchDatabase = viewModel.repository.recentWatchDatabase
                    // Without a stored user id the query runs with "-1".
                    val userId =
                        AppPreferences.sharedPreferences?.getString("userId", "-1") ?: "-1"
                    var recentWatch: StreamDataModel? = null
                    var cursor: Cursor? = null
                    try {
                        // The opened database is also stored on the helper, which
                        // RecentWatchDatabase.readStreamModel may rely on.
                        val database = recentWatchDatabase.writableDatabase
                        recentWatchDatabase.database = database
                        cursor = database?.rawQuery(
                            "SELECT * FROM table_recent_watches WHERE userid=? AND series_id=?",
                            arrayOf(userId, seriesId.toString())
                        )
                        // Every matching row is read in turn, so when several rows match, the last
                        // row returned wins.
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                recentWatch = RecentWatchDatabase.readStreamModel(cursor)
                            } while (cursor.moveToNext())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed query is logged and treated as having no resume entry.
                        recentWatchDatabase.logError(e.cause.toString())
                        recentWatch = null
                    } finally {
                        // Closed in finally, so the cursor is released after both success and
                        // failure.
                        cursor?.close()
                    }
                    val resume = recentWatch

                    if (resume != null) {
                        if (allEpisodes.isNotEmpty()) {
                            // If the saved episode id is not among the loaded episodes,
                            // currentEpisode keeps its earlier value.
                            allEpisodes.find { it.id == resume.selectedEpisodeId }
                                ?.let { currentEpisode = it }

                            // A saved season that no longer exists falls back to the lowest
                            // season; with a saved season 3 and seasons [1, 2], season 1 opens.
                            val resumeSeason =
                                seasonNumbers.find { it == resume.selectedSeason }

                            currentSeason = resumeSeason ?: seasonNumbers[0]

                            // selectSeason runs before updateEpisodeTitle because setupEpisodeList
                            // may replace currentEpisode when it is not in the chosen season.
                            selectSeason(currentSeason, true)
                            updateEpisodeTitle()
                        }
                    } else {
                        // Without a resume row the title shows any earlier currentEpisode, and
                        // then the lowest season opens, which sets its first episode as current.
                        updateEpisodeTitle()
                        selectSeason(seasonNumbers[0], true)
                    }
                }
                binding.tvNoDataFound.hide(true)
            } else {
                ToastUtils.makeText(
                    3000,
                    3,
                    AppActivity.getContext(),
                    AppActivity.getContext().getString(R.string.no_episode_api_error)
                ).show()
                binding.tvNoDataFound.show(true)
            }
        }


        viewModel.isFavourite.observe(this@SeriesDetailActivity) { isFav ->
            isFavourite = isFav
            ConnectionUtils.setFavouriteIcon(
                binding.includeFavPlaylistTrailerLayout.ivFavouriteHeart,
                isFavourite
            )
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The season picker opens only once seasons are known; it fills the window over the
            // overlay colour.
            R.id.ivDown, R.id.tvSeasonTitle, R.id.seasonTitleView, R.id.llSeasonFocus -> {
                binding.llSeasonFocus.clearFocus()
                if (seasonNumbers.isNotEmpty()) {
                    try {
                        val dialog = DialogUtils.createDialog(
                            activity = this@SeriesDetailActivity,
                            layout = R.layout.show_category_dialog
                        )
                        val ivCancel: ImageView = dialog.findViewById(R.id.ivCancel)

                        val rvSeasons = dialog.findViewById<RecyclerView>(R.id.recyclerView)

                        rvSeasons?.let { rv ->
                            rv.layoutManager = LinearLayoutManager(this@SeriesDetailActivity)

                            // The adapter receives the seasonNumbers list itself and currentSeason
                            // for marking the active row; this activity is its listener, so a pick
                            // reaches selectSeason.
                            val seasonAdapter = SeasonAdapter(
                                list = seasonNumbers,
                                activeSeason = currentSeason,
                                listener = this@SeriesDetailActivity,
                                context = this@SeriesDetailActivity,
                                dialogClose = DismissDialogListener(dialog)
                            )
                            rv.adapter = seasonAdapter
                        }

                        ivCancel.setOnClickListener { dialog.dismiss() }

                        dialog.window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        dialog.window?.setBackgroundDrawable(
                            ColorDrawable(
                                ContextCompat.getColor(
                                    this@SeriesDetailActivity,
                                    R.color.colorOverlay
                                )
                            )
                        )
                        dialog.show()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // All these views play currentEpisode with the shown season as the playlist; they do
            // nothing until a season with episodes is shown.
            R.id.tvCurrentEpisodeName, R.id.layoutBackDrop, R.id.ivPlay, R.id.layoutPlay, R.id.viewPager -> {
                if (seasonEpisodes.isNotEmpty()) {
                    PlayerLauncher.launchEpisode(
                        activity = this@SeriesDetailActivity,
                        episodeSeason = currentEpisode,
                        episodeList = seasonEpisodes,
                        series = selectedStream
                    )
                }
            }

            R.id.ivMainBack -> onBackPressedDispatcher.onBackPressed()

            // Opens the playlist dialog for the whole series; it does nothing when no stream is
            // loaded.
            R.id.layoutPlaylist -> {
                selectedStream?.let { stream ->
                    dialogManager.showPlaylistDialog(
                        activity = this@SeriesDetailActivity,
                        streamDataModel = stream,
                        continueList = null,
                        seriesId = null
                    )
                }
            }

            R.id.layoutFavourite -> {
                // The heart icon changes only when the isFavourite observer receives the new
                // state.
                viewModel.toggleFavourite(isFavourite, selectedStream)
            }
            // The trailer plays in YouTubePlayerActivity, which receives the "youtube_trailer"
            // extra; when no trailer exists a toast is shown instead.
            R.id.layoutWatchTrailer -> {
                val trailerUrl = selectedStream?.youtubeTrailer
                // Check if trailerUrl is not null or empty
                if (!trailerUrl.isNullOrEmpty()) {
                    val intent = Intent(this, YouTubePlayerActivity::class.java).apply {
                        putExtra("youtube_trailer", trailerUrl)
                    }
                    startActivity(intent)
                } else {
                    val message = getString(R.string.no_trailer)
                    // The toast is skipped if the no_trailer string resolves to empty text.
                    if (message.isNotEmpty()) {
                        ToastUtils.makeText(3000, 3, this, message).show()
                    }
                }
            }

        }
    }

    /**
     * Switches the episode list to one season. initialLoad picks where focus goes: the play title
     * on first load, or the season row after a pick from the dialog.
     */
    override fun selectSeason(season: Int, initialLoad: Boolean) {
        currentSeason = season

        // The title is the sessons string followed by the number, for example "<sessons> 2".
        binding.tvSeasonTitle.text = "${getString(R.string.sessons)} $season"

        seasonEpisodes.clear()
        // Only episodes whose season number equals the chosen season are shown, those without one
        // in season 0; an empty result leaves the previous adapter in place.
        seasonEpisodes.addAll(allEpisodes.filter { (it.seasonNumber ?: DEFAULT_INDEX) == season })

        // The list and adapter are rebuilt, which may also change currentEpisode and the play
        // title.
        setupEpisodeList()
        if (initialLoad) {
            binding.tvCurrentEpisodeName.requestFocus()
        } else {
            binding.llSeasonFocus.requestFocus()
            binding.llSeasonFocus.requestFocusFromTouch()
        }
    }

    /**
     * Rebuilds the list so the layout manager matches the new orientation: horizontal in
     * landscape, the saved view type in portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupEpisodeList()
    }

    /**
     * Focus goes back to the back button each time the screen returns, and the banner ads are
     * refreshed.
     */
    override fun onResume() {
        super.onResume()
        binding.ivMainBack.requestFocus()
        binding.ivMainBack.requestFocusFromTouch()
        showBannerAds(binding.rlAds, binding.rlAds2)
    }

    /**
     * Downloads are handed to the injected DownloadHelper with no continue-watch entry.
     */
    override fun startDownload(model: EpisodeSeasonModel?) {
        downloadHelper.download(
            context = this@SeriesDetailActivity,
            continueWatch = null,
            model = model
        )
    }

    /**
     * When ApiUtils asks for episode info, the click waits for the next episodePlayerApiResponse,
     * which EpisodeInfoObserver handles; otherwise it plays at once.
     */
    override fun onEpisodeClick(view: View, episodeModel: EpisodeSeasonModel) {
        if (ApiUtils.shouldFetchEpisodeInfo()) {
            // One tap, one player: an earlier tap's waiting observer goes.
            viewModel.episodePlayerApiResponse.removeObservers(this@SeriesDetailActivity)
            viewModel.episodePlayerApiResponse.observeOnce(
                this@SeriesDetailActivity,
                EpisodeInfoObserver(view, this@SeriesDetailActivity, episodeModel)
            )

            // The episode id is sent as text; a null id becomes "null".
            viewModel.getEpisodePlayerApi(streamId = episodeModel.id.toString())
        } else {
            playEpisode(episodeModel)
        }
    }

    /**
     * Does nothing without a connection. Landscape launches the player directly; portrait first
     * offers casting when a cast session is connected.
     */
    fun playEpisode(episodeModel: EpisodeSeasonModel) {
        if (ConnectionUtils.isConnected()) {
            AppPreferences.sharedPreferences?.getBoolean("isActive", true)
            if (ConnectionUtils.isLandscape(this@SeriesDetailActivity)) {
                PlayerLauncher.launchEpisode(
                    activity = this@SeriesDetailActivity,
                    episodeSeason = episodeModel,
                    episodeList = seasonEpisodes,
                    series = selectedStream
                )
                return
            }
            try {
                val castSession = CastContext.getSharedInstance()?.sessionManager?.currentCastSession

                if (castSession != null && castSession.isConnected) {
                    // Picks one backdrop at random for the cast screen; with three URLs the index
                    // is 0, 1 or 2, and with none it is an empty string.
                    val backdrop = if (!backdropUrls.isNullOrEmpty()) {
                        backdropUrls?.get(Random().nextInt(backdropUrls!!.size))
                    } else {
                        ""
                    }
                    // The cancel button is labelled play_with_cast and the ok button play_online,
                    // so CastDialogListener handles both choices.
                    DialogUtils.showConfirmationDialog(
                        context = this@SeriesDetailActivity,
                        title = "",
                        message = getString(R.string.cast_play_cast_confirmation),
                        dialogListener = CastDialogListener(
                            this@SeriesDetailActivity,
                            this,
                            castSession,
                            episodeModel,
                            backdrop,
                            seasonEpisodes
                        ),
                        cancelTxt = getString(R.string.play_with_cast),
                        okText = getString(R.string.play_online)
                    )
                    return
                }

                PlayerLauncher.launchEpisode(
                    activity = this@SeriesDetailActivity,
                    episodeSeason = episodeModel,
                    episodeList = seasonEpisodes,
                    series = selectedStream
                )
                return
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.e("df", "" + e)
            }
            PlayerLauncher.launchEpisode(
                activity = this@SeriesDetailActivity,
                episodeSeason = episodeModel,
                episodeList = seasonEpisodes,
                series = selectedStream
            )
        }
    }

    /**
     * Without a backdropPath, a cover alone becomes the only URL; with neither, backdropUrls and
     * the pager stay unchanged. A path such as "a.jpg,b.jpg" with cover "c.jpg" gives [a.jpg,
     * b.jpg, c.jpg].
     */
    private fun setupBackdrops() {
        val streamModel = selectedStream ?: return

        val backdrop = streamModel.backdropPath
        if (backdrop.isNullOrEmpty()) {
            if (!streamModel.cover.isNullOrEmpty()) {
                val urls = ArrayList<String>()
                backdropUrls = urls
                urls.add(streamModel.cover ?: "")
                setupBackdropPager()
            }
        } else {
            backdropUrls = ArrayList(listOf(*backdrop.split(",".toRegex()).toTypedArray()))
            if (!streamModel.cover.isNullOrEmpty()) {
                backdropUrls?.add(streamModel.cover ?: "")
                setupBackdropPager()
            }
            if (!backdropUrls.isNullOrEmpty()) {
                setupBackdropPager()
            }
        }
    }

    /**
     * SeriesEpisodes.list is global and feeds the episode observer, so it is reset to null when
     * this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        SeriesEpisodes.list = null
    }

    /**
     * Produces the play string followed by season and episode, e.g. "<play> - S2E5", or S0 when
     * the season is missing; it does nothing while no episode is current.
     */
    private fun updateEpisodeTitle() {
        val episode = currentEpisode ?: return

        val title =
            "${getString(R.string.play)} - S${episode.seasonNumber ?: DEFAULT_INDEX}E${episode.episodeNumber}"
        binding.tvCurrentEpisodeName.text = title
        binding.includeFavPlaylistTrailerLayout.tvWatchTitle?.text = title
    }

    /**
     * In portrait the saved "seriesItemViewType" picks the layout: 2 gives a grid of 3 columns on
     * tablets and 2 on phones, 3 gives 2 or 1, and any other value gives a vertical list.
     */
    private fun setupEpisodeList() {
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)

        if (ConnectionUtils.isLandscape(this@SeriesDetailActivity)) {
            binding.recyclerView.layoutManager = LinearLayoutManager(this@SeriesDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerView.isNestedScrollingEnabled = false
            binding.recyclerView.setHasFixedSize(true)
        } else {
            val itemViewType =
                AppPreferences.sharedPreferences?.getInt("seriesItemViewType", 1) ?: 1
            binding.recyclerView.layoutManager =
                when (itemViewType) {
                    2 -> GridLayoutManager(
                        this@SeriesDetailActivity,
                        if (ConnectionUtils.isTablet(this@SeriesDetailActivity)) 3 else 2
                    )

                    3 -> GridLayoutManager(
                        this@SeriesDetailActivity,
                        if (ConnectionUtils.isTablet(this@SeriesDetailActivity)) 2 else 1
                    )

                    else -> LinearLayoutManager(
                        this@SeriesDetailActivity,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                }
        }

        // The adapter gets a copy, so a later clear of seasonEpisodes in selectSeason does not
        // empty the list it is showing.
        if (seasonEpisodes.isNotEmpty()) {
            val episodeList = arrayListOf<EpisodeSeasonModel>()
            episodeList.addAll(seasonEpisodes)
            episodeAdapter = EpisodeAdapter(
                episodeList = episodeList,
                callBack = this@SeriesDetailActivity,
                backdropList = backdropUrls,
                selectedStream = selectedStream,
                popUpHelper = popUpHelper,
                listener = this
            )
            // With no resumed episode, or one of another season, the first episode of the shown
            // season becomes current so that the play button has a target.
            if (currentEpisode == null || currentEpisode !in episodeList) {
                currentEpisode = episodeList[0]
                updateEpisodeTitle()
            }
            binding.recyclerView.adapter = episodeAdapter
        }

        // Focus moves to the play control after each rebuild, where the layout has one.
        binding.includeFavPlaylistTrailerLayout.layoutPlay?.requestFocus()
        binding.includeFavPlaylistTrailerLayout.layoutPlay?.requestFocusFromTouch()
    }

    /**
     * Each call builds a new adapter and pager from backdropUrls and attaches the page indicator;
     * an empty or null list leaves the pager unchanged.
     */
    private fun setupBackdropPager() {
        try {
            if (!backdropUrls.isNullOrEmpty()) {
                val pageTransformer = PageTransformer()
                // Safe after the isNullOrEmpty check just above, because the list is read on the
                // main thread only.
                val urls = backdropUrls!!
                backdropAdapter = ViewPagerAdapter(
                    this@SeriesDetailActivity,
                    urls
                )
                binding.viewPager.adapter = backdropAdapter
                binding.viewPager.setPageTransformer(false, pageTransformer)
                binding.indicator.attachToPager(binding.viewPager, ViewPagerAttacher())
                binding.viewPager.addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Keeps the pager on the last backdrop
                        val lastIndex = backdropUrls!!.size - 1
                        binding.viewPager.setCurrentItem(lastIndex, false)
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun setupTrailer() {

        // Four checks run in turn: the "lockLol" setting, the series trailer setting together with
        // a connection, a non-empty trailer, and a player view in the layout. Any failure before
        // the last one shows the backdrop and hides the player and play control.
        if (!(AppPreferences.sharedPreferences?.getBoolean("lockLol", true) ?: true)) {
            binding.layoutBackDrop?.show(true)
            binding.youtubePlayerView?.hide(true)
            binding.includeFavPlaylistTrailerLayout.layoutPlay?.hide(true)
            return
        }

        val isSeriesTrailerEnable =
            AppPreferences.sharedPreferences?.getBoolean("enableSeriesTrailer", false) ?: false
        // Trailers also need both the series trailer setting and a connection; otherwise the
        // backdrop is shown instead.
        if (!isSeriesTrailerEnable || !ConnectionUtils.canPlayTrailer(true)) {
            binding.layoutBackDrop?.show(true)
            binding.youtubePlayerView?.hide(true)
            binding.includeFavPlaylistTrailerLayout.layoutPlay?.hide(true)
            return
        }

        val trailer = selectedStream?.youtubeTrailer
        if (trailer.isNullOrEmpty()) {
            binding.layoutBackDrop?.show(true)
            binding.youtubePlayerView?.hide(true)
            binding.includeFavPlaylistTrailerLayout.layoutPlay?.hide(true)
            return
        }

        // Layouts without a player view end here with the visibility left unchanged.
        val playerView = binding.youtubePlayerView ?: return

        playerView.show(true)
        binding.layoutBackDrop?.hide(true)

        binding.includeFavPlaylistTrailerLayout.layoutPlay?.show(true)

        // Check if YouTube player instance exists and play the trailer
        val player = youTubePlayer
        // A player that is already ready loads the trailer at once, whatever the autoplay setting
        // says.
        if (player != null) {
            player.loadVideo(selectedStream?.youtubeTrailer ?: "", 0f)
            return
        }

        // The player view follows the activity lifecycle, so it pauses and releases along with the
        // screen.
        lifecycle.addObserver(playerView)

        youTubeListener = object : AbstractYouTubePlayerListener() {
            // With autoplay on, loadVideo starts playback at 0 seconds; otherwise cueVideo only
            // prepares the video until the user presses play.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@SeriesDetailActivity.youTubePlayer = youTubePlayer
                val isAutoPlaySeriesTrailer =
                    AppPreferences.sharedPreferences?.getBoolean("autoPlaySeriesTrailer", false) ?: false
                if (isAutoPlaySeriesTrailer) {
                    youTubePlayer.loadVideo(selectedStream?.youtubeTrailer ?: "", 0f)
                } else {
                    youTubePlayer.cueVideo(selectedStream?.youtubeTrailer ?: "", 0f)
                }
            }

            // On any player error the view is released and the backdrop takes its place.
            override fun onError(
                youTubePlayer: YouTubePlayer,
                error: PlayerConstants.PlayerError
            ) {
                playerView.release()
                binding.layoutBackDrop?.show(true)
                playerView.hide(true)
            }
        }

        val isShowSeriesTrailerControls =
            AppPreferences.sharedPreferences?.getBoolean("showSeriesTrailerControls", false) ?: false
        // Player controls depend on the saved setting. rel 0 limits related videos, ivLoadPolicy 3
        // hides video annotations, and ccLoadPolicy 1 shows captions by default.
        val playerOptions = IFramePlayerOptions.Builder()
            .controls(if (isShowSeriesTrailerControls) 1 else 0)
            .rel(0)
            .ivLoadPolicy(3)
            .ccLoadPolicy(1)
            .build()

        // The second argument lets the view handle network changes itself; the non-null assertion
        // holds because the listener was assigned just above.
        playerView.initialize(youTubeListener!!, true, playerOptions)
    }
}
