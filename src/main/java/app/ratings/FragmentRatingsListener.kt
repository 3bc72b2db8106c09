/*
 * Reports every fragment lifecycle callback, whatever its event code, to the in-app ratings module
 * as a visit to the screen named by the fragment's class.
 */
package app.ratings

import android.util.Log
import androidx.fragment.app.Fragment
import analytics3.FragmentLifeCycle
import app.zennonix.util.ZennonixModule
import com.zoho.zennonix.rateus.ZennonixInAppRatings

internal class FragmentRatingsListener : FragmentLifeCycle {

    override fun handleLifeCycle(fragment: Fragment, event: Int) {
        // Fragments whose class has no canonical name, such as anonymous ones, are skipped.
        fragment.javaClass.canonicalName?.run {
            if(ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug","ZennonixRatings- The $this  screen has been added to the in-app rating listener.", null)
            ZennonixInAppRatings.onScreenVisited(this)
        }
    }
}
