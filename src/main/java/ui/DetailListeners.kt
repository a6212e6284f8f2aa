package ui

import android.app.Activity
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.gms.cast.framework.CastSession
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.viewmodels.CastMember
import databinding.IncludeStreamInfoBinding
import preferences.AppPreferences
import utils.PlayerLauncher
import z3.ConfirmDialogListener

/** The series screen's controls by code: 7 (ivType) steps the episode list's layout on (list, grid, large grid). */
class ActivityClickListener(private val code: Int, private val activity: SeriesDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (code) {
            // Cycles 1, 2, 3, 1. For example a stored 3 gives 3 % 3 + 1 = 1, and a missing value
            // counts as 1, giving 2.
            7 -> ViewTypeChangeListener(activity)(AppPreferences.getInt("seriesItemViewType", 1) % 3 + 1)
        }
    }
}

/** Saves the episode list's layout ("seriesItemViewType" 1 list, 2 grid, 3 large grid) and lays the screen out again. */
class ViewTypeChangeListener(private val activity: SeriesDetailActivity) : (Int) -> Unit {
    override fun invoke(type: Int) {
        AppPreferences.save { putInt("seriesItemViewType", type) }
        // recreate rebuilds the screen so its layout reads the new type.
        activity.recreate()
    }
}

/** The "view more" tail of a long description: a tap shows the whole [fullText]. */
class ReadMoreSpan(private val fullText: String, activity: SeriesDetailActivity, private val info: IncludeStreamInfoBinding, text: SpannableString) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        // Replacing the text drops the span and its tail, so the text cannot be expanded twice.
        info.tvDescription.text = fullText
    }
}

/** A tap on a cast member tells the role played. */
class CastListener(private val activity: SeriesDetailActivity) : (CastMember) -> Unit {
    override fun invoke(member: CastMember) {
        // A null name or role is left out. With both, they join as "Name · Role"; with neither,
        // the toast is empty.
        Toast.makeText(activity, listOfNotNull(member.name, member.character).joinToString(" · "), Toast.LENGTH_SHORT).show()
    }
}

/** The episode's stream URL has arrived: the episode plays. */
class EpisodeInfoObserver(private val view: View, private val activity: SeriesDetailActivity, private val episode: EpisodeSeasonModel) :
    Observer<String> {
    /**
     * The URL value itself is not read; any value that arrives plays the episode.
     */
    override fun onChanged(value: String) = activity.playEpisode(episode)
}

/**
 * The play-here-or-cast question: "play online" plays [episode] here; "play with cast" would hand it to [castSession],
 * which the Cast stand-in never connects, so that answer does nothing.
 */
class CastDialogListener(
    private val activity: Activity,
    context: Activity,
    private val castSession: CastSession,
    private val episode: EpisodeSeasonModel,
    backdrop: String?,
    private val episodes: ArrayList<EpisodeSeasonModel>,
) : ConfirmDialogListener {
    /**
     * Only the confirm answer is handled, and it plays the episode here.
     */
    override fun onConfirm() = PlayerLauncher.launchEpisode(activity, episode, episodes, null)
}
