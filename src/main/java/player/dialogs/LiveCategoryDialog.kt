/*
 * Shows a full-screen dialog with a list of live categories and a list of the streams in the
 * selected category, and lets the user pick a stream to play. loadData starts a category fetch on
 * the view model. The category observer stores the result in BasePlayerActivity's shared static
 * lists. updateSelection then marks the category of the current stream and either reuses the
 * cached stream list or requests streams, and the stream observer rebuilds the stream list.
 * Selection state lives in BasePlayerActivity, so picking a stream writes it there and asks the
 * host activity, through RefreshListener, to refresh before the dialog closes.
 */
package player.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel

import com.multi.extrem.R

import helpers.PopUpHelper

import tasks.fetchCategories

import adapters.StreamAdapter

import kotlinx.coroutines.launch

import databinding.LiveCatDialogeFragmentBinding

import utils.ConnectionUtils

import adapters.CategoryAdapter

import utils.visible

import listeners.StreamSelectListener

class LiveCategoryDialog : BaseDialogFragment<LiveCatDialogeFragmentBinding>(LiveCatInflater) {
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Set in onAttach only when the host is the live player activity. Otherwise it stays null, and
     * a stream pick updates the shared state without a refresh call.
     */
    var listener: RefreshListener? = null
    private var selectedPosition: Int = DEFAULT_INDEX
    private var categoryAdapter: CategoryAdapter? = null
    private var streamAdapter: StreamAdapter? = null
    /**
     * Must be assigned before showStreamList runs, because the stream adapter reads it and an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var popUpHelper: PopUpHelper

    private val viewModel: StreamCatViewModel by viewModels()
    /**
     * Lazy, so getString runs only on first use, after the fragment is attached. Both labels are
     * passed to the category fetch.
     */
    private val favouriteText: String by lazy { getString(R.string.favorites) }
    private val unCategoryText: String by lazy { getString(R.string.uncategories) }

    override fun observeLiveData() {
        viewModel.categoryLiveList.observe(this) {
            // A null result is stored as an empty list, so the loops in updateSelection and
            // showCategoryList can index the shared list without null checks.
            if (it != null) BasePlayerActivity.categoryList = it else BasePlayerActivity.categoryList =
                arrayListOf()
            updateSelection()
            binding.includeProgressBar.progressLayout.visibility = View.GONE
        }

        viewModel.streamListLive.observe(this) {
            if (it != null) {
                BasePlayerActivity.streamList = it
            } else {
                BasePlayerActivity.streamList = arrayListOf()
            }

            binding.includeProgressBar.progressLayout.visibility = View.GONE
            showStreamList()
        }
    }

    override fun loadData() {
        binding.includeProgressBar.progressLayout.visibility = View.VISIBLE
        try {
            // Runs in the view model's scope, which is cancelled when the view model is cleared,
            // not when the dialog's view is destroyed.
            viewModel.viewModelScope.launch {
                viewModel.fetchCategories(unCategoryText, favouriteText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Posting null sends the category observer down its empty-list path, so the progress
            // bar is still hidden.
            viewModel.postCategoryList(null)
        }
    }

    private fun loadStreams() {
        binding.includeProgressBar.progressLayout.visibility = View.VISIBLE
        val category = BasePlayerActivity.getCurrentCategory()
        // Passes the current category's id, or null when no category is set yet.
        viewModel.getStreamsLive("live", category?.id, "live", false)
    }

    /**
     * Called after each category load. It marks the category holding the current stream and
     * scrolls to it, rebuilds the category list, and then reuses the shared stream list if it has
     * entries, fetching streams only when that list is empty.
     */
    private fun updateSelection() {
        try {
            // category "-3" keeps the category list at its top
            if (BasePlayerActivity.getCurrentCategory()?.id == "-3") {
                binding.recyclerViewCat.scrollToPosition(DEFAULT_INDEX)
            } else {
                for (index in 0 until BasePlayerActivity.categoryList.size) {
                    val category = BasePlayerActivity.categoryList[index]
                    // With no current stream set no category matches, and the list stays as it is.
                    if (category.id == BasePlayerActivity.getCurrentStream()?.categoryId ?: 0) {
                        // For example, if the current stream's categoryId is 12 and the entry at
                        // index 3 has id 12, that entry becomes the current category, is flagged
                        // selected and is scrolled into view. The loop stops at the first match.
                        BasePlayerActivity.setCurrentCategory(category)
                        category.isSelected = true
                        binding.recyclerViewCat.scrollToPosition(index)
                        break
                    }
                }
            }

            showCategoryList()
            // An empty shared list means no streams are cached yet, so they are fetched. Otherwise
            // the cached list is shown directly without a network round trip.
            if (BasePlayerActivity.streamList.isEmpty()) loadStreams()
            else {
                binding.includeProgressBar.progressLayout.visible(true)
                showStreamList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showStreamList() {
        // A new layout manager and adapter are built on every call, so each refresh starts from
        // the current shared stream, category and list.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        streamAdapter = StreamAdapter(
            requireContext(),
            BasePlayerActivity.streamList,
            BasePlayerActivity.getCurrentStream(),
            BasePlayerActivity.getCurrentCategory(),
            true,
            popUpHelper,
            object : StreamSelectListener {
                override fun onStreamSelected(
                    stream: StreamDataModel?,
                    category: CategoryModel?,
                    list: ArrayList<StreamDataModel>,
                    isLongClick: Boolean
                ) {
                    // Long clicks skip the state update and the refresh, but the dialog still
                    // closes.
                    if (!isLongClick) {
                        BasePlayerActivity.setCurrentStream(stream)
                        category?.let { BasePlayerActivity.setCurrentCategory(it) }
                        BasePlayerActivity.streamList = list
                        // isAdded keeps the host from being called after this fragment has been
                        // detached.
                        if (isAdded)
                            listener?.onRefresh()
                    }
                    dismiss()
                }

                override fun onCancel() {
                }
            }
        )
        binding.recyclerView.adapter = streamAdapter
        for (index in 0 until BasePlayerActivity.streamList.size) {
            val stream = BasePlayerActivity.streamList[index]
            // Matches on streamIndex rather than object identity, so a freshly fetched list can
            // still locate the playing stream; with no current stream set nothing is scrolled to.
            if (BasePlayerActivity.getCurrentStream()?.streamIndex == stream.streamIndex
            ) {
                binding.recyclerView.scrollToPosition(index)
                break
            }
        }
    }

    private fun showCategoryList() {
        binding.recyclerViewCat.layoutManager = LinearLayoutManager(requireActivity())
        categoryAdapter = CategoryAdapter(
            BasePlayerActivity.categoryList,
            requireContext(),
            "live",
            BasePlayerActivity.getCurrentCategory(),
            object : CategoryAdapter.CategoryClickListener {
                // Picking a category only changes the shared current category and reloads its
                // streams. The dialog stays open.
                override fun onCategoryClick(categoryModel: CategoryModel) {
                    BasePlayerActivity.setCurrentCategory(categoryModel)
                    loadStreams()
                }
            },
            false
        )
        binding.recyclerViewCat.adapter = categoryAdapter
        for (index in 0 until BasePlayerActivity.categoryList.size) {
            if (BasePlayerActivity.getCurrentCategory()?.id == BasePlayerActivity.categoryList[index].id
            ) {
                binding.recyclerViewCat.scrollToPosition(index)
                break
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is StreamLiveExoIJKPlayerActivity) {
                listener = context
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement RefreshListener")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // Writes the shared current stream and category into the state bundle under the keys
            // model and category. Any failure is only logged.
            outState.putParcelable("model", BasePlayerActivity.getCurrentStream())
            outState.putParcelable("category", BasePlayerActivity.getCurrentCategory())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListeners() {
        // Both arrow buttons just close the dialog, while the end layout and the back button
        // reload categories from scratch.
        binding.ivPrev.setOnClickListener { dismiss() }
        binding.ivNext.setOnClickListener { dismiss() }

        binding.endLayout.setOnClickListener {
            loadData()
        }


        binding.ivBack.setOnClickListener {
            loadData()
        }
        // Gives remote or keyboard navigation a starting point inside the dialog.
        binding.ivBack.requestFocus()
    }

    // Inflates the dialog's view binding for the base fragment
    object LiveCatInflater : (LayoutInflater, ViewGroup?, Boolean) -> LiveCatDialogeFragmentBinding {
        override fun invoke(
            p1: LayoutInflater,
            p2: ViewGroup?,
            p3: Boolean
        ): LiveCatDialogeFragmentBinding {
            return LiveCatDialogeFragmentBinding.inflate(p1, p2, p3)
        }
    }

    interface RefreshListener {
        fun onRefresh()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.let {
                // Stretches the dialog's window to fill the screen in both directions each time
                // the dialog starts.
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogAnimationLeftToRight)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window = dialog.window
        window?.let {
            val context = it.context
            if (!ConnectionUtils.isTv(context)) {
                // On non-TV devices the window is made not focusable, so key input goes to the
                // window behind it. On TV it keeps focus so the remote can move through the lists.
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }

            it.attributes?.windowAnimations = R.style.DialogAnimationLeftToRight
            // A transparent background with no dimming leaves the screen behind the dialog fully
            // visible.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(0.0f)
        }

        return dialog
    }
}
