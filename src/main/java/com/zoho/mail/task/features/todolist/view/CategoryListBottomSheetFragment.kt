/*
 * Shows a bottom sheet for picking a category within a group and hands the picked category back to
 * the screen that opened it. On view creation it reads the navigation args and asks the shared
 * activity-scoped view model to fetch that group's categories. It then observes the resulting
 * list: each non-empty emission builds a new CategoryAdapter over the reused items list, and an
 * empty one shows the empty header instead. Text typed in the search field filters whichever
 * adapter is current. A row tap reaches onCategorySelected, which publishes the category and
 * dismisses the dialog.
 */
package com.zoho.mail.task.features.todolist.view

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.categories.CategoryClickListener
import app.listadapters.CategoryAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import databinding.CategoryBottomSheetBinding
import views.hide
import views.show
import app.todolist.callbacks.CategoryListBottomSheetArgs

class CategoryListBottomSheetFragment :
    BottomSheetDialogFragment(), CategoryClickListener {

    private var _binding: CategoryBottomSheetBinding? = null
    /**
     * Non-null view of _binding; throws NullPointerException if read before onCreateView assigns
     * it.
     */
    val binding get() = _binding!!
    private val viewModel: TaskListScreenViewModel by activityViewModels()
    private lateinit var syncRotateAnim: Animation
    private val navArgs by navArgs<CategoryListBottomSheetArgs>()
    /**
     * Copied from the nav args in onViewCreated and passed to each CategoryAdapter built later.
     */
    private var categoryId: String? = null
    var adapter: CategoryAdapter? = null
    /**
     * One list instance is cleared and refilled on every emission; mutableListOf gives an
     * ArrayList on the JVM, which the ArrayList cast at the adapter depends on.
     */
    val items = mutableListOf<Any>()
    override fun getTheme() = R.style.Theme_TaskModule_BottomSheetDialog

    override fun onCategorySelected(category: Category) {
        // The lookup is repeated below because the savedStateHandle write is not limited to the
        // task list destination.
        val navBackStackEntry =
            findNavController().previousBackStackEntry

        // The task list screen listens for its own result key as well
        navBackStackEntry?.destination?.takeIf { it.id == R.id.taskListFragment }?.let {
            setFragmentResult("TaskListFragmentResult", bundleOf("TaskListFragmentResult" to category))
        }

        // Also stored on the screen below this sheet under RESULT_KEY, for listeners that read
        // savedStateHandle instead of fragment results.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            RESULT_KEY,
            category
        )

        // Sent whatever screen lies below, so any listener on RESULT_KEY receives the category.
        setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to category))
        // Dismissed only after every result has been set.
        dialog?.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the dialog is shown, the sheet is forced to the expanded state instead of starting
        // partly collapsed.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            val bottomSheet = dialog as BottomSheetDialog
            val behavior = bottomSheet.behavior
            bottomSheet.setOnShowListener {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return CategoryBottomSheetBinding.inflate(inflater, container).also { _binding = it }.root
    }


    override fun onStart() {
        super.onStart()
        // Uses dark status bar icons while the sheet's window is visible.
        dialog?.window?.let { window ->
            val window1 = requireView()
            WindowInsetsControllerCompat(window, window1).apply {
                isAppearanceLightStatusBars = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Spinner animation used by setLoading, repeating until it is detached.
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
        syncRotateAnim.repeatCount = Animation.INFINITE
        (view.parent as View).let { parent ->
            BottomSheetBehavior.from(parent).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Sets the minimum height to the full display height, so the sheet fills the screen even
        // with few rows.
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        val args = navArgs
        val groupId = args.groupId
        // Throws if groupId is null; the fetched list arrives through categoryListSource below.
        viewModel.fetchCategories(groupId!!)
        categoryId = args.categoryId
        val showAll = args.showAll

        with(binding) {
            edittextSearch.editText!!.doAfterTextChanged {
                // Does nothing while adapter is null, which happens before the first non-empty
                // emission and after an empty one.
                adapter?.filter?.filter(it)
            }
            title.text = resources.getString(R.string.select_a_category)
            val linearLayoutManager = LinearLayoutManager(requireContext())
            recyclerView.apply {
                layoutManager = linearLayoutManager
                setHasFixedSize(true)
            }
            // A new adapter is built only for a non-empty list. An empty list shows the empty
            // header and detaches the previous adapter.
            viewModel.categoryListSource.observe(viewLifecycleOwner) {
                // Any emission, empty or not, ends the loading state.
                setLoading(false)
                val hasItems = it.isNotEmpty()
                setEmptyState(!hasItems)
                if (hasItems) {
                    val adapterItems = items.apply {
                        clear()
                        addAll(it)
                    }
                    // The adapter takes the shared items list itself, so the next emission's clear
                    // and addAll change this list before the new adapter replaces this one.
                    val categoryAdapter = CategoryAdapter(
                        adapterItems as ArrayList<Category>,
                        this@CategoryListBottomSheetFragment,
                        categoryId,
                    )
                    adapter = categoryAdapter
                    binding.recyclerView.adapter = categoryAdapter
                    // Runs after adapter is assigned because updateSearchVisibility dereferences
                    // it with !!.
                    updateSearchVisibility()
                } else {
                    binding.recyclerView.adapter = null
                    adapter = null
                    items.clear()
                }
            }
            // Returns the insets unchanged and applies none, which replaces the view's default
            // inset handling.
            ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
                insets
            }
        }
    }

    // The search field is only worth showing for longer category lists
    private fun updateSearchVisibility() {
        // For example, 10 categories gives 10 > 10, which is false, so search stays hidden; 11
        // categories shows it.
        val showSearch = adapter!!.categories.size > MIN_ITEMS_COUNT_FOR_SEARCH_VISIBILITY
        if (!showSearch) {
            binding.edittextSearch.hide()
            // The divider is shown only while search is hidden.
            binding.divider.show()
        } else {
            binding.edittextSearch.show()
            binding.divider.hide()
        }
    }

    /**
     * With show true, the header is made visible and filled with the category icon and a message;
     * with false it is only hidden.
     */
    fun setEmptyState(show: Boolean) {
        if (show) {
            binding.header.root.show()
            binding.header.apply {
                icon.setImageResource(R.drawable.ic_category_xxlight)
                text.text = resources.getString(R.string.createcategories_message)
            }
        } else binding.header.root.hide()
    }

    private fun setLoading(show: Boolean) {
        // The animation is attached only while the spinner is shown, so it does not run while the
        // spinner is hidden.
        binding.progress.progressBar.animation = if (show) syncRotateAnim else null
        binding.progress.container.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Used as the fragment result key, the bundle key and the savedStateHandle key.
         */
        const val RESULT_KEY = "CategoryBottomSheetFragment"
        private const val MIN_ITEMS_COUNT_FOR_SEARCH_VISIBILITY = 10
    }
}
