package fragments

import adapters.StreamAdapter
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.BaseContentFragment
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import databinding.FragmentLiveCategoryBinding
import helpers.PopUpHelper

/** The live tab as one list of the channels ("type" argument, live by default), searched from its search bar. */
class LiveCategoryFragment : BaseContentFragment<FragmentLiveCategoryBinding>(FragmentLiveCategoryBinding::inflate) {
    private val viewModel: StreamCatViewModel by viewModels()
    private var adapter: StreamAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = arguments?.getString("type") ?: "live"
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewModel.streamList.observe(viewLifecycleOwner) { streams ->
            adapter = StreamAdapter(streams, requireContext(), type, CategoryModel.ALL, true, PopUpHelper())
            binding.recyclerView.adapter = adapter
        }
        viewModel.searchResults.observe(viewLifecycleOwner) { adapter?.updateData(it) }
        binding.etSearch.doAfterTextChanged { text ->
            viewModel.filterStreams(text?.toString() ?: "", viewModel.streamList.value ?: arrayListOf(), false)
        }
        viewModel.loadStreams(type, CategoryModel.ALL, type, false)
    }
}
