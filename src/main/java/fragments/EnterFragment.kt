/*
 * Inflates the login layout, binds the view model to it and wires the form. The add button checks
 * the fields and submits through submit, and the cancel button finishes the activity. The view
 * model answers through three LiveData: isLoading shows or hides the shared loading dialog,
 * errorEvent toasts a string resource, and loginEvent replaces the task with the profile list.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.multi.extrem.R
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import utils.FocusChangeListener
import utils.LoadingDialogs
import utils.showToast
import velbevel.dns.databinding.ActivityDnsBinding

/**
 * The Xtream Codes login form: name, user name and password are bound to the view model's profile, the panel's
 * address is typed into etDNSText. An accepted login opens the profile list.
 */
class EnterFragment : Fragment() {
    private val viewModel: LogViewModel by viewModels()
    private lateinit var binding: ActivityDnsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityDnsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created only when the view model has none, so a view rebuilt under the same view model
        // keeps the profile already typed.
        if (viewModel.multiUserModel == null) viewModel.multiUserModel = MultiUserDBModel()
        binding.setViewModel(viewModel)
        // Applies the binding now rather than on the next frame, so the fields show the model's
        // values before the listeners below are set.
        binding.executePendingBindings()
        // VPN and activation codes are services this app does not have.
        binding.buttonVpn.visibility = View.GONE
        binding.buttonActivationCode.visibility = View.GONE
        binding.buttonRefreshDNS.visibility = View.GONE
        // Toggles masking: a null transformation shows the password as plain text, and the
        // password method hides it again.
        binding.ivEyes.setOnClickListener {
            binding.etP2.transformationMethod =
                if (binding.etP2.transformationMethod is PasswordTransformationMethod) null
                else PasswordTransformationMethod.getInstance()
        }
        // Nullable. When the layout has no such include, no button is wired and the form cannot be
        // submitted from this screen.
        binding.includeButton?.apply {
            btnAdd.text = getString(R.string.add_user)
            btnLogin.text = getString(R.string.cancel)
            btnAdd.setOnClickListener { submit() }
            btnLogin.setOnClickListener { requireActivity().finish() }
            btnAdd.onFocusChangeListener = FocusChangeListener(btnAdd, requireContext(), false)
            btnLogin.onFocusChangeListener = FocusChangeListener(btnLogin, requireContext(), false)
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) LoadingDialogs.show(requireContext()) else LoadingDialogs.dismiss()
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) { getString(it).showToast() }
        // Any value posted here, true or false, opens the profile list. NEW_TASK together with
        // CLEAR_TASK drops every activity below it.
        viewModel.loginEvent.observe(viewLifecycleOwner) {
            startActivity(Intent(requireContext(), MultiUserActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            requireActivity().finish()
        }
    }

    private fun submit() {
        val model = viewModel.multiUserModel ?: return
        val url = binding.etDNSText.text.toString().trim()
        // Fields are checked in this order and only the first blank one is flagged. For example,
        // with name and password both blank, only the name is marked.
        val empty = listOf(binding.etName, binding.etP1, binding.etP2, binding.etDNSText)
            .firstOrNull { it.text.toString().isBlank() }
        if (empty != null) return showFieldError(empty)
        model.p3 = if (url.startsWith("http")) url else "http://$url"
        viewModel.login(model)
    }

    private fun showFieldError(field: TextView) {
        field.error = getString(R.string.required)
        field.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.shake))
        field.requestFocus()
    }
}
