/*
 * Handles every tap on the task detail screen with one of twenty actions, chosen by an enum or by
 * an integer ordinal when the listener is built. Most actions navigate from the screen's view to a
 * sheet or destination, using either a generated action object or a Bundle from buildBundle; a few
 * flip the screen's isRefreshing flag. Several call Analytics.track before they act. Failures
 * inside try blocks are logged, but branches with no try let exceptions escape onClick. The like
 * and access-request actions also change screen state and start view-model work.
 */
package app.taskdetail.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.accessRequestCoroutine
import kotlinx.coroutines.launch
import android.support.v4.media.session.a_2 as Analytics
import app.annotation.Logger
import navigation.NavHelper
import navigation.NavControllerFinder
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

class TaskDetailClickListener(
    private val screen: TaskDetailScreen,
    private val action: ActionType
) : View.OnClickListener {
    /**
     * Picks the entry by ordinal; an index outside 0–19, such as -1 or 25, falls back to DEFAULT,
     * and 19 is DEFAULT itself.
     */
    constructor(screen: TaskDetailScreen, type: Int) : this(screen, ActionType.entries.getOrElse(type) { ActionType.DEFAULT })

    /**
     * Declaration order is part of the contract: the integer constructor selects by ordinal, so
     * reordering or inserting entries changes which action each number triggers.
     */
    enum class ActionType {
        NAVIGATE_POP,        // type 0
        BOOKMARK_REFRESH,    // type 1
        LIKES_REFRESH,       // type 2
        CLEAR_TITLE,         // type 3
        LIKE_TOGGLE,         // type 4
        ASSIGNEE_PICKER,     // type 5
        ADD_SUBTASK,         // type 6
        PRIORITY,            // type 7
        CATEGORY,            // type 8
        CUSTOM_FIELD,        // type 9
        CUSTOM_DATE_PICKER_1,// type 10
        CUSTOM_DATE_PICKER_2,// type 11
        COMMENT_COUNT,       // type 12
        VIEW_COMMENTS_1,     // type 13
        VIEW_COMMENTS_2,     // type 14
        VIEW_COMMENTS_3,     // type 15
        VIEW_LIKES,          // type 16
        VIEW_INVITES_1,      // type 17
        VIEW_INVITES_2,      // type 18
        DEFAULT              // else
    }

    override fun onClick(v: View?) {
        when (action) {

            ActionType.NAVIGATE_POP -> {
                try {
                    // A null backStack or field becomes the text "null" through toString, so the
                    // sheet still opens with that string instead of failing.
                    val input = StatusBottomSheetAction(screen.backStack?.groupId.toString(), screen.backStack?.taskStatus.toString())
                    screen.view?.let {
                        NavControllerFinder.findNavController(it).navigate(input)

                    }

                } catch (e: Exception) {
                    Logger.logError("menu click -> ", e.message, "message")
                }
            }

            ActionType.BOOKMARK_REFRESH -> {
                // Inverts the flag; the !! throws if it holds null. COMMENT_COUNT and
                // LIKES_REFRESH do the same.
                screen.isRefreshing.value = !screen.isRefreshing.value!!

            }

            ActionType.LIKES_REFRESH -> {
                screen.isRefreshing.value = !screen.isRefreshing.value!!

            }

            ActionType.CLEAR_TITLE -> {
                // Throws if the screen's binding is null.
                screen.binding!!.titleInput.text?.clear()
            }

            ActionType.LIKE_TOGGLE -> {
                val attrs = HashMap<String, String>()
                attrs["Liked_From"] = "task detail"
                Analytics.track("Task_Detail-Task", attrs)
                // likesValue is parsed only when likesCount is not "0"; toInt throws for
                // non-numeric text, and nothing in this branch catches it.
                var likes = if (screen.likesCount != "0") {
                    screen.likesValue.toInt()
                } else {
                    0
                }
                // The refresh gets isLiked as it stood before this click, because the explicit
                // flip comes at the end of the branch.
                screen.taskDetailViewModel.refreshTask(
                    screen.navArgs.groupId, screen.navArgs.entityId, screen
                        .ownerId, screen.isLiked
                )
                screen.setLiked(!screen.isLiked)
                // When !isLiked holds here, the count rises by one (4 becomes "5"); otherwise it
                // falls by one but never below zero (4 becomes "3", 1 or 0 becomes "0").
                if (!screen.isLiked) {
                    screen.setLikes((likes + 1).toString())
                } else {
                    if (likes <= 1) {
                        screen.setLikes("0")
                    } else {
                        screen.setLikes((likes - 1).toString())
                    }
                }

                screen.isLiked = !screen.isLiked
            }

            ActionType.ASSIGNEE_PICKER -> {
                // The preference is cast with as Boolean, so a null preferenceStore makes the cast
                // throw. Multi-assignee mode opens the user list with the current assignees;
                // otherwise the single-assignee list opens with an assigneeId argument.
                if (Analytics.preferenceStore?.getBoolean("IS_MULTIPLE_ASSIGNEE", false) as Boolean) {
                    val assigneesArray = screen.assignees.toTypedArray()
                    // This throw sits outside any try, so a null groupId escapes onClick, while
                    // the same throw in the other branch is caught and logged.
                    val groupId = screen.navArgs.groupId
                        ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    val inputData: Map<String, Any> = mapOf(
                        "assignees" to assigneesArray,
                        "groupId" to groupId
                    )
                    screen.view?.let { view ->
                        NavControllerFinder.findNavController(view).navigate(R.id.action_userList_Bk, buildBundle(inputData))
                    }
                } else {
                    try {
                        val groupId = screen.navArgs.groupId
                            ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                        val inputData: Map<String, Any> = mapOf(
                            "groupId" to groupId,
                            "assigneeId" to ""
                        )
                        screen.view?.let { view ->
                            NavControllerFinder.findNavController(view).navigate(R.id.action_assigneeList_Bk, buildBundle(inputData))
                        }
                    } catch (e: Exception) {
                        Logger.logError("menu click -> ", e.message, "message")
                    }
                }
            }

            // Repeats the ASSIGNEE_PICKER steps exactly, with the same destinations and arguments.
            ActionType.ADD_SUBTASK -> {
                if (Analytics.preferenceStore?.getBoolean("IS_MULTIPLE_ASSIGNEE", false) as Boolean) {
                    val assigneesArray = screen.assignees.toTypedArray()
                    val groupId = screen.navArgs.groupId
                        ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    val inputData: Map<String, Any> = mapOf(
                        "assignees" to assigneesArray,
                        "groupId" to groupId
                    )
                    screen.view?.let { view ->
                        NavControllerFinder.findNavController(view).navigate(R.id.action_userList_Bk, buildBundle(inputData))
                    }
                } else {
                    try {
                        val groupId = screen.navArgs.groupId
                            ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                        val inputData: Map<String, Any> = mapOf(
                            "groupId" to groupId,
                            "assigneeId" to ""
                        )
                        screen.view?.let { view ->
                            NavControllerFinder.findNavController(view).navigate(R.id.action_assigneeList_Bk, buildBundle(inputData))
                        }
                    } catch (e: Exception) {
                        Logger.logError("menu click -> ", e.message, "message")
                    }
                }
            }

            ActionType.PRIORITY -> {
                try {
                    // A null backStack or priority sends the string "null" as priorityId.
                    val priorityId = screen.backStack?.priority.toString()

                    val data: Map<String, String> = mapOf("priorityId" to priorityId)
                    screen.view?.let { view ->
                        NavControllerFinder.findNavController(view).navigate(R.id.action_priority_Bk, buildBundle(data))
                    }

                } catch (e: Exception) {
                    Logger.logError("menu click -> ", e.message, "message")
                }
            }

            ActionType.CATEGORY -> {
                try {
                    // Passes lastSummary through unchanged; the group id becomes "null" when it is
                    // missing, as in NAVIGATE_POP.
                    var category =
                        CategoryListBottomSheetAction(screen.backStack?.groupId.toString(), screen.lastSummary)
                    screen.view?.let {
                        NavControllerFinder.findNavController(it).navigate(category)

                    }
                } catch (e: Exception) {
                    Logger.logError("menu click -> ", e.message, "message")
                }
            }

            ActionType.CUSTOM_FIELD -> {
                try {
                    // With no group id, the click does nothing; unlike the toString branches, a
                    // null here is never turned into "null".
                    val groupId = screen.initialTaskData?.gnrl?.group?.id
                    groupId?.let {
                        val data: Map<String, String> = mapOf("groupId" to it)
                        screen.view?.let { view ->
                            NavControllerFinder.findNavController(view).navigate(R.id.action_customField_Bk, buildBundle(data))
                        }
                    }
                } catch (e: Exception) {
                    Logger.logError("menu click -> ", e.message, "message")
                }
            }

            ActionType.CUSTOM_DATE_PICKER_1 -> {
                // CUSTOM_DATE_PICKER_1 passes 1 and CUSTOM_DATE_PICKER_2 passes 0, so the argument
                // alone tells the two apart.
                screen.showDatePicker(1)
            }

            ActionType.CUSTOM_DATE_PICKER_2 -> {
                screen.showDatePicker(0)
            }

            ActionType.COMMENT_COUNT -> {
                screen.isRefreshing.value = !screen.isRefreshing.value!!
            }

            // VIEW_COMMENTS_1 and VIEW_COMMENTS_3 are identical: they record the event and then
            // show comments on this screen.
            ActionType.VIEW_COMMENTS_1 -> {
                val attribs = HashMap<String, String>()
                attribs["View_Comments"] = "task detail"
                Analytics.track("Task_Detail-Task", attribs)
                screen.showComments()
            }

            ActionType.VIEW_COMMENTS_2 -> {
                val attribs = HashMap<String, String>()
                attribs["image_val"] = ""
                // Unlike its sibling comment actions, this one records no event and opens the
                // add-comment destination with a single image_val argument; there is no try, so
                // navigation errors escape onClick.
                val navController = NavHelper.controllerOf(screen)
                val data: Map<String, String> = attribs
                navController.navigate(
                    R.id.action_addComment_Bk,
                    buildBundle(data)
                )
            }

            ActionType.VIEW_COMMENTS_3 -> {
                val attribs = HashMap<String, String>()
                attribs["View_Comments"] = "task detail"
                Analytics.track("Task_Detail-Task", attribs)
                screen.showComments()
            }

            ActionType.VIEW_LIKES -> {
                val attribs = HashMap<String, String>()
                attribs["View_Likes"] = "task detail"
                Analytics.track("Task_Detail-Task", attribs)
                // The event is recorded before the try, so it is tracked even when building the
                // action or navigating fails.
                try {
                    val action = LikesBottomSheetAction(screen.navArgs.groupId, screen.navArgs.entityId, screen.likesCount)
                    NavHelper.controllerOf(screen).navigate(action)

                } catch (e: Exception) {
                    Logger.logError("menu click -> ", e.message, "message")
                }
            }

            // VIEW_INVITES_1 and VIEW_INVITES_2 run the same steps.
            ActionType.VIEW_INVITES_1 -> {
                val attribs = HashMap<String, String>()
                attribs["View_Invites"] = "task detail"
                Analytics.track("Task_Detail-Task", attribs)
                screen.navigateToInvites()
            }

            ActionType.VIEW_INVITES_2 -> {
                val attribs = HashMap<String, String>()
                attribs["View_Invites"] = "task detail"
                Analytics.track("Task_Detail-Task", attribs)
                screen.navigateToInvites()
            }

            ActionType.DEFAULT -> {
                // Acts only while the label still reads "Request Access". The label and button
                // text change before the request starts, so a second tap finds "Access Requested"
                // and does nothing. actionButton must be a Button, or the cast throws.
                if(screen.requestAccessLabel == "Request Access") {
                    screen.requestAccessLabel = "Access Requested"
                    (screen.binding!!.sectionBinding.actionButton as Button).text = "Access Requested"
                    // The request runs in the view model's scope, so it is not tied to this view
                    // and stops only when that scope is cancelled.
                    screen.taskDetailViewModel.viewModelScope.launch {
                        accessRequestCoroutine(screen.taskDetailViewModel, screen.navArgs.groupId, screen.navArgs.entityId)
                    }
                }
            }
        }
    }

    // String values go in as strings, arrays as parcelable arrays of contacts.
    private fun buildBundle(data: Map<String, Any>): Bundle {
        val bundle = Bundle()
        for ((key, value) in data) {
            // Any value that is neither a String nor an array is left out of the bundle without
            // error.
            if (value is String) {
                bundle.putString(key, value)
            } else if (value is Array<*>) {
                @Suppress("UNCHECKED_CAST")
                bundle.putParcelableArray(key, value as Array<OrgContacts>)
            }
        }
        return bundle
    }
}
