/*
 * Builds the settings screen from stored preferences and hands every later change to small
 * listener objects that write it back. initViews reads each value from AppPreferences, shows it on
 * a checkbox, radio group, spinner or text field, and only then attaches that control's listener.
 * setupToolbar sets the title and back button and hides the user agent and category-type controls.
 * onResume reloads the ads and the version and build labels each time the screen returns. The
 * listener classes are shared across unrelated controls, and the integer passed to each one tells
 * the controls apart: within each class, no number is used twice in this file.
 */
package com.velbevel.devplayer.activities

import android.view.View
import android.widget.ArrayAdapter
import androidx.biometric.BiometricManager
import com.velbevel.databinding.ActivitySettingBinding
import com.multi.extrem.R
import utils.AppVersionUtils
import utils.ConnectionUtils
import utils.FocusChangeListener
import utils.FocusScaleListener
import utils.ViewUtils
import preferences.AppPreferences
import screens.BackClickListener
import com.velbevel.devplayer.base.BaseAppBarActivity
import screens.CastFormatListener
import screens.CastGroupListener
import screens.EpgSourceListener
import screens.EpgSpinnerListener
import screens.EpgUrlClickListener
import screens.LiveSwitchListener
import screens.MovieSwitchListener
import screens.MovieTrailerListener
import screens.PrefSwitchListener
import screens.SeriesSwitchListener
import screens.SeriesTrailerListener
import screens.StreamFormatListener
import screens.SwitchListener
import screens.TimeFormatListener
import screens.UserAgentClickListener

/**
 * The view binding is created by the base class from ActivitySettingBinding::inflate. Inside the
 * binding.apply blocks below, a bare this is the binding and this@SettingActivity is the activity,
 * and some listener constructors take both.
 */
class SettingActivity :
    BaseAppBarActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Scale factor for focused radio buttons: FocusScaleListener is given 1.05f, so a focused
     * radio grows by 5%.
     */
    val scale = 1.05f

    override fun initViews() {
        binding.apply {
            // The "SamplePlayer" fallback covers two cases: a missing key, and a null
            // AppPreferences.prefs.
            editTextUserAgent.setText(
                AppPreferences.prefs?.getString("userAgent", "SamplePlayer") ?: "SamplePlayer"
            )
            // The save button gets both the activity and the binding, so the typed user agent can
            // be read from editTextUserAgent when the button is clicked.
            buttonUserAgentSave.setOnClickListener(UserAgentClickListener(0, this@SettingActivity, this))
            // The closed spinner shows rows with R.layout.spinner_item, and the open drop-down
            // list uses the platform's simple_list_item_1.
            val timeShiftAdapter = ArrayAdapter(
                this@SettingActivity,
                R.layout.spinner_item,
                resources.getStringArray(R.array.epg_time_shift_array)
            )
            timeShiftAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
            spinner.adapter = timeShiftAdapter

            // Spinner entries run from -12 (position 0) to +12 hours (position 24)
            val epgTimePos = when (AppPreferences.prefs?.getString("epg_time_shift", "0") ?: "0") {
                "-12" -> 0
                "-11" -> 1
                "-10" -> 2
                "-9" -> 3
                "-8" -> 4
                "-7" -> 5
                "-6" -> 6
                "-5" -> 7
                "-4" -> 8
                "-3" -> 9
                "-2" -> 10
                "-1" -> 11
                "0" -> 12
                "+1" -> 13
                "+2" -> 14
                "+3" -> 15
                "+4" -> 16
                "+5" -> 17
                "+6" -> 18
                "+7" -> 19
                "+8" -> 20
                "+9" -> 21
                "+10" -> 22
                "+11" -> 23
                "+12" -> 24
                else -> 12
            }
            // The mapping above matches exact strings only. A stored "+3" selects position 15. A
            // stored "3" without the plus sign falls to else and selects 12, which is zero shift,
            // the same as a missing value. The saved selection is set before the listener is
            // attached on the next line.
            spinner.setSelection(epgTimePos)
            spinner.onItemSelectedListener = EpgSpinnerListener(this)

            val savedTimeFormat = AppPreferences.prefs?.getString("time_format", "hh:mm a") ?: "hh:mm a"
            // Only the exact string "HH:mm" checks the 24-hour radio. Any other stored value,
            // including the default "hh:mm a", checks the 12-hour one.
            if (savedTimeFormat == "HH:mm") radio24.isChecked = true else radio12.isChecked = true
            radioGroupTimeFormat.setOnCheckedChangeListener(TimeFormatListener(1))

            // Each checkbox from here on follows the same order: its state is set from its
            // preference key and default first, then its listener is attached. This way, setting
            // the initial state does not reach a listener.
            checkboxAutoBoot.isChecked = AppPreferences.getBoolean("autoBootEnable", true)
            checkboxAutoBoot.setOnCheckedChangeListener(SwitchListener(3))

            checkboxParental.isChecked = AppPreferences.getBoolean("hideParentalLockedCat", true)
            checkboxParental.setOnCheckedChangeListener(PrefSwitchListener(2))

            checkboxAutoUpdate.isChecked = AppPreferences.getBoolean("autoDataUpdateEnable", true)
            checkboxAutoUpdate.setOnCheckedChangeListener(LiveSwitchListener(3))

            checkboxHideCounts.isChecked = AppPreferences.getBoolean("hideItemCounts", false)
            checkboxHideCounts.setOnCheckedChangeListener(MovieSwitchListener(2))


            // The fingerprint option is considered only when "lockLol" is true and the device is
            // not a TV. Otherwise the checkbox is hidden. The safe calls are there because this
            // binding field is nullable.
            val isLockEnable = AppPreferences.getBoolean("lockLol", true)
            if (isLockEnable && !ConnectionUtils.isTvDevice(this@SettingActivity)) {
                val biometricManager = BiometricManager.from(this@SettingActivity)
                // Any result other than BIOMETRIC_SUCCESS hides the checkbox. Its stored state and
                // listener are still applied on the next lines, so a hidden checkbox keeps its
                // saved value.
                val canAuthenticate = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

                ViewUtils.setVisible(checkboxAppLockFingerprint, canAuthenticate)
                checkboxAppLockFingerprint?.isChecked = AppPreferences.getBoolean("appFingerprintLock", false)
                checkboxAppLockFingerprint?.setOnCheckedChangeListener(SeriesSwitchListener(2))
            } else {
                checkboxAppLockFingerprint?.let { ViewUtils.hide(it, true) }
            }

            // Every format, time and decoder radio gets the same focus-scale behaviour, so focus
            // is visible during remote or D-pad navigation.
            radioDefaultCast.onFocusChangeListener = FocusScaleListener(radioDefaultCast, scale, null)
            radioCastTs.onFocusChangeListener = FocusScaleListener(radioCastTs, scale, null)
            radioCastM3u8.onFocusChangeListener = FocusScaleListener(radioCastM3u8, scale, null)
            radioDefaultStream.onFocusChangeListener = FocusScaleListener(radioDefaultStream, scale, null)

            radioTs.onFocusChangeListener = FocusScaleListener(radioTs, scale, null)
            radioM3u8.onFocusChangeListener = FocusScaleListener(radioM3u8, scale, null)
            radio12.onFocusChangeListener = FocusScaleListener(radio12, scale, null)
            radio24.onFocusChangeListener = FocusScaleListener(radio24, scale, null)
            radioHardwareDecode.onFocusChangeListener = FocusScaleListener(radioHardwareDecode, scale, null)
            radioSoftwareDecoder.onFocusChangeListener = FocusScaleListener(radioSoftwareDecoder, scale, null)

            // The two save buttons use FocusChangeListener with false instead of
            // FocusScaleListener.
            buttonUserAgentSave.setOnFocusChangeListener(
                FocusChangeListener(buttonUserAgentSave, this@SettingActivity, false)
            )

            // The label is built by joining two string resources with a single space. The external
            // label below is built the same way.
            val epgInternalFullName = "${getString(R.string.epg)} ${getString(R.string.internal)}"
            radioInternal.text = epgInternalFullName

            val epgExternalFullName = "${getString(R.string.epg)} ${getString(R.string.external)}"
            radioExternalEpg.text = epgExternalFullName

            // Both radios are set explicitly in each branch, so exactly one starts checked.
            // external_epg defaults to true, so with no saved value the external source is
            // selected.
            val externalEpgEnable = AppPreferences.prefs?.getBoolean("external_epg", true) ?: true
            if (externalEpgEnable) {
                radioInternal.isChecked = false
                radioExternalEpg.isChecked = true
            } else {
                radioInternal.isChecked = true
                radioExternalEpg.isChecked = false
            }

            // EpgSourceListener(0) handles the source group. The live dashboard group further down
            // reuses the class with 1.
            radioGroupEPG.setOnCheckedChangeListener(EpgSourceListener(0))

            checkboxEpgEnableHide.isChecked = AppPreferences.prefs?.getBoolean("hideEpg", true) ?: true
            checkboxEpgEnableHide.setOnCheckedChangeListener(SwitchListener(1))

            checkboxEpgProgressBar.isChecked = AppPreferences.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
            checkboxEpgProgressBar.setOnCheckedChangeListener(PrefSwitchListener(0))

            // With no saved URL, or with null prefs, the field starts empty.
            val savedEpgUrl = AppPreferences.prefs?.getString("epg_url", "") ?: ""
            editTextEpgUrl.setText(savedEpgUrl)

            buttonSaveEPG.onFocusChangeListener = FocusChangeListener(buttonSaveEPG, this@SettingActivity, false)

            // When the URL feature is off, the label and the URL row are hidden. The save button
            // then has only its focus listener and no click handler.
            if (ConnectionUtils.isEpgUrlEnabled()) {
                buttonSaveEPG.setOnClickListener(EpgUrlClickListener(0, this, this@SettingActivity))
                ViewUtils.setVisible(textEpgUrl, true)
                ViewUtils.setVisible(llEPGUrl, true)
            } else {
                ViewUtils.hide(textEpgUrl, true)
                ViewUtils.hide(llEPGUrl, true)
            }

            checkboxResumeStartOver.isChecked = AppPreferences.prefs?.getBoolean("resumeEnable", true) ?: true
            checkboxResumeStartOver.setOnCheckedChangeListener(SeriesSwitchListener(4))

            // The default ".m3u8" applies when the key is missing. ".mpd" targets the nullable
            // radioCastMpd, so if that view is absent nothing in the group is checked. Any other
            // value checks radioDefaultCast.
            when (AppPreferences.prefs?.getString("cast_live_format", ".m3u8") ?: ".m3u8") {
                ".m3u8" -> radioCastM3u8.isChecked = true
                ".mpd" -> radioCastMpd?.isChecked = true
                ".ts" -> radioCastTs.isChecked = true
                else -> radioDefaultCast.isChecked = true
            }
            radioCastGroup.setOnCheckedChangeListener(CastFormatListener())
            // Both radios read the same "castType" key with the same default, so one is always the
            // negation of the other: true checks the Chromecast-only radio.
            radioChromeCastOnly?.let {
                it.isChecked = AppPreferences.prefs?.getBoolean("castType", true) ?: true
            }
            radioOtherCast?.let {
                it.isChecked = !(AppPreferences.prefs?.getBoolean("castType", true) ?: true)
            }
            radioCastType?.setOnCheckedChangeListener(CastGroupListener())
            // The cast type selector and its label are populated and given a listener, but are
            // then always hidden here.
            selectCastTypeText?.visibility = View.GONE
            radioCastType?.visibility = View.GONE

            // The stream format section is made visible here, but the block guarded by
            // isLiveTvHidden can hide it again further down.
            ViewUtils.setVisible(llStreamFormat, true)
            // live_format defaults to ".ts". An unrecognised value checks radioDefaultStream.
            when (AppPreferences.prefs?.getString("live_format", ".ts") ?: ".ts") {
                ".ts" -> radioTs.isChecked = true
                ".mpd" -> radioMpd.isChecked = true
                ".m3u8" -> radioM3u8.isChecked = true
                else -> radioDefaultStream.isChecked = true
            }
            radioGroupStreamFormat.setOnCheckedChangeListener(StreamFormatListener(0))

            checkboxCastRedirection.isChecked = AppPreferences.getBoolean("isRedirectionCastEnable", true)
            checkboxCastRedirection.setOnCheckedChangeListener(MovieSwitchListener(3))

            checkboxOpenSL.isChecked = AppPreferences.getBoolean("OpenSLES", true)
            checkboxOpenSL.setOnCheckedChangeListener(SeriesSwitchListener(3))

            checkboxOpenGL.isChecked = AppPreferences.getBoolean("openGLPixelFormat", true)
            checkboxOpenGL.setOnCheckedChangeListener(SwitchListener(4))

            checkboxSubtitle.isChecked = AppPreferences.getBoolean("subTitleEnable", true)
            checkboxSubtitle.setOnCheckedChangeListener(PrefSwitchListener(3))

            checkboxUseUserAgent.isChecked = AppPreferences.getBoolean("useUserAgent", false)
            checkboxUseUserAgent.setOnCheckedChangeListener(LiveSwitchListener(4))

            // The "decoder" key defaults to true, which selects hardware decoding. false selects
            // the software decoder.
            if (AppPreferences.getBoolean("decoder", true))
                radioHardwareDecode.isChecked = true
            else
                radioSoftwareDecoder.isChecked = true
            radioGroupDecoder.setOnCheckedChangeListener(StreamFormatListener(1))

            // For the live TV group, all checkbox states are loaded first and the listeners are
            // attached together afterwards. The series and movie groups follow the same pattern.
            checkboxLiveCat.isChecked = AppPreferences.getBoolean("live_type", false)

            // This value is read once for the checkbox. The later check calls isLiveTvHidden again
            // instead of reusing it.
            val isLiveTvHidden = AppPreferences.isLiveTvHidden()
            checkboxHideLiveTv.isChecked = isLiveTvHidden

            checkboxHideAllLiveCat.isChecked = AppPreferences.getBoolean("hideAllLiveCat", false)

            checkboxHideUnCategoryLive.isChecked = AppPreferences.getBoolean("hideUnCategoryLiveEnable", false)

            checkboxChannelLastPlay.isChecked = AppPreferences.getBoolean("auto_play_live_channel", false)

            checkboxRecentWatchLive.isChecked = AppPreferences.getBoolean("hideRecentWatchLive", false)

            checkboxFavLive.isChecked = AppPreferences.getBoolean("hideFavLive", false)

            val isHideLiveName = AppPreferences.getBoolean("isHideLiveName", false)
            checkboxHideLiveName.isChecked = isHideLiveName


            checkboxFavLive.setOnCheckedChangeListener(PrefSwitchListener(6))
            checkboxHideUnCategoryLive.setOnCheckedChangeListener(LiveSwitchListener(7))
            checkboxRecentWatchLive.setOnCheckedChangeListener(MovieSwitchListener(5))
            checkboxLiveCat.setOnCheckedChangeListener(SeriesSwitchListener(6))
            checkboxChannelLastPlay.setOnCheckedChangeListener(SwitchListener(8))
            checkboxHideAllLiveCat.setOnCheckedChangeListener(PrefSwitchListener(7))
            checkboxHideLiveTv.setOnCheckedChangeListener(LiveSwitchListener(8))
            checkboxHideLiveName.setOnCheckedChangeListener(MovieSwitchListener(6))

            // Values map to radios as follows: 3 is categories only, 2 is vertical, and any other
            // value, such as 1 or 0, is horizontal. The default 2 gives vertical when nothing is
            // stored.
            when (AppPreferences.getInt("liveDashboardView", 2)) {
                3 -> radioLiveOnlyCat.isChecked = true
                2 -> radioLiveVertically.isChecked = true
                else -> radioLiveHorizontally.isChecked = true
            }
            // Changes to the live dashboard layout go through EpgSourceListener(1), not a
            // dashboard-specific class.
            radioLiveDashboard.setOnCheckedChangeListener(EpgSourceListener(1))

            // When live TV is hidden, the stream format, cast format and EPG sections are hidden.
            // This runs after those sections were populated above, so their saved values are still
            // loaded.
            if (AppPreferences.isLiveTvHidden()) {
                // ViewUtils.hide is called with true here, as elsewhere in this file, for sections
                // removed based on a preference.
                ViewUtils.hide(llStreamFormat, true)
                ViewUtils.hide(llChromeCastStreamFormat, true)
                ViewUtils.hide(epgLayout, true)
            }

            // Series settings mirror the live TV block: states first, then listeners, each with
            // its own preference key.
            checkboxSeriesCat.isChecked = AppPreferences.getBoolean("seriesType", false)

            checkboxHideSeriesViewCat.isChecked = AppPreferences.getBoolean("hideAllSeriesCat", false)

            checkboxHideUnCategorySeries.isChecked = AppPreferences.getBoolean("hideUnCategorySeriesEnable", false)

            checkboxRecentWatchSeries.isChecked = AppPreferences.getBoolean("hideRecentWatchSeries", false)

            checkboxFavSeries.isChecked = AppPreferences.getBoolean("hideFavSeries", false)

            val isHideSeriesName = AppPreferences.getBoolean("isHideSeriesName", false)
            checkboxHideSeriesName.isChecked = isHideSeriesName

            checkboxAutoNextSeries.isChecked = AppPreferences.getBoolean("auto_play_next_series", true)

            checkboxFavSeries.setOnCheckedChangeListener(SwitchListener(5))
            checkboxHideUnCategorySeries.setOnCheckedChangeListener(LiveSwitchListener(5))
            checkboxRecentWatchSeries.setOnCheckedChangeListener(MovieSwitchListener(4))
            checkboxSeriesCat.setOnCheckedChangeListener(SeriesSwitchListener(5))
            checkboxHideSeriesViewCat.setOnCheckedChangeListener(SwitchListener(6))
            checkboxHideSeriesName.setOnCheckedChangeListener(PrefSwitchListener(5))
            checkboxAutoNextSeries.setOnCheckedChangeListener(LiveSwitchListener(6))

            // Same mapping as the live dashboard, using the "seriesDashboardContentView" key: 3 is
            // categories only, 2 is vertical, anything else is horizontal.
            when (AppPreferences.getInt("seriesDashboardContentView", 2)) {
                3 -> radioSeriesOnlyCat.isChecked = true
                2 -> radioSeriesVertically.isChecked = true
                else -> radioSeriesHorizontally.isChecked = true
            }
            radioSeriesDashboard.setOnCheckedChangeListener(StreamFormatListener(2))

            AppPreferences.getBoolean("lockLol", true)
            // The series trailer layout is always hidden. The checkboxes inside it are still
            // populated and wired below.
            ViewUtils.setVisible(layoutSeriesTrailer, false)

            checkboxEnableSeriesYoutubeTrailer?.isChecked = AppPreferences.getBoolean("enableSeriesTrailer", false)

            // The auto-play and trailer-controls sub-options are visible only when
            // enableSeriesTrailer is stored as true. Their states are loaded either way.
            val seriesTrailerEnabled = AppPreferences.getBoolean("enableSeriesTrailer", false)
            ViewUtils.setVisible(checkboxAutoPlaySeriesTrailer, seriesTrailerEnabled)
            ViewUtils.setVisible(checkboxSeriesTrailerControls, seriesTrailerEnabled)

            // SeriesTrailerListener gets the activity, not a number like the plain switch
            // listeners.
            checkboxEnableSeriesYoutubeTrailer?.setOnCheckedChangeListener(SeriesTrailerListener(this@SettingActivity))
            checkboxAutoPlaySeriesTrailer?.isChecked = AppPreferences.getBoolean("autoPlaySeriesTrailer", false)
            checkboxAutoPlaySeriesTrailer?.setOnCheckedChangeListener(SwitchListener(7))

            checkboxSeriesTrailerControls?.isChecked = AppPreferences.getBoolean("showSeriesTrailerControls", false)
            checkboxSeriesTrailerControls?.setOnCheckedChangeListener(PrefSwitchListener(4))

            // Movie settings repeat the live and series pattern, with movie-specific keys.
            checkboxMovieCat.isChecked = AppPreferences.getBoolean("movieType", false)

            checkboxHideMovieViewCat.isChecked = AppPreferences.getBoolean("hideAllMovieCat", false)

            checkboxRecentWatchMovie.isChecked = AppPreferences.getBoolean("hideRecentWatchMovie", false)

            checkboxHideUnCategoryMovies.isChecked = AppPreferences.getBoolean("hideUnCategoryMovieEnable", false)

            checkboxFavMovie.isChecked = AppPreferences.getBoolean("hideFavMovie", false)

            val isHideMovieName = AppPreferences.getBoolean("isHideMovieName", false)
            checkboxHideMovieName.isChecked = isHideMovieName

            checkboxFavMovie.setOnCheckedChangeListener(LiveSwitchListener(0))
            checkboxHideUnCategoryMovies.setOnCheckedChangeListener(SeriesSwitchListener(0))
            checkboxRecentWatchMovie.setOnCheckedChangeListener(SwitchListener(2))
            checkboxMovieCat.setOnCheckedChangeListener(PrefSwitchListener(1))
            checkboxHideMovieViewCat.setOnCheckedChangeListener(LiveSwitchListener(1))
            checkboxHideMovieName.setOnCheckedChangeListener(MovieSwitchListener(1))

            // Auto-play of the next movie defaults to false, while the series equivalent defaults
            // to true.
            checkboxAutoNextMovies.isChecked = AppPreferences.getBoolean("auto_play_next_movies", false)
            checkboxAutoNextMovies.setOnCheckedChangeListener(SeriesSwitchListener(1))

            // Same 3, 2 and other mapping as the other dashboards, using the
            // "movieDashboardContentView" key.
            when (AppPreferences.getInt("movieDashboardContentView", 2)) {
                3 -> radioMovieOnlyCat.isChecked = true
                2 -> radioMovieVertically.isChecked = true
                else -> radioMovieHorizontally.isChecked = true
            }
            // The movie dashboard group is routed through TimeFormatListener(0). The 12/24-hour
            // group uses TimeFormatListener(1).
            radioMovieDashboard.setOnCheckedChangeListener(TimeFormatListener(0))

            AppPreferences.getBoolean("lockLol", true)
            // As with series, the movie trailer layout is always hidden, while its inner controls
            // are still populated.
            ViewUtils.setVisible(layoutMovieTrailer, false)

            checkboxEnableMovieYoutubeTrailer?.isChecked = AppPreferences.getBoolean("enableMovieTrailer", false)
            val movieTrailerEnabled = AppPreferences.getBoolean("enableMovieTrailer", false)

            // Unlike the series block, the nullable sub-option checkboxes are unwrapped with let
            // before ViewUtils.setVisible is called.
            checkboxAutoPlayMovieTrailer?.let { ViewUtils.setVisible(it, movieTrailerEnabled) }
            checkboxMovieTrailerControls?.let { ViewUtils.setVisible(it, movieTrailerEnabled) }

            checkboxEnableMovieYoutubeTrailer?.setOnCheckedChangeListener(MovieTrailerListener(this@SettingActivity, 0))
            checkboxAutoPlayMovieTrailer?.isChecked = AppPreferences.getBoolean("autoPlayMovieTrailer", false)
            checkboxAutoPlayMovieTrailer?.setOnCheckedChangeListener(LiveSwitchListener(2))
            checkboxMovieTrailerControls?.isChecked = AppPreferences.getBoolean("showMovieTrailerControls", false)
            checkboxMovieTrailerControls?.setOnCheckedChangeListener(MovieSwitchListener(0))
        }
    }

    /**
     * Intentionally empty: every listener on this screen is attached in initViews, right after its
     * control's initial state is set.
     */
    override fun initListeners() {

    }

    /**
     * Ads and the version and build labels are refreshed on every resume, not just on first
     * creation.
     */
    override fun onResume() {
        super.onResume()
        binding.apply {
            loadAds(rlAds, rlAds2)

            // The app bar's version and build text views are nullable here, so each is updated
            // only if present.
            val txtVersionCode = includeAppBar.textVersion
            val txtBuildCode = includeAppBar.textBuild

            txtVersionCode?.text = AppVersionUtils.getVersionText()
            txtBuildCode?.text = AppVersionUtils.getBuildText()
        }
    }

    /**
     * Besides the title and back button, this hides the user agent row, the use-user-agent
     * checkbox and the three category-type checkboxes. Those controls are still populated and
     * wired in initViews.
     */
    override fun setupToolbar() {
        binding.includeAppBar.apply {
            textTitle.text = getString(R.string.settings)
            // BackClickListener receives the activity along with its number, 9.
            buttonBack.setOnClickListener(BackClickListener(9, this@SettingActivity))
            binding.apply {
                ViewUtils.setVisible(constraintLayoutUserAgent, false)
                ViewUtils.setVisible(checkboxUseUserAgent, false)
                ViewUtils.hide(checkboxLiveCat, true)
                ViewUtils.hide(checkboxMovieCat, true)
                ViewUtils.hide(checkboxSeriesCat, true)
            }
        }
    }


}
