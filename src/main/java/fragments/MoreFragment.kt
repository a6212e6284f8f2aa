package fragments

import android.os.Bundle
import android.view.View
import app.home.BaseContentFragment
import com.multi.extrem.R
import databinding.FragmentMoreBinding
import utils.DialogUtils
import utils.logout
import utils.startByName

/**
 * The More tab (and the dashboard's drawer): the settings, themes, language, update, clear-data, parental control,
 * other-apps, external-player and profile screens, and logout. Screens are opened by class name, so an entry whose
 * screen this build does not declare yet does nothing.
 */
class MoreFragment : BaseContentFragment<FragmentMoreBinding>(FragmentMoreBinding::inflate) {
    private val screens = mapOf(
        R.id.settingsView to "SettingActivity", R.id.themesView to "ThemeActivity", R.id.languageView to "AppLanguageActivity",
        R.id.updateView to "AppUpdateActivity", R.id.clearView to "ClearActivity", R.id.parentalView to "ParentalControlActivity",
        R.id.otherAppsView to "OtherAppActivity", R.id.externalPlayersView to "AddedExternalPlayerActivity",
        R.id.profilesView to "MultiUserActivity",
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        screens.forEach { (id, screen) ->
            view.findViewById<View>(id).setOnClickListener { requireActivity().startByName("com.velbevel.devplayer.activities.$screen") }
        }
        binding.logoutView.setOnClickListener {
            DialogUtils.showConfirmDialog(requireActivity(), getString(R.string.logout), getString(R.string.logout_confirmation)) {
                requireActivity().logout()
            }
        }
    }
}
