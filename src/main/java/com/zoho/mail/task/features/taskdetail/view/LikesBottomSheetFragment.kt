/*
 * Lists the likes of one entity in a bottom sheet dialog that is forced fully expanded and
 * stretched to the screen height. It shares the task detail view model with the activity, requests
 * likes for the group and entity from the navigation arguments, and observes likeList. Each result
 * hides the progress, stores the list and its size, toggles the empty view and passes the result
 * with the binding to a SwitchCallback. The search field gets a text watcher and an IME done
 * listener, and it hides the keyboard when it loses focus. onStart sets the dialog window's status
 * bar appearance.
 */
package com.zoho.mail.task.features.taskdetail.view

import app.di.HiltBottomSheetDialogFragment
import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.taskdetail.ui.ImeDoneActionListener
import app.taskdetail.ui.LikesBottomSheetFragmentArgs
import app.taskdetail.ui.MultiTypeAdapter
import listbinding.BottomSheetListBinding
import views.hide
import views.show
import app.di.MultiTextWatcher
import app.taskdetail.actions.executeForLikes
import app.annotation.SwitchCallback

@AndroidEntryPoint
class LikesBottomSheetFragment : HiltBottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so any fragment of the same activity that asks for this view model
     * type sees the same likeList.
     */
    val viewModel: TaskDetailScreenViewModel by viewModels(
        ownerProducer = { requireActivity() },
    )

    val args: LikesBottomSheetFragmentArgs by navArgs()
    lateinit var binding: BottomSheetListBinding
    var adapter: MultiTypeAdapter? = null
    var likes: List<Any> = ArrayList()
    lateinit var syncRotateAnim: Animation
    /**
     * Updated only from results with non-null data, and read when the view decides whether to
     * offer search.
     */
    var likeCount = 0
    /**
     * Supplies the bottom sheet dialog style used when the dialog is created.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // Setting the state once the dialog is shown opens the sheet fully expanded instead of at
        // its peek height.
        dialog.setOnShowListener { _ ->
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetListBinding.inflate(inflater)
        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.sync_rotate)
        syncRotateAnim.repeatCount = Animation.INFINITE
        with(binding) {
            // The dialog places this root inside its bottom sheet container, so the parent is the
            // view carrying the BottomSheetBehavior; BottomSheetBehavior.from throws if that view
            // has no such behavior.
            val bottomSheet = root.parent as View
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The display height makes the expanded sheet fill the screen even when there are only
            // a few rows.
            parentLayout.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
            // The search field is only offered for longer lists
            if (likeCount > 10) {
                searchLayout.show()
                divider.hide()
            } else {
                searchLayout.hide()
                divider.show()
            }
            // The extension call only starts the load; the data comes back through likeList.
            viewModel.executeForLikes(args.groupId, args.entityId)
        }
        viewModel.likeList.observe(viewLifecycleOwner) { result ->
            hideProgress()
            if (result.data != null) {
                likes = result.data as List<Any>
                // For example, a result with 12 likes sets likeCount to 12.
                likeCount = likes.size
            }
            // A result with null data keeps the earlier likes, so the empty view reflects the last
            // list received.
            showEmptyView(likes.isEmpty())
            SwitchCallback(10, this, binding).invoke(result)
        }

        binding.searchLayout.editText?.addTextChangedListener(MultiTextWatcher(8, this))
        binding.searchLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // When focus leaves the field, the keyboard is hidden through the system input
                // service, with no flags.
                val inputMethodManager = v.context.getSystemService(InputMethodManager::class.java)
                inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        binding.searchLayout.editText?.setOnEditorActionListener(ImeDoneActionListener(1))
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, so the insets controller can be built from
        // them here.
        val dialog = dialog
        if (dialog != null) {
            val bottomSheet = dialog.window

            bottomSheet?.let {
                // Light status bars means the system draws dark status bar icons.
                WindowInsetsControllerCompat(it, requireView()).isAppearanceLightStatusBars = true
            }
        }
    }

    /**
     * Clears the animation before hiding, so the rotation does not keep running on a hidden view.
     */
    fun hideProgress() {
        binding.progressLayout.progressBar.animation = null
        binding.progressLayout.progressContainer.visibility = View.GONE
    }

    fun showEmptyView(show: Boolean) {
        if (show) {
            val emptyView = binding.emptyView
            emptyView.root.show()
            emptyView.emptyImage.setImageResource(2131231028)
            emptyView.emptyMessage.text = getString(2132018006)
        } else {
            binding.emptyView.root.hide()
        }
    }
}
