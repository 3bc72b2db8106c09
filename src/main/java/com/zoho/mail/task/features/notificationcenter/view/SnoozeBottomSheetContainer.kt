/*
 * Hosts a nested navigation graph inside a bottom sheet dialog and forwards its own navigation
 * arguments to that graph's start destination. onCreate applies the dialog theme, onCreateDialog
 * attaches a show listener that receives the sheet behavior, and onCreateView inflates the
 * binding. onViewCreated then opens the sheet half-expanded, stretches the content to the screen
 * height and installs the graph. onStart asks for light status bar appearance on the dialog
 * window.
 */
package com.zoho.mail.task.features.notificationcenter.view

import com.zoho.mail.task.R
import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.navigation.fragment.NavHostFragment
import databinding.SnoozeBottomSheetContainerBinding
import androidx.navigation.NavArgsLazy
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.navigation.fragment.navArgs
import app.notification.feed.BottomSheetShowListener
import app.notification.feed.SnoozeBottomSheetContainerArgs
import util.ViewUtils

class SnoozeBottomSheetContainer: BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; onViewCreated reads it, so it must run after the view has been
     * inflated.
     */
    private lateinit var binding: SnoozeBottomSheetContainerBinding

    val navArgsLazy: NavArgsLazy<SnoozeBottomSheetContainerArgs> = navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be applied before onCreateDialog builds the dialog, so it is set here.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.getBehavior()

        // The listener is built from this fragment, the sheet behavior and the index 0.
        dialog.setOnShowListener(BottomSheetShowListener(this, behavior, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SnoozeBottomSheetContainerBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The window is null until the dialog exists, and in that case let skips the status bar
        // call.
        dialog?.window?.let { window: Window ->
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The behavior is taken from the parent of the inflated root, which is the sheet container
        // the dialog wraps it in.
        val behavior = BottomSheetBehavior.from(binding.root.parent as View)
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        val parentRootView = binding.sheetContent

        // Resources.getSystem() gives the full display height in pixels, so the content can be
        // taller than the half-expanded sheet.
        parentRootView.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        // The cast throws if no NavHostFragment with this id exists in the child fragment manager.
        val navHostFragment: NavHostFragment = childFragmentManager.findFragmentById(R.id.nav_host_fragment_snooze_bottom_sheet) as NavHostFragment

        val graph = navHostFragment.navController.navInflater.inflate(R.xml.snooze_bottom_sheet_nav_graph)
        // These keys must match the argument names that the start destination expects; nfId and
        // ntype are spelled differently from the keys used in the fragment result.
        val startDestinationArgs = ViewUtils.toBundle(
            Pair("groupId", navArgsLazy.value.groupId),
            Pair("entityId",navArgsLazy.value.entityId),
            Pair("nfId",navArgsLazy.value.nfId),
            Pair("ntype",navArgsLazy.value.ntype),
            Pair("rid",navArgsLazy.value.rid)
        )
        // Set the graph using setGraph() while passing the arguments.
        navHostFragment.navController.setGraph(graph, startDestinationArgs)
    }
}
