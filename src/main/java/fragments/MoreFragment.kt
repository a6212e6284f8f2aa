/*
 * Wires the screen's rows by view id. Each id in screens opens its activity through a plain intent
 * with no extras. The logout row asks for confirmation before calling logout on the activity. Rows
 * are found with findViewById on the fragment's view rather than through the binding.
 */
package fragments

import android.os.Bundle
import android.view.View
import app.home.BaseContentFragment
import com.multi.extrem.R
import databinding.FragmentMoreBinding
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.AppLanguageActivity
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.ParentalControlActivity
import com.velbevel.devplayer.activities.SettingActivity
import com.velbevel.devplayer.activities.ThemeActivity
import com.velbevel.devplayer.activities.WebViewActivity
import android.content.Intent
import utils.DialogUtils
import utils.logout

/**
 * The More tab (and the dashboard's drawer): the settings, themes, language, update, clear-data, parental control,
 * other-apps, sport guide, external-player and profile screens, and logout.
 */
class MoreFragment : BaseContentFragment<FragmentMoreBinding>(FragmentMoreBinding::inflate) {
    /**
     * Maps each row's view id to the activity it opens, so adding a row needs only one pair here.
     * The id must exist in the inflated view, or the lookup gives null and setting the listener
     * throws.
     */
    private val screens = mapOf(
        R.id.settingsView to SettingActivity::class.java, R.id.themesView to ThemeActivity::class.java,
        R.id.languageView to AppLanguageActivity::class.java, R.id.updateView to AppUpdateActivity::class.java,
        R.id.clearView to ClearActivity::class.java, R.id.parentalView to ParentalControlActivity::class.java,
        R.id.otherAppsView to OtherAppActivity::class.java, R.id.externalPlayersView to AddedExternalPlayerActivity::class.java,
        R.id.profilesView to MultiUserActivity::class.java, R.id.sportGuideView to WebViewActivity::class.java,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        screens.forEach { (id, screen) ->
            view.findViewById<View>(id).setOnClickListener { startActivity(Intent(requireContext(), screen)) }
        }
        binding.logoutView.setOnClickListener {
            // logout runs only from the dialog's confirm callback; dismissing the dialog leaves
            // the session as it is.
            DialogUtils.showConfirmDialog(requireActivity(), getString(R.string.logout), getString(R.string.logout_confirmation)) {
                requireActivity().logout()
            }
        }
    }
}
