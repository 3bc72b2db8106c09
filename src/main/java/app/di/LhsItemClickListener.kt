/*
 * Toggles one of three expandable left-hand drawer sections of MainActivity on click, chosen by
 * clickAction. It redraws that section through updateSectionUi, then passes an event name and a
 * one-entry map to a_2.a. Each listener instance stays tied to one section and one item for its
 * lifetime.
 */
package app.di

import android.view.View
import section.SectionBinding
import com.zoho.mail.task.MainActivity

class LhsItemClickListener(
    val activity: MainActivity,
    val tagOrGroupItem: SectionBinding,
    val clickAction: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = this.tagOrGroupItem
        when (this.clickAction) {
            // Action 0 flips the third section and takes its empty state from secondaryList. The
            // second section, reached by any action other than 0 or 1, uses primaryList instead.
            0 -> {
                activity.thirdSectionExpanded = !activity.thirdSectionExpanded
                activity.updateSectionUi(
                    item,
                    activity.thirdSectionExpanded,
                    animate = true,
                    isEmpty = activity.secondaryList.isEmpty()
                )
                val map = HashMap<String, String>()
                map["LHS_Clicked"] = "tag title"
                android.support.v4.media.session.a_2.a("Tag_Tapped_InLHS-LHSView", map)
            }

            1 -> {
                activity.firstSectionExpanded = !activity.firstSectionExpanded
                // The first section is redrawn without animation and without the empty text.
                activity.updateSectionUi(item, activity.firstSectionExpanded)
                // Action 1 sends the same event name as the else branch; only the map value,
                // "default view" versus "group view", tells the two apart.
                val map = HashMap<String, String>()
                map["LHS_Clicked"] = "default view"
                android.support.v4.media.session.a_2.a("Group_Tapped_InLHS-LHSView", map)
            }

            else -> {
                activity.secondSectionExpanded = !activity.secondSectionExpanded
                activity.updateSectionUi(
                    item,
                    activity.secondSectionExpanded,
                    animate = true,
                    isEmpty = activity.primaryList.isEmpty()
                )
                val map = HashMap<String, String>()
                map["LHS_Clicked"] = "group view"
                android.support.v4.media.session.a_2.a("Group_Tapped_InLHS-LHSView", map)
            }
        }
    }
}
