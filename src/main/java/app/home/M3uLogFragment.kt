/*
 * Collects a playlist url, a display name and an optional EPG url, checks them and passes a new
 * profile to the view model for saving. On the add button, submitForm rejects an empty url, a url
 * with inner spaces or an invalid EPG url. It then requires the url to contain one of the
 * Base64-decoded hosts from the stored "panelNDS" list or from the built-in list. observeViewModel
 * turns the view model's LiveData into a loading dialog and into a jump to the multi-user or
 * import screen that replaces the whole task. The login button only finishes the activity.
 */
package app.home

import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.EditText
import androidx.fragment.app.viewModels
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.multi.extrem.R
import databinding.FragmentM3uLogBinding
import utils.setVisible
import preferences.AppPreferences
import prefs.SessionPrefs
import utils.FocusChangeListener
import utils.LoadingDialogs
import utils.showToast

class M3uLogFragment :
    BindingFragment<FragmentM3uLogBinding>(FragmentM3uLogBinding::inflate) {

    // ======================== VIEWMODEL ========================
    private val viewModel: MultiUserViewModel by viewModels()

    // ======================== LIFECYCLE METHODS ========================
    override fun onStart() {
        super.onStart()
        // This runs each time the fragment starts, so the name field regains focus after returning
        // to the screen; rlAds is nullable in the binding, so it is hidden only where the layout
        // has it.
        binding.etName.isFocusable = true
        binding.etName.requestFocus()
        binding.rlAds?.visibility = View.GONE
    }

    override fun onViewCreated() {
        // The EPG label and field are made visible because submitForm reads etEPG.
        binding.textEpgUrl.setVisible(true)
        binding.etEPG.setVisible(true)

        val buttons = binding.includeButtons

        buttons.btnAdd.text = getString(R.string.add_user)
        buttons.btnLogin.text = getString(R.string.login)

        buttons.btnAdd.setOnClickListener { submitForm() }
        buttons.btnLogin.setOnClickListener { requireActivity().finish() }

        buttons.btnAdd.onFocusChangeListener =
            FocusChangeListener(buttons.btnAdd, requireContext(), false)
        buttons.btnLogin.onFocusChangeListener =
            FocusChangeListener(buttons.btnLogin, requireContext(), false)
    }

    override fun observeViewModel() {
        // true shows the shared loading dialog and false dismisses it, so the view model controls
        // how long it stays up.
        viewModel.isProgressbarShow.observe(viewLifecycleOwner) { openDialog ->
            if (openDialog) LoadingDialogs.show(requireContext())
            else LoadingDialogs.dismiss()
        }

        viewModel.openMultiUser.observe(viewLifecycleOwner) { open ->
            if (open) {
                val activity = requireActivity()
                val intent = Intent(activity, MultiUserActivity::class.java)
                // NEW_TASK with CLEAR_TASK drops the existing back stack, and finish() ends this
                // activity too, so Back cannot return to the form.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }

        viewModel.openImport.observe(viewLifecycleOwner) { open ->
            if (open) {
                val activity = requireActivity()
                val intent = Intent(activity, ImportM3uActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    override fun initData() {

    }

    companion object {
        const val INITIAL_FLAG = 0
    }

    fun shakeView(editText: EditText?) {
        // A null field is ignored; focus is requested both normally and from touch so that it
        // lands in touch mode as well.
        if (editText != null) {
            val shake = AnimationUtils.loadAnimation(requireActivity(), R.anim.shake)
            editText.startAnimation(shake)
            editText.requestFocus()
            editText.requestFocusFromTouch()
        }
    }

    fun submitForm() {
        val playlistUrl = binding.etP3.text.toString().trim()
        val name = binding.etName.text.toString().trim()
        val epg = binding.etEPG.text.toString().trim()

        // playlistUrl is already trimmed; this also strips control characters, so a url made only
        // of such characters counts as empty and gets the required error.
        if (playlistUrl.trim { it <= ' ' }.isEmpty()) {
            val required = getString(R.string.required)
            binding.etP3.error = required
            shakeView(binding.etP3)
            return
        }

        // Only inner spaces are left after the trim, so a url like "host 8080/list" is rejected
        // here.
        if (playlistUrl.contains(" ")) {
            getString(R.string.remove_white_space).showToast()
            shakeView(binding.etP3)
            return
        }

        // The EPG url is optional, but must be valid when given
        if (epg.isNotEmpty() && !URLUtil.isValidUrl(epg)) {
            getString(R.string.url_not_valid).showToast()
            shakeView(binding.etEPG)
            return
        }

        // Comma separated, Base64 encoded list of accepted panels; the built-in list is used when none is stored
        val panelNDS = (SessionPrefs.sharedPreferences?.getString("panelNDS", "") ?: "")
            .ifEmpty { "c3RhcnNoYXJlLm9yZzo4MDgw,c3RhcnNoYXJlLmxpdmU6ODA4MA==,d2ViaG9wLnh5ejo4MDgw,bXlzdGIubGl2ZQ==,NWd0di5vbmxpbmU=" }

        val urlList = if (panelNDS.isNotEmpty()) {
            // The split keeps empty pieces, such as the one after a trailing comma. They decode to
            // "" and are skipped below.
            ArrayList(listOf(*panelNDS.split(",".toRegex()).toTypedArray()))
        } else {
            emptyList()
        }

        var isUrlAllowed = false

        // The loop stops at the first matching entry; if none matches, isUrlAllowed stays false.
        for (encodedHost in urlList) {
            val allowedHost = try {
                // Base64.decode throws IllegalArgumentException on malformed input; that case is
                // caught here and turned into "".
                String(Base64.decode(encodedHost, Base64.DEFAULT))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // Each entry is decoded and matched on its own, case-insensitively: the url must
            // contain the decoded host[:port]. An entry that fails to decode becomes "" and is
            // skipped, since every url contains "".
            if (allowedHost.isNotEmpty() && playlistUrl.contains(allowedHost, ignoreCase = true)) {
                isUrlAllowed = true
                break
            }
        }

        // Unlike the checks above, this rejection shows only a toast and does not shake a field.
        if (!isUrlAllowed) {
            getString(R.string.url_not_valid).showToast()
            return
        }

        val multiUserDBModel = MultiUserDBModel()
        multiUserDBModel.name = name
        multiUserDBModel.p3 = if (!playlistUrl.startsWith("http", true)) {
            "http://".plus(playlistUrl)
        } else {
            playlistUrl
        }

        // The EPG url is kept as the "epg_url" setting, the guide address the settings screen
        // shows.
        if (epg.isNotEmpty()) AppPreferences.editor?.putString("epg_url", epg)?.apply()

        // The fragment changes screens only through the openMultiUser and openImport observers,
        // not from this call.
        viewModel.savePlaylistProfile(multiUserDBModel, background = true, isM3uStore = true)
    }
}
