package drawerlist

import android.view.View
import com.zoho.mail.task.MainActivity
import databinding.NavDrawerBinding
import util.ViewUtils
import views.hide

// Clicks on the drawer's header views; kind 1 is the back button that leaves the drawer search.
class DrawerClickListener(val kind: Int, val activity: MainActivity, val navDrawer: NavDrawerBinding) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 1) {
            // Clearing the text lets DrawerSearchWatcher restore the full sections.
            navDrawer.searchEdittext.setText("")
            navDrawer.searchLayout.hide()
            navDrawer.backButton.hide()
            ViewUtils.hideKeyboard(navDrawer.searchEdittext)
        }
    }
}
