/*
 * Shows the detail screen for one stream that arrives in the intent as a parcelable "model", and
 * finishes straight away when none is given. onCreate sets up the window and theme, inflates the
 * binding, binds each view-model LiveData to an observer object built around this activity, then
 * works out categoryId before setupViews asks the view model for related videos and backdrop
 * images. Backdrop URLs gather in backdropList, which feeds both the pager adapter and
 * loadBackdrop. setupTrailer either embeds a YouTube player or falls back to the static header.
 * onClick sends each button to playback, download, playlist, favourite or trailer actions using
 * the shared streamModel, categoryId and type.
 */
package com.velbevel.devplayer.activities

import adapters.BackdropPagerAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import base.AddFavouriteObserver
import base.BaseActivity
import base.FavouriteMoviesObserver
import base.MovieInfoObserver
import base.RelatedVideosObserver
import base.TrailerUrlObserver
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.multi.extrem.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMovieNewDetailBinding
import download.DownloadHelper
import utils.ViewUtils as ViewExtensions
import java.util.ArrayList
import javax.inject.Inject
import listeners.BackdropPageChangeListener
import managers.BackdropHelper
import helpers.DialogManager
import preferences.AppPreferences
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher
import utils.ToastUtils as CustomToast
import utils.ConnectionUtils as DeviceUtils
import utils.FeatureUtils
import utils.PlayerUtils
import utils.PermissionUtils
import utils.ThemeUtils

@AndroidEntryPoint(BaseActivity::class)
class MovieDetailActivity : Hilt_MovieDetailActivity(), View.OnClickListener {
    lateinit var binding: ActivityMovieNewDetailBinding
    /**
     * Stays null until onCreate resolves it, and it must be set before setupViews, which passes it
     * to the related-videos request; playback also reads it.
     */
    var categoryId: String? = null
    /**
     * A null model after onCreate makes the activity finish, so every later use goes through a
     * null-safe call.
     */
    var streamModel: StreamDataModel? = null
    var trailerListener: AbstractYouTubePlayerListener? = null
    /**
     * Set only from the trailer listener's onReady; once it is non-null, setupTrailer reuses it
     * with loadVideo instead of initializing the player view again.
     */
    var youTubePlayer: YouTubePlayer? = null
    /**
     * The setter is renamed for the JVM because the default setter name would clash with the
     * setInfoHidden(Boolean) member function below.
     */
    @set:JvmName("setInfoHiddenFlag") var isInfoHidden = true
    /**
     * The same list instance goes to BackdropPagerAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    var backdropList: ArrayList<String> = ArrayList()
    /**
     * Falls back to "movie" when the extra is missing; only "playlist" changes which category id
     * is used.
     */
    var type: String = ""
    /**
     * Passed to addRemoveFavourite as the current state, so the view model can decide whether to
     * add or remove.
     */
    var isFavourite = false
    @Inject
    lateinit var backdropHelper: BackdropHelper

    @Inject
    lateinit var downloadHelper: DownloadHelper
    @Inject
    lateinit var dialogManager: DialogManager

    /**
     * Scoped to the activity, so the same view model instance survives the recreate() call in
     * onConfigurationChanged.
     */
    val viewModel: MovieSeriesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and the window flags are set before super.onCreate, so the first inflation
        // already uses them.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO

        // The display-cutout mode exists only from API 28, which is why it is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)

        initBaseSetup()
        binding = ActivityMovieNewDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.includeTopDetails?.rlShadow?.background = ThemeUtils.getBackground(this)

        // Both extras are read before the observers are registered and the poster is loaded,
        // because all of that depends on them.
        type = intent.extras?.getString("type") ?: "movie"
        streamModel = intent.extras?.getParcelable("model")
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback())
        // Every observer is bound to this activity's lifecycle, so no updates are delivered after
        // it is destroyed.
        with(viewModel) {
            movieTrailer.observe(
                this@MovieDetailActivity,
                Observer(TrailerUrlObserver(this@MovieDetailActivity))
            )
            addRemoveFavouriteMutableLiveData.observe(
                this@MovieDetailActivity,
                Observer(AddFavouriteObserver(this@MovieDetailActivity))
            )
            favouriteMovieIds.observe(
                this@MovieDetailActivity,
                Observer(FavouriteMoviesObserver(this@MovieDetailActivity))
            )
            moviesInfoMutableLiveData.observe(
                this@MovieDetailActivity,
                Observer(MovieInfoObserver(this@MovieDetailActivity))
            )
            relatedVideos.observe(this@MovieDetailActivity, Observer(RelatedVideosObserver(this@MovieDetailActivity)))
        }
        // With an empty or null icon, Picasso is not called and the poster keeps its layout
        // default.
        streamModel?.let { model ->
            binding.tvName.text = model.name
            binding.includeAppBar?.tvTitle?.text = model.name
            val streamIcon = model.streamIcon
            try {
                binding.ivPoster?.let {
                    if (!streamIcon.isNullOrEmpty()) {
                        Picasso.get().load(streamIcon).into(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result comes back through moviesInfoMutableLiveData, which is observed above.
            viewModel.loadMovieInfo(model)
        }

        // finish() only schedules closing, so the rest of onCreate still runs with a null model
        // and must tolerate it.
        if (streamModel == null) {
            finish()
        }

        // Example: extra "-3" keeps "-3"; extra "7" with type "playlist" gives the model's
        // playlistCategoryId; a missing extra becomes "-1" and then the model's categoryId.
        categoryId = intent.getStringExtra("category_id") ?: "-1"
        // "-3" keeps the passed id, otherwise the id comes from the stream
        categoryId = when {
            categoryId == "-3" -> categoryId
            type == "playlist" -> streamModel?.playlistCategoryId
            else -> streamModel?.categoryId
        }
        // Must come after categoryId is resolved, since setupViews sends it to the related-videos
        // request.
        setupViews()
        setInfoHidden(true)
        binding.btnTrailer?.setOnClickListener(this)
        binding.tvPlayList?.setOnClickListener(this)
        binding.tvPlay?.setOnClickListener(this)
        binding.includeTopDetails?.rlTopDetails?.setOnClickListener(this)
        binding.includeTopDetails?.ivPlay?.setOnClickListener(this)
        binding.ivMainBack?.setOnClickListener(this)
        binding.includeAppBar?.ivBack?.setOnClickListener(this)
        binding.includeInfo.ivFavouriteHeart?.setOnClickListener(this)

        // The whole action bar is nullable, so it is absent in some layout variants; the download
        // button is shown only when FeatureUtils allows it.
        binding.includeFavPlaylistTrailerLayout?.apply {
            layoutWatchTrailer?.setOnClickListener(this@MovieDetailActivity)
            layoutPlay.setOnClickListener(this@MovieDetailActivity)
            layoutDownload.setOnClickListener(this@MovieDetailActivity)
            layoutPlaylist.setOnClickListener(this@MovieDetailActivity)
            layoutInfo.setOnClickListener(this@MovieDetailActivity)
            layoutFavourite.setOnClickListener(this@MovieDetailActivity)

            ViewExtensions.show(layoutDownload, FeatureUtils.isDownloadEnabled())
            ViewExtensions.hide(layoutInfo, true)
        }
        binding.includeTopDetails?.rlShadow?.background = ThemeUtils.getBackground(this)
    }

    /**
     * Focus goes to the back button on touch devices and to the play text on TV devices; related
     * videos are requested only on non-TV devices.
     */
    override fun setupViews() {
        binding.includeTopDetails?.ivPlay?.isFocusable = true
        binding.includeTopDetails?.ivPlay?.requestFocus()
        binding.includeTopDetails?.tvMovieName?.text = streamModel?.name ?: ""
        ViewExtensions.show(binding.includeInfo.progressBarDetailsLoading, true)
        binding.btnTrailer?.let { ViewExtensions.hide(it, true) }

        setInfoHidden(true)
        if (!DeviceUtils.isTvDevice(this)) {
            binding.ivMainBack?.isFocusable = true
            binding.ivMainBack?.requestFocus()
            binding.ivMainBack?.requestFocusFromTouch()
            binding.progressBarRelatedVideos?.let { ViewExtensions.show(it, true) }
            binding.recyclerView?.setNestedScrollingEnabled(false)
            binding.recyclerView?.setHasFixedSize(false)
            viewModel.getStreamAllRelatedVideo(
                categoryId,
                type,
                "movie"
            )
        } else {
            binding.tvPlay?.requestFocus()
        }

        // The list is rebuilt on every call, with the stream icon as the first backdrop when it is
        // non-empty.
        backdropList.clear()
        if (!streamModel?.streamIcon.isNullOrEmpty()) {
            // The !! here relies on the emptiness check on the line above.
            backdropList.add(streamModel?.streamIcon!!)
            setupBackdropPager()
        }
        // for backdrop image
        viewModel.getBackdropImage(streamModel)
    }

    /**
     * ivBackdrop is nullable, so in layouts without it nothing is loaded; Picasso errors are
     * caught and only printed.
     */
    fun loadBackdrop() {
        try {
            binding.ivBackdrop?.let { imageView ->
                // The first non-empty URL is loaded; with none, nothing is.
                backdropList.firstOrNull { it.isNotEmpty() }?.let { backdropUrl ->
                    Picasso.get()
                        .load(backdropUrl)
                        .into(imageView, BackdropTarget(imageView, this))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every call installs a new adapter over the shared backdropList and adds one more page-change
     * listener, then attaches the indicator to the pager.
     */
    fun setupBackdropPager() {
        try {
            binding.includeTopDetails?.viewPager?.run {
                val pageChangeListener = BackdropPageChangeListener()
                adapter = BackdropPagerAdapter(this@MovieDetailActivity, backdropList)
                addOnPageChangeListener(pageChangeListener)
                binding.includeTopDetails?.indicator?.attachToPager(this, ViewPagerAttacher())
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Advances the pager by one page. Example with three backdrops: position 0 moves to 1, 1 moves
     * to 2, and 2 only logs and stays put; an empty list does nothing.
     */
    fun scrollToNextBackdrop(position: Int) {
        try {
            if (backdropList.isNotEmpty()) {
                if (position == backdropList.size - 1) {
                    Log.i("MovieDetailActivity", position.toString())
                } else {
                    val pos = position + 1
                    if (pos < backdropList.size) {
                        binding.includeTopDetails?.viewPager?.run {
                            setCurrentItem(pos, true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back finishes this activity directly and never passes the event on to any other handler.
     */
    private fun onBackPressedCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    /**
     * Keeps isInfoHidden in step with the actual visibility of both detail panels.
     */
    fun setInfoHidden(hidden: Boolean) {
        binding.llMovieDetails?.let { ViewExtensions.hide(it, hidden) }
        ViewExtensions.hide(binding.includeInfo.infoLayout, hidden)
        isInfoHidden = hidden
    }

    /**
     * Embeds the trailer only when lockLol (default true) and enableMovieTrailer (default false)
     * are both set, the device check passes and the model has a trailer id. Otherwise it falls
     * through to show the static header. If the player view is missing in this layout, it returns
     * without changing anything.
     */
    fun setupTrailer() {
        val lockLol = AppPreferences.sharedPreferences?.getBoolean("lockLol", true) ?: true
        if (lockLol) {
            val trailerEnabled =
                AppPreferences.sharedPreferences?.getBoolean("enableMovieTrailer", false) ?: false
            if (trailerEnabled && DeviceUtils.canPlayTrailer(true)) {
                if (!streamModel?.youtubeTrailer.isNullOrEmpty()) {
                    binding.youtubePlayerView?.let { youTubePlayerView ->
                        ViewExtensions.show(youTubePlayerView, true)

                        binding.includeTopDetails?.rlTopDetails?.let { ViewExtensions.hide(it, true) }

                        binding.includeFavPlaylistTrailerLayout?.layoutWatchTrailer?.let {
                            ViewExtensions.show(it, true)
                        }

                        ViewExtensions.show(binding.tvName, true)
                        // An already-ready player just loads the new id, so the view is not
                        // initialized twice.
                        youTubePlayer?.let { youTubePlayer ->
                            youTubePlayer.loadVideo(
                                streamModel?.youtubeTrailer ?: "",
                                0.0f
                            )
                        } ?: run {
                            // The player view follows the activity lifecycle once it is added as
                            // an observer.
                            lifecycle.addObserver(youTubePlayerView)
                            trailerListener = object : AbstractYouTubePlayerListener() {
                                override fun onReady(youTubePlayer: YouTubePlayer) {
                                    this@MovieDetailActivity.youTubePlayer = youTubePlayer
                                    val autoPlay = AppPreferences.sharedPreferences
                                        ?.getBoolean("autoPlayMovieTrailer", false) ?: false
                                    // With autoPlayMovieTrailer set, the video starts playing;
                                    // otherwise it is only cued and waits for the user.
                                    if (autoPlay) {
                                        youTubePlayer.loadVideo(streamModel?.youtubeTrailer ?: "", 0.0f)
                                    } else {
                                        youTubePlayer.cueVideo(streamModel?.youtubeTrailer ?: "", 0.0f)
                                    }
                                }

                                override fun onError(
                                    youTubePlayer: YouTubePlayer,
                                    error: PlayerConstants.PlayerError
                                ) {
                                    // On a player error, the view is released and hidden and the
                                    // static header comes back, undoing the swap made above.
                                    youTubePlayerView.release()
                                    binding.includeTopDetails?.rlTopDetails?.let {
                                        ViewExtensions.show(it, true)
                                    }
                                    ViewExtensions.hide(youTubePlayerView, true)
                                }

                            }
                            // The controls option is 1 or 0 depending on the
                            // showMovieTrailerControls preference; the other options are fixed.
                            val showControls = AppPreferences.sharedPreferences
                                ?.getBoolean("showMovieTrailerControls", false) ?: false
                            val iFramePlayerOptions = IFramePlayerOptions.Builder()
                                .controls(if (showControls) 1 else 0)
                                .rel(0)
                                .ivLoadPolicy(3)
                                .ccLoadPolicy(1)
                                .build()

                            youTubePlayerView.initialize(trailerListener!!, true, iFramePlayerOptions)
                        }
                    }
                    return
                }
            }
        }

        // Fallback layout: static header visible, player and trailer button hidden, and the name
        // label hidden.
        binding.includeTopDetails?.rlTopDetails?.let { ViewExtensions.show(it, true) }
        binding.youtubePlayerView?.let { ViewExtensions.hide(it, true) }
        binding.includeFavPlaylistTrailerLayout?.layoutWatchTrailer?.let { ViewExtensions.hide(it, true) }
        ViewExtensions.hide(binding.tvName, true)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack, R.id.ivMainBack -> {
                // Routes through the dispatcher so the registered callback handles it, which
                // finishes the activity.
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.ivPlay, R.id.tvPlay, R.id.layoutPlay -> {
                streamModel?.let { model ->
                    // One press, one player: an earlier press's waiting observer goes.
                    viewModel.streamUrl.removeObservers(this)
                    ViewExtensions.observe(viewModel.streamUrl, this) {
                        val manager = NotificationManagerCompat.from(this)
                        // Notification id 50 is cancelled before the player starts.
                        manager.cancel(50)
                        PlayerUtils.play(this, model, categoryId, type)
                    }
                    // A null streamId is sent as an empty string; the URL then arrives through the
                    // observer registered just above.
                    viewModel.loadStreamUrl(model.streamId ?: "")
                }
            }
            R.id.layoutInfo -> {
                // The flag is flipped first, and setInfoHidden then applies it and writes it back.
                isInfoHidden = !isInfoHidden
                setInfoHidden(isInfoHidden)
            }
            R.id.btnTrailer, R.id.layoutWatchTrailer -> {
                if (!streamModel?.youtubeTrailer.isNullOrEmpty()) {
                    val intent = Intent(this, YouTubePlayerActivity::class.java)
                    intent.putExtra("youtube_trailer", streamModel?.youtubeTrailer)
                    startActivity(intent)
                } else {
                    val message = getString(R.string.no_trailer_error)
                    // The toast is shown only when the string resource is not empty.
                    if (message.isNotEmpty()) {
                        CustomToast.makeText(3000, 3, this, message).show()
                    }
                }
            }
            R.id.layoutFavourite, R.id.ivFavouriteHeart -> {
                // The result comes back through addRemoveFavouriteMutableLiveData and
                // AddFavouriteObserver.
                viewModel.addRemoveFavourite(isFavourite, streamModel)
            }
            R.id.layoutPlaylist, R.id.tvPlayList -> {
                streamModel?.let { model ->
                    dialogManager.showAddToPlaylistDialog(this, model, null, null)
                }
            }
            R.id.layoutDownload -> {
                streamModel?.let { model ->
                    downloadHelper.startDownload(this, model, null)
                }
            }
            else -> {}
        }
    }

    /**
     * Only configuration changes declared as handled by this activity reach here; recreate() then
     * rebuilds the views, while the view model is kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recreate()
    }

    /**
     * Runs on every resume, so focus is reset each time: the trailer button on touch devices and
     * the play text on TV devices. Both ad containers are hidden on non-TV devices.
     */
    override fun onResume() {
        super.onResume()

        if (!DeviceUtils.isTvDevice(this)) {
            binding.includeFavPlaylistTrailerLayout?.layoutWatchTrailer?.isFocusable = true
            binding.includeFavPlaylistTrailerLayout?.layoutWatchTrailer?.requestFocus()
            binding.rlAds?.visibility = View.GONE
            binding.rlAds2?.visibility = View.GONE
        } else {
            binding.tvPlay?.isFocusable = true
            binding.tvPlay?.requestFocus()
        }
    }

    /**
     * Results are passed to PermissionUtils after the framework's own handling.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onPermissionResult(requestCode, permissions, grantResults, this, null)
    }

    companion object {
        const val INIT_ZERO = 0
    }
}
