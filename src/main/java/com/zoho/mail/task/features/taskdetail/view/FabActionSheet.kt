package com.zoho.mail.task.features.taskdetail.view

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// The copy screen's "more" sheet: the one already added under the tag "more", else a new empty sheet (no other version's options are in the tree).
fun Fragment.findFabActionSheetBottomDialog(): BottomSheetDialogFragment =
    parentFragmentManager.findFragmentByTag("more") as? BottomSheetDialogFragment ?: BottomSheetDialogFragment()
