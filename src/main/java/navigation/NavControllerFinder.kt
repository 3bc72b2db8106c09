/*
 * Looks up NavControllers from views and from the home activity's nav host, with several names
 * mapping onto one view lookup. menuItemPopup prepares a popup window for display.
 */
package navigation

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.zoho.mail.task.R

/** The NavController that a view sits under. */
object NavControllerFinder {

    @JvmStatic
    fun findNavController(view: View): NavController = Navigation.findNavController(view)

    @JvmStatic
    fun find(view: View) = findNavController(view)

    @JvmStatic
    fun findFrom(view: View) = findNavController(view)

    @JvmStatic
    fun navController(activity: Activity): NavController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_home)

    @JvmStatic
    fun menuItemPopup(anchor: View, popupView: View, popupWindow: PopupWindow) {
        // Measuring with UNSPECIFIED gives popupView its natural size. The transparent background
        // together with isOutsideTouchable lets a touch outside the popup close it.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
    }
}
