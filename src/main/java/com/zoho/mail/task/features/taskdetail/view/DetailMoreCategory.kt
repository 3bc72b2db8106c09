/*
 * Shows a group's categories as a pick list for the task-detail screen and hands the chosen one
 * back to the previous back-stack entry. On view creation it starts a category fetch for the group
 * id in the navigation arguments, when that id is non-empty, and observes the activity-scoped view
 * model's categorySource for the life of the view. Typing in the search field filters the adapter
 * and re-checks whether the field should stay visible. A pick stores the category under
 * "selectedCategory" in the previous entry's saved state and then pops this screen, so the
 * previous screen reads its answer from that key.
 */
package com.zoho.mail.task.features.taskdetail.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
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
import observers.ObserverAdapter
import app.annotation.SwitchLambda
import tasklist.FetchCategoriesRoutine
import app.categories.CategoryClickListener
import views.hide
import views.show

class DetailMoreCategory : Fragment(), CategoryClickListener {

    lateinit var binding: RecyclerLayoutBinding
    val navArgs by navArgs<DetailMoreCategoryArgs>()
    val categories = ArrayList<Category>()
    lateinit var categoryAdapter: CategoryAdapter
    var selectedCategoryId: String? = null

    private val viewModel by activityViewModels<TaskListScreenViewModel>()

    override fun onCategorySelected(category: Category) {
        // The previous entry is looked up null-safely: with no previous entry nothing is stored,
        // but the pop below still runs.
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
        // An empty group id skips the fetch, leaving the list to whatever categorySource already
        // holds.
        if (navArgs.groupId.isNotEmpty()) {
            // Launched in the view model's scope rather than the fragment's, so leaving this
            // screen does not cancel the fetch; it ends only when the view model is cleared.
            viewModel.viewModelScope.launch { FetchCategoriesRoutine(this, viewModel, navArgs.groupId) }
        }
        selectedCategoryId = navArgs.categoryId
        with(binding) {
            // The !! requires the input layout to hold an EditText. Each text change filters the
            // adapter, then re-applies the search-box rule.
            inputLayout.editText!!.doAfterTextChanged { query ->
                categoryAdapter.filter.filter(query.toString())
                updateSearchVisibility()
            }
            title.text = resources.getString(R.string.title_category)
            button.show()
            button.setOnClickListener {
                // The creation screen receives the same group id under the key "groupId".
                findNavController().navigate(R.id.detail_more_category_action_to_category_creation, bundleOf("groupId" to navArgs.groupId))
            }
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.setHasFixedSize(true)
            // Observed with viewLifecycleOwner so updates stop with the view.
            viewModel.categorySource.observe(viewLifecycleOwner, ObserverAdapter(7, SwitchLambda(7, this@DetailMoreCategory)))
        }
    }

    fun updateSearchVisibility() {
        with(binding) {
            // With 10 categories in the adapter the search box stays hidden and the divider shows;
            // an 11th category shows the box and hides the divider.
            if (categoryAdapter.categories.size > 10) {
                inputLayout.show()
                divider.hide()
            } else {
                inputLayout.hide()
                divider.show()
            }
        }
    }

    fun setProgressVisible(visible: Boolean) {
        with(binding) {
            // GONE rather than INVISIBLE, so the row gives up its space while hidden.
            includedRow.layout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun updateEmptyState(visible: Boolean) {
        // Icon and label are set in the show branch alone; hiding only hides the container.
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
