/*
 * Handles popup menu picks on the personalization screen: kind 0 stores the start page, 1 the week
 * start, and any other value the display view. Each branch writes a string through a_2.a's editor,
 * updates the TaskListScreenViewModel where needed, copies the menu title into the matching
 * binding text and returns true.
 */
package app.settings.lambdas

import android.support.v4.media.session.a_2
import android.view.MenuItem
import android.widget.PopupMenu
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.settings.view.PersonalizationFragment
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import tasklist.FilterItemModel

class PersonalizationMenuItemListener(
    private val fragment: PersonalizationFragment,
    private val kind: Int

) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when(kind){
            0 -> {
                var selectedPageString = menuItem?.title.toString()
                // Maps the localized title to a fixed stored value; a null menu item gives the
                // text "null", which matches nothing and falls back to "Agenda view".
                val selectedPageEnum = when (selectedPageString) {
                    fragment.getString(R.string.agenda) -> "Agenda view"

                    fragment.getString(R.string.created_by_me) -> "Created by me"

                    fragment.getString(R.string.assigned_to_me) -> "Assigned to me"

                    fragment.getString(R.string.personal_tasks) -> "Personal tasks"

                    else -> "Agenda view"

                }
                // If a_2.a is null nothing is stored, yet the view model and label below still
                // change.
                val editor = a_2.a?.edit()
                editor?.putString("USER_PREF_PAGE", selectedPageEnum)
                editor?.apply()
                (fragment.viewModel.value as TaskListScreenViewModel).groupIdentifier.value = ""
                (fragment.viewModel.value as TaskListScreenViewModel).loadFilterSelection("")
                fragment.binding?.pageValue?.text = (menuItem?.title.toString())
                return  true


            }
            1 -> {
                var selectedWeekString = menuItem?.title.toString()
                val editor = a_2.a?.edit()
                // The week start is stored as the raw localized title, unlike the page and display
                // branches, which store fixed strings.
                editor?.putString("UER_PREF_WEEK_STARTSON", selectedWeekString)
                editor?.apply()
                fragment.binding?.weekStartValue?.text = (menuItem?.title.toString())
                return  true
            }
            else -> {
                // Any title other than board_view, null included, stores "List view".
                var selectedWeekString = if (menuItem?.title == fragment.getString(R.string.board_view)) "Board view" else "List view"
                val editor = a_2.a?.edit()
                editor?.putString("USER_PREF_DISPLAY_VIEW", selectedWeekString)
                editor?.apply()
                var searchKey = selectedWeekString
                (fragment.viewModel.value as TaskListScreenViewModel).setSearchFilter(searchKey)
                // Replaces the first filter entry with a Views item for the chosen display and
                // publishes the list; the source must be a non-empty mutable list.
                var filtersList = (fragment.viewModel.value as TaskListScreenViewModel).filterCountsSource.value as MutableList<FilterItemModel>

                filtersList?.set(0,FilterItemModel(0,"Views",selectedWeekString,true,true))

                (fragment.viewModel.value as TaskListScreenViewModel).filterCountsState.value = filtersList
                fragment.binding?.displayValue?.text = (menuItem?.title.toString())
                return  true
            }
        }
    }

}
