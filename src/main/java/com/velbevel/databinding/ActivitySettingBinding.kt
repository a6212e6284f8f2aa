/*
 * Holds references to the settings screen's controls, each resolved by id once while the binding
 * is constructed from an inflated root. A field declared non-null makes construction throw
 * NullPointerException when the layout lacks that id, since Kotlin checks a Java call's result
 * before storing it in a non-null property. A field declared nullable lets a layout variant omit
 * the view, and callers must reach it with a safe call. Properties initialize in declaration
 * order, so the first missing non-null id stops construction.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeAppBarBinding

/** Binding of activity_setting: every settings control, the app bar and the (hidden) ad containers. */
class ActivitySettingBinding(private val rootView: View) : ViewBinding {
    /**
     * The app bar include is wrapped through its own bind on the include's root, so its children
     * are looked up inside that subtree only.
     */
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    /**
     * User-agent block: the container is typed View, so any layout class may back it, and the
     * field, save button and enable checkbox are looked up beside it.
     */
    val constraintLayoutUserAgent: View = rootView.findViewById(R.id.constraintLayoutUserAgent)
    val editTextUserAgent: EditText = rootView.findViewById(R.id.editTextUserAgent)
    val buttonUserAgentSave: Button = rootView.findViewById(R.id.buttonUserAgentSave)
    val checkboxUseUserAgent: CheckBox = rootView.findViewById(R.id.checkboxUseUserAgent)
    /**
     * The binding puts no adapter or selection on the Spinner; it only holds the view.
     */
    val spinner: Spinner = rootView.findViewById(R.id.spinner)
    /**
     * A RadioGroup reports its choice as a checked view id, so the two buttons kept next to it
     * give callers ids to compare against or buttons to check directly.
     */
    val radioGroupTimeFormat: RadioGroup = rootView.findViewById(R.id.radioGroupTimeFormat)
    val radio12: RadioButton = rootView.findViewById(R.id.radio12)
    val radio24: RadioButton = rootView.findViewById(R.id.radio24)
    val checkboxAutoBoot: CheckBox = rootView.findViewById(R.id.checkboxAutoBoot)
    val checkboxParental: CheckBox = rootView.findViewById(R.id.checkboxParental)
    val checkboxAutoUpdate: CheckBox = rootView.findViewById(R.id.checkboxAutoUpdate)
    val checkboxHideCounts: CheckBox = rootView.findViewById(R.id.checkboxHideCounts)
    /**
     * Nullable: a layout without the fingerprint option still binds.
     */
    val checkboxAppLockFingerprint: CheckBox? = rootView.findViewById(R.id.checkboxAppLockFingerprint)
    /**
     * EPG block: a container, the source group with two choices, two checkboxes, then the URL
     * label, row, field and save button. The label and row are typed View, so only View methods
     * such as visibility apply without a cast.
     */
    val epgLayout: View = rootView.findViewById(R.id.epgLayout)
    val radioGroupEPG: RadioGroup = rootView.findViewById(R.id.radioGroupEPG)
    val radioInternal: RadioButton = rootView.findViewById(R.id.radioInternal)
    val radioExternalEpg: RadioButton = rootView.findViewById(R.id.radioExternalEpg)
    val checkboxEpgEnableHide: CheckBox = rootView.findViewById(R.id.checkboxEpgEnableHide)
    val checkboxEpgProgressBar: CheckBox = rootView.findViewById(R.id.checkboxEpgProgressBar)
    val textEpgUrl: View = rootView.findViewById(R.id.textEpgUrl)
    val llEPGUrl: View = rootView.findViewById(R.id.llEPGUrl)
    val editTextEpgUrl: EditText = rootView.findViewById(R.id.editTextEpgUrl)
    val buttonSaveEPG: Button = rootView.findViewById(R.id.buttonSaveEPG)
    val checkboxResumeStartOver: CheckBox = rootView.findViewById(R.id.checkboxResumeStartOver)
    /**
     * Cast format group: its default, TS and M3U8 choices are required, while the MPD choice may
     * be missing from the layout.
     */
    val llChromeCastStreamFormat: View = rootView.findViewById(R.id.llChromeCastStreamFormat)
    val radioCastGroup: RadioGroup = rootView.findViewById(R.id.radioCastGroup)
    val radioDefaultCast: RadioButton = rootView.findViewById(R.id.radioDefaultCast)
    val radioCastTs: RadioButton = rootView.findViewById(R.id.radioCastTs)
    val radioCastM3u8: RadioButton = rootView.findViewById(R.id.radioCastM3u8)
    val radioCastMpd: RadioButton? = rootView.findViewById(R.id.radioCastMpd)
    /**
     * The whole cast-type part (label, group and both choices) is nullable, so a layout may leave
     * it out entirely.
     */
    val selectCastTypeText: View? = rootView.findViewById(R.id.selectCastTypeText)
    val radioCastType: RadioGroup? = rootView.findViewById(R.id.radioCastType)
    val radioChromeCastOnly: RadioButton? = rootView.findViewById(R.id.radioChromeCastOnly)
    val radioOtherCast: RadioButton? = rootView.findViewById(R.id.radioOtherCast)
    /**
     * Stream-format group, distinct from the cast one above; all four of its choices are required.
     */
    val llStreamFormat: View = rootView.findViewById(R.id.llStreamFormat)
    val radioGroupStreamFormat: RadioGroup = rootView.findViewById(R.id.radioGroupStreamFormat)
    val radioDefaultStream: RadioButton = rootView.findViewById(R.id.radioDefaultStream)
    val radioTs: RadioButton = rootView.findViewById(R.id.radioTs)
    val radioMpd: RadioButton = rootView.findViewById(R.id.radioMpd)
    val radioM3u8: RadioButton = rootView.findViewById(R.id.radioM3u8)
    val checkboxCastRedirection: CheckBox = rootView.findViewById(R.id.checkboxCastRedirection)
    /**
     * Player options: OpenSL, OpenGL and subtitle checkboxes, then the decoder group with hardware
     * and software choices.
     */
    val checkboxOpenSL: CheckBox = rootView.findViewById(R.id.checkboxOpenSL)
    val checkboxOpenGL: CheckBox = rootView.findViewById(R.id.checkboxOpenGL)
    val checkboxSubtitle: CheckBox = rootView.findViewById(R.id.checkboxSubtitle)
    val radioGroupDecoder: RadioGroup = rootView.findViewById(R.id.radioGroupDecoder)
    val radioHardwareDecode: RadioButton = rootView.findViewById(R.id.radioHardwareDecode)
    val radioSoftwareDecoder: RadioButton = rootView.findViewById(R.id.radioSoftwareDecoder)
    /**
     * Live section: visibility, last-play, recent and favourite checkboxes, then the dashboard
     * group with three choices. The series and movie sections below follow the same shape.
     */
    val checkboxLiveCat: CheckBox = rootView.findViewById(R.id.checkboxLiveCat)
    val checkboxHideLiveTv: CheckBox = rootView.findViewById(R.id.checkboxHideLiveTv)
    val checkboxHideAllLiveCat: CheckBox = rootView.findViewById(R.id.checkboxHideAllLiveCat)
    val checkboxHideUnCategoryLive: CheckBox = rootView.findViewById(R.id.checkboxHideUnCategoryLive)
    val checkboxChannelLastPlay: CheckBox = rootView.findViewById(R.id.checkboxChannelLastPlay)
    val checkboxRecentWatchLive: CheckBox = rootView.findViewById(R.id.checkboxRecentWatchLive)
    val checkboxFavLive: CheckBox = rootView.findViewById(R.id.checkboxFavLive)
    val checkboxHideLiveName: CheckBox = rootView.findViewById(R.id.checkboxHideLiveName)
    val radioLiveDashboard: RadioGroup = rootView.findViewById(R.id.radioLiveDashboard)
    val radioLiveOnlyCat: RadioButton = rootView.findViewById(R.id.radioLiveOnlyCat)
    val radioLiveVertically: RadioButton = rootView.findViewById(R.id.radioLiveVertically)
    val radioLiveHorizontally: RadioButton = rootView.findViewById(R.id.radioLiveHorizontally)
    val checkboxSeriesCat: CheckBox = rootView.findViewById(R.id.checkboxSeriesCat)
    val checkboxHideSeriesViewCat: CheckBox = rootView.findViewById(R.id.checkboxHideSeriesViewCat)
    val checkboxHideUnCategorySeries: CheckBox = rootView.findViewById(R.id.checkboxHideUnCategorySeries)
    val checkboxRecentWatchSeries: CheckBox = rootView.findViewById(R.id.checkboxRecentWatchSeries)
    val checkboxFavSeries: CheckBox = rootView.findViewById(R.id.checkboxFavSeries)
    val checkboxHideSeriesName: CheckBox = rootView.findViewById(R.id.checkboxHideSeriesName)
    /**
     * Series adds an auto-next checkbox that the live section lacks.
     */
    val checkboxAutoNextSeries: CheckBox = rootView.findViewById(R.id.checkboxAutoNextSeries)
    val radioSeriesDashboard: RadioGroup = rootView.findViewById(R.id.radioSeriesDashboard)
    val radioSeriesOnlyCat: RadioButton = rootView.findViewById(R.id.radioSeriesOnlyCat)
    val radioSeriesVertically: RadioButton = rootView.findViewById(R.id.radioSeriesVertically)
    val radioSeriesHorizontally: RadioButton = rootView.findViewById(R.id.radioSeriesHorizontally)
    /**
     * The trailer container is required, but its three checkboxes are nullable, so a layout may
     * keep the container with none of them.
     */
    val layoutSeriesTrailer: View = rootView.findViewById(R.id.layoutSeriesTrailer)
    val checkboxEnableSeriesYoutubeTrailer: CheckBox? = rootView.findViewById(R.id.checkboxEnableSeriesYoutubeTrailer)
    val checkboxAutoPlaySeriesTrailer: CheckBox? = rootView.findViewById(R.id.checkboxAutoPlaySeriesTrailer)
    val checkboxSeriesTrailerControls: CheckBox? = rootView.findViewById(R.id.checkboxSeriesTrailerControls)
    val checkboxMovieCat: CheckBox = rootView.findViewById(R.id.checkboxMovieCat)
    val checkboxHideMovieViewCat: CheckBox = rootView.findViewById(R.id.checkboxHideMovieViewCat)
    val checkboxRecentWatchMovie: CheckBox = rootView.findViewById(R.id.checkboxRecentWatchMovie)
    val checkboxHideUnCategoryMovies: CheckBox = rootView.findViewById(R.id.checkboxHideUnCategoryMovies)
    val checkboxFavMovie: CheckBox = rootView.findViewById(R.id.checkboxFavMovie)
    val checkboxHideMovieName: CheckBox = rootView.findViewById(R.id.checkboxHideMovieName)
    val checkboxAutoNextMovies: CheckBox = rootView.findViewById(R.id.checkboxAutoNextMovies)
    val radioMovieDashboard: RadioGroup = rootView.findViewById(R.id.radioMovieDashboard)
    val radioMovieOnlyCat: RadioButton = rootView.findViewById(R.id.radioMovieOnlyCat)
    val radioMovieVertically: RadioButton = rootView.findViewById(R.id.radioMovieVertically)
    val radioMovieHorizontally: RadioButton = rootView.findViewById(R.id.radioMovieHorizontally)
    /**
     * The same rule holds for movies: only the container must exist.
     */
    val layoutMovieTrailer: View = rootView.findViewById(R.id.layoutMovieTrailer)
    val checkboxEnableMovieYoutubeTrailer: CheckBox? = rootView.findViewById(R.id.checkboxEnableMovieYoutubeTrailer)
    val checkboxAutoPlayMovieTrailer: CheckBox? = rootView.findViewById(R.id.checkboxAutoPlayMovieTrailer)
    val checkboxMovieTrailerControls: CheckBox? = rootView.findViewById(R.id.checkboxMovieTrailerControls)
    /**
     * Ad containers are RelativeLayout, so children added in code can take RelativeLayout params.
     */
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    /**
     * Returns the view given to the constructor, which is the same tree every field was found in.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call inflate without going through Companion. With a null parent and
         * attach false, the root comes back detached and its XML layout params are dropped until
         * it gets a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivitySettingBinding(inflater.inflate(R.layout.activity_setting, null, false))
    }
}
