package com.bumptech.glide

import analytics3.ZennonixLifecycleManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

// The lifecycle manager's fragment callbacks: each resumed fragment goes to the modules' fragment
// listeners as event 1.
internal class FragmentResumeCallbacks(val manager: ZennonixLifecycleManager) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        ZennonixLifecycleManager.notifyFragmentListeners(f, 1)
    }
}
