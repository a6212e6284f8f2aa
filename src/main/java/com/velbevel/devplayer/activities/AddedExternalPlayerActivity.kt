/*
 * Lists the external players that ExternalPlayerViewModel reports. The app bar can add a player,
 * open the guide or leave, and a confirm dialog comes before any removal. Each onResume reloads
 * the players, so the list refreshes after returning from the add screen. For each non-empty
 * emission, the players observer builds a fresh ExternalPlayerAdapter with this activity as its
 * action listener, and updateEmptyState switches between the list and the add-player prompt.
 */
package com.velbevel.devplayer.activities

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.databinding.ActivitySelectExternalPlayerBinding
import com.velbevel.devplayer.adapters.ExternalPlayerAdapter
import com.velbevel.devplayer.base.BaseViewBindingActivity
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import utils.DialogUtils
import utils.ViewUtils
import com.multi.extrem.R
import z3.ConfirmDialogListener

class AddedExternalPlayerActivity : BaseViewBindingActivity<ActivitySelectExternalPlayerBinding>(ActivitySelectExternalPlayerBinding::inflate),
    ExternalPlayerAdapter.OnPlayerActionListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Replaced on each non-empty emission; an empty emission keeps the previous reference and only
     * changes visibility.
     */
    private var playerAdapter: ExternalPlayerAdapter? = null

    private val viewModel: ExternalPlayerViewModel by viewModels()

    override fun setupViews() {
        binding.includeAppBar.apply {
            titleText.text = getString(R.string.external_player)
            ViewUtils.show(thirdButton, true)
            thirdButton.setOnClickListener { navigateTo<AddExternalPlayerActivity>() }
            firstButton.setOnClickListener { finish() }
            secondButton.setOnClickListener { navigateTo<ExternalPlayerGuideAppCompatActivity>() }
        }
        // The add-player prompt starts out hidden, and tapping it opens the guide rather than the
        // add screen.
        binding.addPlayerView.also {
            ViewUtils.hide(it, true)
            it.setOnClickListener {
                navigateTo<ExternalPlayerGuideAppCompatActivity>()
            }
        }
    }

    override fun initData() {
        with(binding.recyclerView) {
            // Only the vertical layout manager is set here; rows appear once the players observer
            // attaches an adapter.
            layoutManager = LinearLayoutManager(this@AddedExternalPlayerActivity, RecyclerView.VERTICAL, false)
        }
    }

    override fun onPlayerRemoveRequested(position: Int, packName: String) {
        DialogUtils.showConfirmDialog(
            activity = this@AddedExternalPlayerActivity,
            title = "",
            message = getString(R.string.remove_player_confirmation),
            confirmDialogListener = object : ConfirmDialogListener {
                override fun onConfirm() {
                    // Removal is keyed by package name, not position, so the stored entry is found
                    // even if positions differ from the adapter's. The reloaded list then rebuilds
                    // the rows, or shows the add-player prompt once none is left.
                    viewModel.removePlayer(packName)
                }

                // Cancelling does nothing, so the list and stored players stay as they were.
                override fun onCancel() = Unit
            }
        )
    }

    override fun observeViewModel() {
        viewModel.players.observe(this@AddedExternalPlayerActivity) { list ->
            if (list.isNullOrEmpty()) {
                updateEmptyState(false)
            } else {
                playerAdapter = ExternalPlayerAdapter(list, this@AddedExternalPlayerActivity)
                binding.recyclerView.adapter = playerAdapter
                updateEmptyState(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadAppAds(binding.rlAds, binding.rlAds2)
        viewModel.loadPlayers()
    }

    /**
     * hasPlayers goes straight to ViewUtils as the flag for both the prompt and the list. The
     * progress bar is hidden on every call, so it stays up only until the first emission.
     */
    private fun updateEmptyState(hasPlayers: Boolean) {
        ViewUtils.hide(binding.includeProgressBar.root, true)
        ViewUtils.hide(binding.addPlayerView, hasPlayers)
        ViewUtils.show(binding.recyclerView, hasPlayers)
    }
}
