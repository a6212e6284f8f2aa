/*
 * Stores the settings screen's choices in AppPreferences whenever a control changes. The checkbox
 * listeners extend BooleanKeyListener, which writes the checked state under a key that each
 * subclass picks from an int code. The radio group listeners turn the checked id into a string, a
 * boolean or a dashboard code. The EPG spinner stores an hour shift, and two buttons save trimmed
 * text. Every write goes through AppPreferences.save, so it is applied at once.
 */
package screens

import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.multi.extrem.R
import com.velbevel.databinding.ActivitySettingBinding
import com.velbevel.devplayer.activities.SettingActivity
import preferences.AppPreferences
import utils.ViewUtils
import utils.showToast

// The settings screen's listeners. Each is attached after its control was loaded from a key, and writes that key.

/** A checkbox of the settings screen: its checked state is stored under [key]. */
abstract class BooleanKeyListener(private val key: String?) : CompoundButton.OnCheckedChangeListener {
    /**
     * A null key, from a code that no subclass maps, means the checkbox writes nothing.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        key?.let { AppPreferences.save { putBoolean(it, isChecked) } }
    }
}

/**
 * Codes 1 to 8 map to keys; 0 or any code above 8 gives null.
 */
class SwitchListener(code: Int) : BooleanKeyListener(
    when (code) {
        1 -> "hideEpg"
        2 -> "hideRecentWatchMovie"
        3 -> "autoBootEnable"
        4 -> "openGLPixelFormat"
        5 -> "hideFavSeries"
        6 -> "hideAllSeriesCat"
        7 -> "autoPlaySeriesTrailer"
        8 -> "auto_play_live_channel"
        else -> null
    }
)

/**
 * Codes start at 0 here: 0 to 7 map to keys, and any other code gives null.
 */
class PrefSwitchListener(code: Int) : BooleanKeyListener(
    when (code) {
        0 -> "hideEpgProgressbar"
        1 -> "movieType"
        2 -> "hideParentalLockedCat"
        3 -> "subTitleEnable"
        4 -> "showSeriesTrailerControls"
        5 -> "isHideSeriesName"
        6 -> "hideFavLive"
        7 -> "hideAllLiveCat"
        else -> null
    }
)

/**
 * Codes 0 to 8 map to keys; any other code gives null.
 */
class LiveSwitchListener(code: Int) : BooleanKeyListener(
    when (code) {
        0 -> "hideFavMovie"
        1 -> "hideAllMovieCat"
        2 -> "autoPlayMovieTrailer"
        3 -> "autoDataUpdateEnable"
        4 -> "useUserAgent"
        5 -> "hideUnCategorySeriesEnable"
        6 -> "auto_play_next_series"
        7 -> "hideUnCategoryLiveEnable"
        8 -> "hideLiveTv" // read back through AppPreferences.isLiveTvHidden()
        else -> null
    }
)

/**
 * Codes 0 to 6 map to keys; any other code gives null.
 */
class MovieSwitchListener(code: Int) : BooleanKeyListener(
    when (code) {
        0 -> "showMovieTrailerControls"
        1 -> "isHideMovieName"
        2 -> "hideItemCounts"
        3 -> "isRedirectionCastEnable"
        4 -> "hideRecentWatchSeries"
        5 -> "hideRecentWatchLive"
        6 -> "isHideLiveName"
        else -> null
    }
)

/**
 * Codes 0 to 6 map to keys; any other code gives null.
 */
class SeriesSwitchListener(code: Int) : BooleanKeyListener(
    when (code) {
        0 -> "hideUnCategoryMovieEnable"
        1 -> "auto_play_next_movies"
        2 -> "appFingerprintLock"
        3 -> "OpenSLES"
        4 -> "resumeEnable"
        5 -> "seriesType"
        6 -> "live_type"
        else -> null
    }
)

/** Series trailer switch: stores "enableSeriesTrailer" and shows its autoplay and controls options while on. */
class SeriesTrailerListener(private val activity: SettingActivity) : BooleanKeyListener("enableSeriesTrailer") {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The key is written first; then the two dependent checkboxes follow the new state.
        super.onCheckedChanged(button, isChecked)
        ViewUtils.setVisible(activity.binding.checkboxAutoPlaySeriesTrailer, isChecked)
        ViewUtils.setVisible(activity.binding.checkboxSeriesTrailerControls, isChecked)
    }
}

/** Movie trailer switch: stores "enableMovieTrailer" and shows its autoplay and controls options while on. */
class MovieTrailerListener(private val activity: SettingActivity, code: Int) : BooleanKeyListener("enableMovieTrailer") {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        super.onCheckedChanged(button, isChecked)
        ViewUtils.setVisible(activity.binding.checkboxAutoPlayMovieTrailer, isChecked)
        ViewUtils.setVisible(activity.binding.checkboxMovieTrailerControls, isChecked)
    }
}

/** Dashboard layout codes as DashboardActivity reads them: 3 categories only, 2 vertical, 1 horizontal. */
private fun dashboardCode(checkedId: Int, onlyCat: Int, vertical: Int) =
    when (checkedId) {
        // Branches are tried in order, so an id equal to onlyCat gives 3 before vertical is
        // checked. For example, checking R.id.radioMovieVertically gives 2, and any other id, the
        // horizontal one included, gives 1.
        onlyCat -> 3
        vertical -> 2
        else -> 1
    }

class TimeFormatListener(private val code: Int) : RadioGroup.OnCheckedChangeListener {
    /**
     * Code 0 stores the movie dashboard layout and code 1 the clock pattern; any other code does
     * nothing.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = when (code) {
        0 -> AppPreferences.save {
            putInt("movieDashboardContentView", dashboardCode(checkedId, R.id.radioMovieOnlyCat, R.id.radioMovieVertically))
        }
        // Date-format patterns: "HH:mm" shows 13:05, while "hh:mm a" shows 01:05 PM.
        1 -> AppPreferences.save { putString("time_format", if (checkedId == R.id.radio24) "HH:mm" else "hh:mm a") }
        else -> Unit
    }
}

class EpgSourceListener(private val code: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = when (code) {
        // Stores true only when the external EPG radio is the checked one; any other id stores
        // false.
        0 -> AppPreferences.save { putBoolean("external_epg", checkedId == R.id.radioExternalEpg) }
        1 -> AppPreferences.save {
            putInt("liveDashboardView", dashboardCode(checkedId, R.id.radioLiveOnlyCat, R.id.radioLiveVertically))
        }
        else -> Unit
    }
}

class StreamFormatListener(private val code: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = when (code) {
        0 -> AppPreferences.save {
            // An id outside the three, for example a default radio, stores "default".
            putString("live_format", when (checkedId) {
                R.id.radioTs -> ".ts"
                R.id.radioMpd -> ".mpd"
                R.id.radioM3u8 -> ".m3u8"
                else -> "default"
            })
        }
        // True for the hardware decode radio, false for any other.
        1 -> AppPreferences.save { putBoolean("decoder", checkedId == R.id.radioHardwareDecode) }
        2 -> AppPreferences.save {
            putInt("seriesDashboardContentView", dashboardCode(checkedId, R.id.radioSeriesOnlyCat, R.id.radioSeriesVertically))
        }
        else -> Unit
    }
}

class CastFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = AppPreferences.save {
        // Same mapping as live_format, under its own key for casting.
        putString("cast_live_format", when (checkedId) {
            R.id.radioCastM3u8 -> ".m3u8"
            R.id.radioCastMpd -> ".mpd"
            R.id.radioCastTs -> ".ts"
            else -> "default"
        })
    }
}

class CastGroupListener : RadioGroup.OnCheckedChangeListener {
    /**
     * castType is true only for the Chromecast-only radio.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) =
        AppPreferences.save { putBoolean("castType", checkedId == R.id.radioChromeCastOnly) }
}

/**
 * EPG time shift: spinner position p is p - 12 hours, stored as "-12".."0".."+12". A Spinner reports its restored
 * position once more after its first layout: a shift equal to the stored one ("0" when none) is not written again.
 */
class EpgSpinnerListener(private val binding: ActivitySettingBinding) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions run from 0 to 24: 0 gives -12, 12 gives 0 and 15 gives 3.
        val hours = position - 12
        // Only positive shifts get a sign: 3 becomes "+3", while -2 stays "-2" and 0 stays "0".
        val shift = if (hours > 0) "+$hours" else "$hours"
        // For example, with "+3" stored and the spinner restored at 15, the shift "+3" is equal,
        // so nothing is written; picking 10 then writes "-2".
        if (shift != (AppPreferences.prefs?.getString("epg_time_shift", "0") ?: "0")) {
            AppPreferences.save { putString("epg_time_shift", shift) }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** Save button of the user agent. */
class UserAgentClickListener(
    private val code: Int,
    private val activity: SettingActivity,
    private val binding: ActivitySettingBinding,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Whitespace at both ends is trimmed, and an empty box stores an empty string; the toast
        // shows either way.
        AppPreferences.save { putString("userAgent", binding.editTextUserAgent.text.toString().trim()) }
        activity.getString(R.string.saved).showToast()
    }
}

/** Save button of the EPG URL. */
class EpgUrlClickListener(
    private val code: Int,
    private val binding: ActivitySettingBinding,
    private val activity: SettingActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Same save-and-toast steps as the user agent, under "epg_url".
        AppPreferences.save { putString("epg_url", binding.editTextEpgUrl.text.toString().trim()) }
        activity.getString(R.string.saved).showToast()
    }
}

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class BackClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    /**
     * Only code 9 acts, and owner must then be a SettingActivity or the cast throws; other codes
     * do nothing.
     */
    override fun onClick(v: View?) {
        when (code) {
            // Settings app bar: back.
            9 -> (owner as SettingActivity).finish()
        }
    }
}
