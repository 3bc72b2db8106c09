/*
 * Shows the invites flow as a bottom sheet that opens fully expanded, fills the screen height and
 * hosts its own navigation graph. onCreate sets the dialog style, and onCreateDialog adds a
 * callback once the sheet is shown. onViewCreated expands the sheet, sets the content's minimum
 * height and bottom inset padding, and then starts the nested graph. The graph receives this
 * fragment's navigation arguments as its start arguments.
 */
package com.zoho.mail.task.features.taskdetail.view

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.di.HiltBottomSheetDialogFragment
import app.taskdetail.ui.InvitesBottomSheetContainerFragmentArgs
import app.ui.binding.InvitesBottomSheetContainerBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InvitesBottomSheetContainerFragment : HiltBottomSheetDialogFragment() {
    lateinit var binding: InvitesBottomSheetContainerBinding
    private val args: InvitesBottomSheetContainerFragmentArgs by navArgs()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.TransparentSystemBarsStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // Set up on show, by which time onCreateView has assigned binding, so the callback can use
        // it.
        dialog.setOnShowListener {
            // With collapsed skipped, dragging the sheet down goes straight to hidden.
            behavior.skipCollapsed = true
            behavior.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Passes every state change to the content so its nested scrolling can
                        // follow the sheet state.
                        binding.contentRoot.updateNestedScrollView(behavior, newState)
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                },
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = InvitesBottomSheetContainerBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.makeLightNavigationAndStatusBar(requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent of sheetRoot is the dialog's sheet container, which holds the behavior; the
        // cast fails if there is no parent view.
        val behavior = BottomSheetBehavior.from(binding.sheetRoot.parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Uses the full device screen height, e.g. 2400 pixels, so the content is never shorter
        // than the screen.
        val minHeight = (Resources.getSystem().displayMetrics.heightPixels)
        binding.contentRoot.minimumHeight = minHeight
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.nav_host_fragment_invites) as NavHostFragment
        // Keys must match the argument names the invites graph declares.
        val bundle = (
            bundleOf(
                "groupId" to args.groupId,
                "entityId" to args.entityId,
                "invitesCount" to args.invitesCount,
                "allowInvites" to args.allowInvites,
                "canEdit" to args.canEdit,
                "ownerId" to args.ownerId,
            )
            )
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentRoot) { insetsView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom padding changes, to the system bar inset, so content clears the
            // navigation bar. The insets are returned unconsumed for child views.
            insetsView.setPadding(insetsView.paddingLeft, insetsView.paddingTop, insetsView.paddingRight, systemBars.bottom)
            insets
        }
        // Runs last, after the insets listener is set, and starts the graph's start destination
        // with the bundle above.
        navHostFragment.navController.setGraph(R.xml.invites_navigation, bundle)
    }
}
