/*
 * Shows a bottom sheet that lists sections from the shared activity-scoped view model, with a
 * search field and an action link. It shows the spinner on view creation, then checks the sections
 * source once: if that source holds no value yet or an empty list, it clears the spinner and shows
 * the empty header. Every emission of the observed source refills the shared sections list, builds
 * a new MultiTypeAdapter over it and sets the empty header and action text again. Search text
 * reaches the adapter's filter only when the current adapter implements Filterable.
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
import android.widget.Filterable
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import views.hide
import views.show
import app.taskdetail.ui.MultiTypeAdapter
import app.ui.binding.ManageSectionSheetBinding
import app.annotation.ClickActionListener

@AndroidEntryPoint
class ManageSectionBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ManageSectionSheetBinding
    val creationViewModel: TaskListScreenViewModel by activityViewModels()
    private lateinit var syncRotateAnim: Animation
    lateinit var recyclerView: RecyclerView
    /**
     * Starts as an adapter over an empty list and is replaced on every emission.
     */
    var adapter = MultiTypeAdapter(arrayListOf<Any>())
    /**
     * One list reused across emissions, cleared and refilled before it goes to the new adapter.
     */
    val sections = arrayListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it applies when the dialog is created later.
        setStyle(STYLE_NORMAL, R.style.Theme_TaskModule_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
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
        // Inflated without a parent, so no container layout params are applied.
        binding = ManageSectionSheetBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val window1 = requireView()
            WindowInsetsControllerCompat(window, window1).apply {
                isAppearanceLightStatusBars = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
        syncRotateAnim.repeatCount = Animation.INFINITE
        (view.parent as View).let { parent ->
            BottomSheetBehavior.from(parent).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
        // The spinner stays until the empty check or the first emission below turns it off.
        showLoading(true)

        with(requireBinding()) {
            // Copies the binding's list into the fragment field so that it can be reached outside
            // this block.
            this@ManageSectionBottomSheet.recyclerView = recyclerView
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // This check runs once, against the value current at view creation. Each emission
            // below sets actionText visibility again.
            if (creationViewModel.getManageSectionsSource().value.isNullOrEmpty()) {
                showLoading(false)
                showEmptyView(this@ManageSectionBottomSheet, true)
                actionText.isGone = true
            }
            // The safe cast leaves typing with no effect when the current adapter is not
            // Filterable.
            searchLayout.editText!!.doAfterTextChanged {
                (adapter as? Filterable)?.filter?.filter(it)
            }
            creationViewModel.getManageSectionsSource().observe(viewLifecycleOwner) {
                showLoading(false)
                // Each emission shows the empty header only for an empty list.
                showEmptyView(this@ManageSectionBottomSheet, it.isEmpty())
                actionText.isGone = it.isEmpty()
                sections.apply {
                    clear()
                    addAll(it)
                }
                // Replaced rather than updated, so the RecyclerView gets a new adapter on each
                // emission.
                adapter = MultiTypeAdapter(sections)
                recyclerView.adapter = adapter
            }
            // Clicks go to ClickActionListener, which receives this sheet.
            actionText.setOnClickListener(ClickActionListener(19, this@ManageSectionBottomSheet))
        }
        // Returns the insets unchanged and applies none to the list.
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding().recyclerView) { _, insets ->
            insets
        }
    }

    fun showLoading(show: Boolean) {
        // The animation is attached only while the spinner is shown.
        requireBinding().progress.progressBar.animation = if (show) syncRotateAnim else null
        requireBinding().progress.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns the lateinit binding and throws the same exception if it is read before
     * onCreateView.
     */
    private fun requireBinding(): ManageSectionSheetBinding = binding

    companion object {
        /**
         * Takes the sheet explicitly because it lives in the companion object; with show true it
         * also hides the header's button.
         */
        fun showEmptyView(sheet: ManageSectionBottomSheet, show: Boolean) {
            if (show) {
                sheet.requireBinding().header.root.show()
                sheet.requireBinding().header.apply {
                    icon.setImageResource(R.drawable.ic_category_xxlight)
                    text.text = sheet.resources.getString(R.string.manage_section_empty_text)
                    button.visibility = View.GONE
                }
            } else {
                sheet.requireBinding().header.root.hide()
            }
        }
    }
}
