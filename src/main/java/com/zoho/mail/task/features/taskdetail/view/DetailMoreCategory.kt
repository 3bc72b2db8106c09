package com.zoho.mail.task.features.taskdetail.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.listadapters.CategoryAdapter
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.ui.binding.RecyclerLayoutBinding
import app.taskdetail.ui.DetailMoreCategoryArgs
import kotlinx.coroutines.launch
import listeners.CategoryClickListener
import viewutils.hide
import viewutils.show

/**
 * Picker screen for a task's category. Tapping a row hands the category back to the previous
 * screen and closes this one.
 */
class DetailMoreCategory : Fragment(), CategoryClickListener {

    lateinit var binding: RecyclerLayoutBinding
    val navArgs by navArgs<DetailMoreCategoryArgs>()
    val categories = ArrayList<Category>()
    lateinit var categoryAdapter: CategoryAdapter
    var selectedCategoryId: String? = null

    private val viewModel by activityViewModels<TaskListScreenViewModel>()

    override fun onCategoryClicked(category: Category) {
        // The result goes through the previous back stack entry's saved state under
        // "selectedCategory", so the caller must read that exact key. With no previous entry
        // nothing is stored, but the screen still pops.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "selectedCategory",
            category
        )
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerLayoutBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty groupId skips the fetch. The list then reflects only what taskDetailsSource
        // already delivers.
        if (navArgs.groupId.isNotEmpty()) {
            // This is launched in the activity-scoped view model's scope, so the fetch keeps
            // running after this fragment's view is gone.
            viewModel.viewModelScope.launch { viewModel.fetchCategories(navArgs.groupId) }
        }
        selectedCategoryId = navArgs.categoryId
        with(binding) {
            edittextSearch.editText!!.doAfterTextChanged { query ->
                categoryAdapter.filter(query.toString())
                updateSearchVisibility()
            }
            title.text = resources.getString(R.string.title_category)
            button.show()
            button.setOnClickListener {
                findNavController().navigate(R.id.detail_more_category_action_to_category_creation)
            }
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.setHasFixedSize(true)
            // Observed with viewLifecycleOwner so updates stop with the view. Only results tagged
            // REQUEST_TAKE as TYPE_CATEGORIES are acted on; anything else is ignored.
            viewModel.taskDetailsSource.observe(viewLifecycleOwner) { result ->
                result?.let { dataSyncOutput ->
                    dataSyncOutput.take?.let { take ->
                        result.get<Any>(TaskListScreenViewModel.REQUEST_TAKE)?.let { requestType ->
                            categoryAdapter.setLoadMore(false)
                            when (requestType) {
                                Input.TYPE_CATEGORIES -> {
                                    when (take) {
                                        Feature.SUCCESS -> {
                                            categoryAdapter.apply {
                                                setCategories(categories)
                                                setSelectedCategoryId(selectedCategoryId)
                                                notifyDataSetChanged()

                                                setProgressVisible(false)
                                                // The empty message shows only when the adapter ends
                                                // up with zero rows after the refresh.
                                                updateEmptyState(itemCount == 0)
                                            }
                                            updateSearchVisibility()

                                        }
                                        Feature.FAILED -> {
                                            if (requestType == Input.TYPE_CATEGORIES) {
                                                categoryAdapter.apply {
                                                    setProgressVisible(false)
                                                    // On failure, the empty state is rechecked only
                                                    // while the adapter still holds exactly the local
                                                    // list's size.
                                                    if (itemCount == categories.size) {
                                                        updateEmptyState(categoryAdapter.itemCount == 0)
                                                    }
                                                    updateSearchVisibility()
                                                }

                                            }
                                        }
                                        Feature.IN_PROGRESS -> {
                                            if (requestType == Input.TYPE_CATEGORIES) {
                                                // The spinner appears only while nothing is listed,
                                                // so a reload never hides rows already on screen.
                                                if (categoryAdapter.itemCount == 0) {
                                                    setProgressVisible(true)
                                                    updateEmptyState(false)
                                                }
                                            }
                                        }
                                        else -> {}

                                    }
                                }
                                else -> {}

                            }

                        }
                    }
                }
            }
        }
    }

    fun updateSearchVisibility() {
        with(binding) {
            // The search box appears only above 10 categories: 11 shows it, while 10 hides it and
            // shows the divider instead.
            if (categoryAdapter.categories.size > 10) {
                edittextSearch.show()
            } else {
                edittextSearch.hide()
                divider.show()
            }
        }
    }

    fun setProgressVisible(visible: Boolean) {
        with(binding) {
            // GONE rather than INVISIBLE, so the hidden row takes no layout space.
            includedRow.layout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Passing false only hides the container; the icon and label keep whatever was last set.
     */
    fun updateEmptyState(visible: Boolean) {
        if (visible) {
            with(binding) {
                includedDivider.apply {
                    container.show()
                    icon.setImageResource(R.drawable.category_add)
                    label.text = resources.getString(R.string.tlist_list_labels_t0)
                }

            }
        } else {
            binding.includedDivider.container.hide()
        }
    }

}
