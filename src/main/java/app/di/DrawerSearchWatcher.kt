/*
 * Filters the navigation drawer's three menu sections as the user types in its search field.
 * onTextChanged matches each title in the activity's pinnedList, primaryList and secondaryList
 * against the text. It passes each section's matches to its show method and hides a section that
 * has none. An empty field instead sets the sections up again and shows the full lists.
 * afterTextChanged, which Android calls after onTextChanged, then sets the activity's isSearching
 * flag and toggles the folder and tag section buttons.
 */
package app.di

import android.text.Editable
import android.text.TextWatcher
import app.ui.menu.MenuItemModel
import com.zoho.mail.task.MainActivity
import views.hide
import views.show
import java.util.ArrayList

// Kind 0 of MultiTextWatcher: the drawer's search field filters the pinned, folder and tag sections.
class DrawerSearchWatcher(val mainActivity: MainActivity) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // This is the raw length, so a query of only spaces still filters here, while
        // afterTextChanged's isBlank test treats that same query as not searching.
        var size = sequence.toString().length
        if (size > 0) {
            val str = sequence.toString()
            val pinnedList = mainActivity.pinnedList
            val arrayList = ArrayList<MenuItemModel>()
            for (t in pinnedList) {
                // Case-insensitive substring match. The same test is applied to pinned,
                // folder and tag items.
                if (t.title.contains(str, ignoreCase = true)) {
                    arrayList.add(t)
                }
            }
            mainActivity.showPinnedLists(arrayList)
            val binding2 = mainActivity.binding
            val constraintLayout = binding2.navDrawer.pinnedSection.root
            // 0 is View.VISIBLE and 8 is View.GONE. For example, typing "wo" with pinned titles
            // Work and Home shows only Work and keeps the section, while "zz" gives an empty list
            // and hides the section.
            constraintLayout.visibility = if (arrayList.isEmpty()) 8 else 0
            val primaryList = mainActivity.primaryList
            val arrayList2 = ArrayList<MenuItemModel>()
            for (t2 in primaryList) {
                if (t2.title.contains(str, ignoreCase = true)) {
                    arrayList2.add(t2)
                }
            }
            mainActivity.showPrimaryTasks(arrayList2)
            val binding3 = mainActivity.binding
            val constraintLayout2 = binding3.navDrawer.folderSection.root
            constraintLayout2.visibility = if (arrayList2.isEmpty()) 8 else 0
            val secondaryList = mainActivity.secondaryList
            val arrayList3 = ArrayList<MenuItemModel>()
            for (t3 in secondaryList) {
                if (t3.title.contains(str, ignoreCase = true)) {
                    arrayList3.add(t3)
                }
            }
            mainActivity.showSecondaryTasks(arrayList3)
            val binding4 = mainActivity.binding
            val constraintLayout3 = binding4.navDrawer.tagSection.root
            constraintLayout3.visibility = if (!arrayList3.isEmpty()) 0 else 8
            // The shared empty text shows only when all three filtered lists are empty. Both
            // returns skip the reset code below, which is meant only for a cleared field.
            if (arrayList.isEmpty() && arrayList2.isEmpty() && arrayList3.isEmpty()) {
                val binding5 = mainActivity.binding
                binding5.navDrawer.emptyText.show()
                return
            }
            val binding6 = mainActivity.binding
            binding6.navDrawer.emptyText.hide()
            return
        }
        // Reached only when the field is empty: each section is set up again, the empty text is
        // hidden and the unfiltered lists are shown.
        mainActivity.setupPinnedSection()
        mainActivity.setupFolderSection()
        mainActivity.setupTagSection()
        val binding7 = mainActivity.binding
        binding7.navDrawer.emptyText.hide()
        mainActivity.showPinnedLists(mainActivity.pinnedList)
        mainActivity.showPrimaryTasks(mainActivity.primaryList)
        mainActivity.showSecondaryTasks(mainActivity.secondaryList)
    }

    override fun afterTextChanged(editable: Editable?) {
        val binding = mainActivity.binding
        var isEmpty = editable == null || editable.isBlank()
        mainActivity.isSearching = !isEmpty
        // Section buttons show only when the field is blank; they are hidden while a query filters
        // the lists.
        if (isEmpty) {
            MainActivity.setSectionButtonVisibility(
                binding.navDrawer.folderSection,
                true
            )
            MainActivity.setSectionButtonVisibility(
                binding.navDrawer.tagSection,
                true
            )
        } else {
            MainActivity.setSectionButtonVisibility(
                binding.navDrawer.folderSection,
                false
            )
            MainActivity.setSectionButtonVisibility(
                binding.navDrawer.tagSection,
                false
            )
        }
    }
}
