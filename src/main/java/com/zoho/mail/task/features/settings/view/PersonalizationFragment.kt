/*
 * Lets the user pick the default page, the display style and the week start day. On view creation
 * it opens the preference store and shows the stored values, with defaults. It then wires each
 * title, text and container to one of three popup menus. Each menu choice is passed to
 * AppPreference.addPreference and written to the matching label at once, so the screen updates
 * without reading preferences again.
 */
package com.zoho.mail.task.features.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.ui.binding.PersonalizationScreenBinding as PersonalizationBinding
import android.support.v4.media.session.a_2 as AppPreference

class PersonalizationFragment : Fragment() {

    private lateinit var binding: PersonalizationBinding
    private val viewModel: TaskListScreenViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PersonalizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // openPreferences runs before any of the reads below; those reads go through
        // AppPreference.preferences and fall back when it is null.
        AppPreference.openPreferences(ToDoApplication.appContext)

        // If preferences is null or the key is absent, the page label shows "Agenda view"; the
        // same pattern gives "List view" for the display.
        val page = AppPreference.preferences?.getString("USER_PREF_PAGE","Agenda view") ?: "Agenda view"
        binding.pageTitle.text = page

        val displayView = AppPreference.preferences?.getString("USER_PREF_DISPLAY_VIEW","List view") ?: "List view"
        binding.displayText.text = displayView

        // Here "Sunday" is the default only for a missing key; a null preferences object makes
        // weekStart null, which the TextView shows as empty text.
        val weekStart = AppPreference.preferences?.getString("UER_PREF_WEEK_STARTSON","Sunday")
        binding.weekStartText.text = weekStart

        // Several views open the same menu, so the whole row responds to taps. The page title and
        // add button open the page menu. The display title, text and container open the display
        // menu. The week container and text open the week menu.
        binding.addPage.setOnClickListener {
            showPageMenu()
        }
        binding.displayContainer.setOnClickListener {
            showDisplayMenu()
        }
        binding.pageTitle.setOnClickListener { showPageMenu() }
        binding.displayTitle.setOnClickListener { showDisplayMenu() }
        binding.displayText.setOnClickListener { showDisplayMenu() }
        binding.weekContainer.setOnClickListener { showWeekStartMenu() }
        binding.weekStartText.setOnClickListener { showWeekStartMenu() }


    }

    fun showPageMenu(){
        // The popup anchors to a view found in the activity by id, not in this fragment's binding;
        // requireActivity throws if the fragment is detached.
        val popupMenu = PopupMenu(context, requireActivity().findViewById(R.id.sort_page_container))
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.todo_view_menu, popupMenu.menu)

        // Set menu item click listener
        popupMenu.setOnMenuItemClickListener(object :
            PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Each handled item stores its label and shows the same string. Returning true
                // marks the click as consumed; an unknown id returns false and changes nothing.
                return when (item.itemId) {
                    R.id.sort_all -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_PAGE,"All view")
                       binding.pageTitle.text = "All view"
                        true
                    }
                    R.id.sort_agenda -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_PAGE,"Agenda view")
                        binding.pageTitle.text = "Agenda view"
                        true
                    }
                    R.id.sort_project -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_PAGE,"Projects view")
                        binding.pageTitle.text = "Projects view"
                        true
                    }
                    R.id.sort_due_by -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_PAGE,"Due by view")
                        binding.pageTitle.text = "Due by view"
                        true
                    }
                    R.id.sort_category -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_PAGE,"Category view")
                        binding.pageTitle.text = "Category view"
                        true
                    }
                    R.id.sort_priority -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_PAGE,"Priority view")
                        binding.pageTitle.text = "Priority view"
                        true
                    }
                    else -> false
                }
            }
        })

        // Show the popup menu
        popupMenu.show()
    }

    fun showWeekStartMenu(){
        // Anchored to week_start_container in the activity; it offers only Sunday and Monday, and
        // any other id returns false.
        val popupMenu = PopupMenu(context, requireActivity().findViewById(R.id.week_start_container))
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.todo_week_menu, popupMenu.menu)

        // Set menu item click listener
        popupMenu.setOnMenuItemClickListener(object :
            PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.sunday -> {
                        AppPreference.addPreference(AppPreference.UER_PREF_WEEK_STARTSON,"Sunday")
                        binding.weekStartText.text = "Sunday"
                        true
                    }
                    R.id.monday -> {
                        AppPreference.addPreference(AppPreference.UER_PREF_WEEK_STARTSON,"Monday")
                        binding.weekStartText.text = "Monday"
                        true
                    }
                    else -> false
                }
            }
        })
        // Show the popup menu
        popupMenu.show()
    }

    fun showDisplayMenu(){
        // Same pattern as the page menu, anchored to display_container; the List, Expanded and
        // Board items each map to the label that is stored and shown.
        val popupMenu = PopupMenu(context, requireActivity().findViewById(R.id.display_container))
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.display_popup_menu, popupMenu.menu)

        // Set menu item click listener
        popupMenu.setOnMenuItemClickListener(object :
            PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // The label is set directly rather than read back, so it shows the choice without
                // another preference lookup.
                return when (item.itemId) {
                    R.id.list_view -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_DISPLAY_VIEW,"List view")
                        binding.displayText.text = "List view"
                        true
                    }
                    R.id.expanded_view -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_DISPLAY_VIEW,"Expanded view")
                        binding.displayText.text = "Expanded view"
                        true
                    }
                    R.id.board_view -> {
                        AppPreference.addPreference(AppPreference.USER_PREF_DISPLAY_VIEW,"Board view")
                        binding.displayText.text = "Board view"
                        true
                    }
                    else -> false
                }
            }
        })

        // Show the popup menu
        popupMenu.show()    }


}
