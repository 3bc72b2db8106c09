/*
 * Hosts a nested navigation graph inside a Material bottom-sheet dialog and passes the arguments
 * it was opened with on to that graph's start destination. The dialog theme is set in onCreate.
 * The sheet state is chosen from canEdit in both onCreateDialog and onViewCreated: fully expanded
 * for editors, half expanded otherwise. onViewCreated also stretches the content to screen height,
 * lifts it above the keyboard and inflates the graph. The binding is assigned in onCreateView, so
 * every later callback that reads it depends on that order.
 */
package com.zoho.mail.task.features.taskdetail.view

import com.zoho.mail.task.R
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetContainerBinding
import app.taskdetail.ui.BottomSheetContainerFragmentArgs

@AndroidEntryPoint
class BottomSheetContainerFragment : BottomSheetDialogFragment() {
    /**
     * Safe Args values read lazily; canEdit here drives both the sheet state and the nested
     * graph's arguments.
     */
    private val fragmentArgs: BottomSheetContainerFragmentArgs by navArgs()
    private lateinit var binding: BottomSheetContainerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialog theme resource
        setStyle(STYLE_NORMAL, 2132082701)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog; its
        // behavior is captured now but changed only once the dialog is shown.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // For editors, expanding on show makes the sheet open fully instead of stopping at its peek height.
        dialog.setOnShowListener {
            if (fragmentArgs.canEdit) behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BottomSheetContainerBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Light status bars mean dark icons; requireView() succeeds because onStart runs after
            // onCreateView has returned the root.
            WindowInsetsControllerCompat(it, requireView()).isAppearanceLightStatusBars = true
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // With the activity window no longer fitting system windows, insets reach views, so the
        // IME listener below can apply them itself.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        // The behavior belongs to the dialog's sheet view that wraps the binding root, not to the
        // root itself, hence the parent lookup.
        val sheetParent = binding.root.parent as View
        val bottomSheet = BottomSheetBehavior.from(sheetParent)
        val canEdit = fragmentArgs.canEdit
        // Only the starting state differs between the branches; both pin the content to the full
        // device screen height in pixels.
        if (canEdit) {
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            binding.sheetContent.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
        } else {
            bottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            binding.sheetContent.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
        }
        // The child NavHostFragment comes from the inflated layout, so it exists by now; the cast
        // throws if that id holds another fragment type.
        val navHost = childFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // Each argument is re-keyed under its own name so the nested start destination receives
        // the values this sheet was opened with.
        val args =
            bundleOf(
                "groupId" to fragmentArgs.groupId,
                "entityId" to fragmentArgs.entityId,
                "allowComments" to fragmentArgs.allowComments,
                "owner" to fragmentArgs.owner,
                "allowInvites" to fragmentArgs.allowInvites,
                "watch" to fragmentArgs.watch,
                "archive" to fragmentArgs.archive,
                "tasktitle" to fragmentArgs.tasktitle,
                "bucketKey" to fragmentArgs.bucketKey,
                "groupName" to fragmentArgs.groupName,
                "categoryName" to fragmentArgs.categoryName,
                "categoryId" to fragmentArgs.categoryId,
                "fromState" to fragmentArgs.fromState,
                "canEdit" to fragmentArgs.canEdit,
            )
        ViewCompat.setOnApplyWindowInsetsListener(binding.sheetContent) { v, insets ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The margin follows the keyboard: 0 while hidden, its inset height in pixels
                // while shown; insets are returned unconsumed so children still see them.
                bottomMargin = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            }
            insets
        }
        // Passing args to setGraph makes them the start destination's arguments when the graph is
        // inflated.
        navHost.navController.apply {
            // navigation graph resource
            setGraph(navInflater.inflate(2131820547), args)
        }
    }
}
