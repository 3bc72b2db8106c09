/*
 * Two small helpers for the task detail sheet. One makes the system bars show dark icons for light
 * backgrounds. The other lets the sheet's scroll view scroll only while the sheet is fully
 * expanded.
 */
package com.zoho.mail.task.features.taskdetail.view

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun Window.makeLightNavigationAndStatusBar(view: View) {
    val controller = WindowInsetsControllerCompat(this, view)
    controller.isAppearanceLightStatusBars = true
    controller.isAppearanceLightNavigationBars = true
}

fun NestedScrollView.updateNestedScrollView(behavior: BottomSheetBehavior<*>, newState: Int) {
    // Every other state turns nested scrolling off, including dragging and settling.
    isNestedScrollingEnabled = newState == BottomSheetBehavior.STATE_EXPANDED
}
