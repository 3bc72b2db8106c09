/*
 * Click listener whose kind decides which menu the personalization fragment opens; the clicked
 * view itself is ignored.
 */
package app.settings.lambdas

import android.view.View
import com.zoho.mail.task.features.settings.view.PersonalizationFragment

class PersonalizationClickListener(
    private val fragment: PersonalizationFragment,
    private val kind: Int

) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Kinds 0 to 2 open the week start menu, 3 and 4 the page menu, and 5 or any other value
        // the display menu, so kind 9 opens the display menu.
        when(kind){
            0 -> {
                fragment.showWeekStartMenu()
            }
            1 -> {
                fragment.showWeekStartMenu()
            }
            2 -> {
                fragment.showWeekStartMenu()
            }
            3 -> {
                fragment.showPageMenu()
            }
            4 -> {
                fragment.showPageMenu()
            }
            5 -> {
                fragment.showDisplayMenu()
            }
            else -> {
                fragment.showDisplayMenu()
            }
        }
    }

}
