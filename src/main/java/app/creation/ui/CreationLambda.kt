/*
 * Runs one of four callbacks chosen by kind: colouring a status label from custom statuses,
 * setting navigation options, navigating a back-stack entry, or refreshing a bottom sheet's member
 * list. Each branch casts p1, target and context to the types it needs, so a kind paired with the
 * wrong arguments fails with ClassCastException when invoked. Branches 0, 1 and the default return
 * Unit, while branch 2 returns the resulting back-stack entry or null.
 */
package app.creation.ui

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import app.ui.binding.TaskDetailBinding
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.raltavan.view.GroupAddMembersBottomSheet
import app.annotation.Logger
import views.hide
import views.show

/**
 * Callback shared by several call sites. [kind] selects the behaviour; [target]
 * and [context] hold the values it works on.
 */
class CreationLambda(
    val kind: Int,
    val target: Any?,
    val context: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Looks up the statuses for the group's id; a group with no entry yields null, and
                // every later status read then becomes null too.
                val statusList = (p1 as AllCustomStatusDTO).customStatus[(target as CreationGroupModel).groupId]
                // Takes the first status whose id is the string "2"; any later statuses with the
                // same id are ignored.
                val status = statusList?.firstOrNull { it.statusId == 2.toString() }
                val screen = context as WidgetFullCreationScreen
                // toString on a null colour stores the text "null" in errorColor, not a null
                // value.
                screen.errorColor = status?.statusColour.toString()
                Logger.log("Color -> ", status?.statusColour, "message")
                screen.binding!!.statusText.text = status?.statusName
                val colour = status?.statusColour
                // Color.parseColor throws IllegalArgumentException for a non-empty string it
                // cannot parse; only null or empty colours take the resource colour in the else
                // branch.
                if (!colour.isNullOrEmpty()) {
                    screen.binding!!.statusText.setTextColor(Color.parseColor(colour))
                    screen.binding!!.statusIcon.setColorFilter(Color.parseColor(colour))
                } else {
                    screen.binding!!.statusText.setTextColor(
                        ContextCompat.getColor(screen.requireContext(), 2131100593),
                    )
                    screen.binding!!.statusIcon.setColorFilter(
                        ContextCompat.getColor(screen.requireContext(), 2131100593),
                    )
                }
                return kotlin.Unit
            }
            1 -> {
                val builder = p1 as NavOptionsBuilder
                // Zero enter and exit resources mean the navigation runs with no transition
                // animation.
                builder.anim {
                    enter = 0
                    exit = 0
                }
                val node = target as NavDestination
                // Only graph destinations get pop behaviour; a plain destination leaves the
                // options with just the zeroed animations.
                if (node is NavGraph) {
                    val navController = context as NavController
                    // Moving into another graph pops back to the start destination.
                    if (node.hierarchy.none { it == navController.currentDestination?.parent }) {
                        // inclusive = true removes the start destination as well, so the back
                        // stack is cleared up to and including it.
                        builder.popUpTo(navController.graph.findStartDestination().id) {
                            inclusive = true
                        }
                    }
                }
                return kotlin.Unit
            }
            2 -> {
                val backStackEntry = p1 as NavBackStackEntry
                var result: NavBackStackEntry? = null
                val destination = backStackEntry.destination
                // A null destination skips navigation and the method returns null.
                if (destination != null) {
                    val navigator = target as Navigator<NavDestination>
                    // The navigator may return null, meaning nothing was added, or a destination
                    // other than the one requested, which the branch below handles.
                    val navigatedDestination = navigator.navigate(
                        destination,
                        backStackEntry.arguments,
                        context as NavOptions?,
                        null,
                    )
                    if (navigatedDestination != null) {
                        // Landing on the requested destination reuses the original entry
                        // unchanged.
                        result = if (navigatedDestination == destination) {
                            backStackEntry
                        } else {
                            // getState is read by reflection to reach the navigator's
                            // NavigatorState, which builds the replacement entry.
                            val state = Navigator::class.java.getDeclaredMethod("getState").apply { isAccessible = true }.invoke(navigator) as androidx.navigation.NavigatorState
                            // Default arguments of the destination actually reached are merged
                            // into the entry's arguments before the new entry is created.
                            val newArgs = navigatedDestination.addInDefaultArgs(backStackEntry.arguments)
                            state.createBackStackEntry(
                                navigatedDestination,
                                newArgs,
                            )
                        }
                    }
                }
                return result
            }
            else -> {
                // With an adapter present, a null list throws NullPointerException at the !!
                // further down.
                val arrayList = p1 as ArrayList<OrgContacts>?
                val sheet = target as GroupAddMembersBottomSheet
                // The same list is published to the main view model's taskListState before the
                // adapter and sheet fields are updated.
                sheet.mainViewModel.taskListState.value = arrayList as ArrayList<Any>?
                val adapter = sheet.membersAdapter
                if (adapter != null) {
                    adapter.items = arrayList!!
                    adapter.notifyDataSetChanged()
                }
                sheet.members = arrayList
                sheet.membersAdapter?.notifyDataSetChanged()
                val binding = context as TaskDetailBinding
                val selected = sheet.members
                // The count label is hidden only for a non-null empty list; any other case shows
                // the member count and the image.
                if (selected != null && selected.size == 0) {
                    (binding.statusText as MaterialTextView).hide()
                } else {
                    (binding.statusText as MaterialTextView).text = sheet.members?.size.toString()
                    (binding.statusText as MaterialTextView).show()
                    (binding.imageView as ShapeableImageView).show()
                }
                val members = sheet.members
                // The empty-state text appears only for a non-null empty list and is filled from a
                // string resource; otherwise it is hidden.
                if (members != null && members.isEmpty()) {
                    (sheet.binding.emptyText as MaterialTextView).show()
                    (sheet.binding.emptyText as MaterialTextView).text =
                        sheet.resources.getString(2132018019)
                } else {
                    (sheet.binding.emptyText as MaterialTextView).hide()
                }
                return kotlin.Unit
            }
        }
    }
}
