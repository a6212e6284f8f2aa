/*
 * Shows the saved user profiles in a list and lets the user add, edit, delete or pick one.
 * setupAppBar starts the first load through loadUsers. Each userList emission from the view model
 * rebuilds the adapter and switches between the list and the empty view. Picking a profile goes to
 * one of two view-model select calls, chosen by the profile's type. The matching next-activity
 * LiveData then opens an import screen in a cleared task. Editing runs through an activity-result
 * launcher.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.multi.extrem.R
import s3.ActivityMultiUserBinding
import utils.ConnectionUtils
import utils.DialogUtils
import utils.LoadingDialogs
import t3.AboutClickListener
import t3.BackClickListener
import t3.BaseBindingActivity
import t3.ClickListener
import t3.ScrollChangeListener
import u3.MultiUserAdapter
import preferences.AppPreferences
import z3.ConfirmDialogListener
import z3.MultiUserListener

class MultiUserActivity : BaseBindingActivity<ActivityMultiUserBinding>(MultiUserBindingInflater),
    MultiUserListener {

    /**
     * Replaced with a new instance on every userList emission, so it only ever holds the latest
     * profile list.
     */
    var adapter: MultiUserAdapter? = null
    var users: ArrayList<MultiUserDBModel> = arrayListOf()
    val viewModel: MultiUserViewModel by viewModels()

    object MultiUserBindingInflater : (LayoutInflater) -> ActivityMultiUserBinding {
        override fun invoke(inflater: LayoutInflater): ActivityMultiUserBinding =
            ActivityMultiUserBinding.inflate(inflater)
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    val editProfileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScrollChangeListener(0, this))

    /**
     * The action button is hidden and also made non-focusable so D-pad navigation cannot land on
     * an invisible control.
     */
    override fun setupAppBar() {
        binding.includeAppBar.actionButton.isInvisible = true
        binding.includeAppBar.actionButton.isFocusable = false

        binding.includeAppBar.titleText.text = getString(R.string.profile)
        binding.includeAppBar.addUserText.text = getString(R.string.add_user)

        binding.includeAppBar.addButton.visibility = View.VISIBLE
        // Loading here means the list is requested as soon as the app bar is built, and the result
        // arrives later through the userList observer.
        loadUsers()
    }

    override fun openEditProfile(model: MultiUserDBModel) {
        val intent = Intent(this, EditProfileActivity::class.java)
        intent.putExtra("model", model)
        editProfileLauncher.launch(intent)
    }

    /**
     * The name is passed through unchanged, even when null, and only once the user confirms.
     */
    override fun deleteProfile(name: String?) {
        DialogUtils.showConfirmDialog(
            this,
            resources.getString(R.string.confirmation),
            resources.getString(R.string.profile_delete_confirmation),
            object : ConfirmDialogListener {
                override fun onConfirm() {
                    viewModel.deleteProfile(name)
                    // Reloading after the delete makes userList emit again, which rebuilds the
                    // adapter and can switch to the empty view if the last profile was removed.
                    loadUsers()
                }

                override fun onCancel() {}
            })
    }

    override fun setupClickListeners() {
        binding.apply {
            // TV and tablet both get a two-column grid, and everything else gets a vertical list;
            // the TV check runs first.
            recyclerView.layoutManager = when {
                ConnectionUtils.isTv(this@MultiUserActivity) -> GridLayoutManager(this@MultiUserActivity, 2)

                ConnectionUtils.isTablet(this@MultiUserActivity) -> GridLayoutManager(this@MultiUserActivity, 2)

                else -> LinearLayoutManager(this@MultiUserActivity, LinearLayoutManager.VERTICAL, false)
            }

            addUserView.setOnClickListener(ClickListener(4, this@MultiUserActivity))

            /* add button click listener */
            includeAppBar.addButton.setOnClickListener(AboutClickListener(5, this@MultiUserActivity))

            restoreBackupView.setOnClickListener(BackClickListener(5, this@MultiUserActivity))

            restoreBackupView.visibility = View.VISIBLE
        }
    }

    /**
     * The type must equal "xtream code api" exactly; any other value, including a different letter
     * case, goes to m3uSelect.
     */
    override fun onProfileSelected(model: MultiUserDBModel) {
        when {
            /* xtream code api type */
            model.type == "xtream code api" -> {
                viewModel.xtreamSelect(model, showAllSingleDialog = false, fromProfileNext = false)
            }

            /* other type */
            else -> {
                viewModel.m3uSelect(model, showAllSingleDialog = false)
            }
        }
    }

    override fun observeViewModel() {
        /* user list */
        viewModel.userList.observe(this, Observer { profiles ->
            this.users = profiles
            adapter = MultiUserAdapter(this@MultiUserActivity, this, profiles)
            binding.recyclerView.adapter = adapter

            binding.apply {
                if (users.isNotEmpty()) {
                    emptyView.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.VISIBLE
                    addUserView.requestFocus()
                    addUserView.requestFocusFromTouch()
                    addUserView.nextFocusUpId = R.id.ivAdd
                    recyclerView.visibility = View.GONE
                }
            }
        })

        /* progress bar */
        viewModel.isLoadingLiveData.observe(this, Observer { isLoading ->
            if (isLoading) {
                LoadingDialogs.show(this@MultiUserActivity)
            } else {
                LoadingDialogs.dismiss()
            }
        })

        /* isNextActivity - xtream code */
        viewModel.isNextActivityLiveData.observe(this, Observer {
            // The Xtream path stores the userLogin flag; if the preferences editor is null, the
            // flag is silently not saved.
            LoadingDialogs.dismiss()
            AppPreferences.editor?.putBoolean("userLogin", true)?.apply()
            // NEW_TASK together with CLEAR_TASK removes this activity and everything under it, so
            // back from the import screen does not return here.
            startActivity(Intent(this, ImportActivity::class.java).also { it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            finish()
        })

        /* isNextActivity - other */
        viewModel.isNextActivityM3uLiveData.observe(this, Observer {
            // Unlike the Xtream path, this path neither dismisses the loading dialog nor writes
            // the userLogin flag.
            startActivity(Intent(this, ImportM3uActivity::class.java).also { it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            finish()
        })
    }

    override fun onBackPressed() {
        // Back never closes the activity directly; the exit dialog decides.
        DialogUtils.showExitDialog(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On non-TV devices the activity is recreated, so setupClickListeners picks the layout
        // manager again for the new configuration.
        if (!ConnectionUtils.isTv(this@MultiUserActivity)) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        /* null safe */
        if (!ConnectionUtils.isTv(this@MultiUserActivity)) {
            // Any exception from setting the navigation bar colour is printed and otherwise
            // ignored, so onResume still completes.
            try {
                window?.navigationBarColor = ConnectionUtils.getNavBarColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadUsers() {
        viewModel.loadUsers()
    }
}
