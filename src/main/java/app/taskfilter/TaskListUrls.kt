/*
 * Builds the request URLs a task list view sends to the task API, and keeps the filter tabs in
 * step with the current grouping. Every URL method reads the shared filter (grouping, filter name
 * and value, sort, group and subgroup IDs). The filter's grouping decides which action and query
 * parameters go into the URL. setFilter replaces that filter, and getUserGroups rewrites its
 * grouping from a saved view ID, so either one changes what every later URL holds. Apart from
 * getLabel, every URL points at the same GET path on ApiConfig.baseUrl and is returned as a
 * string.
 */
package app.taskfilter

import account.flows.AuthManager
import android.content.Context
import android.net.Uri
import app.annotation.Logger
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.UserGroupSettings
import config.ApiConfig
import tasklist.FilterItemModel
import tasklist.TasksBucketModel
import urls.UriBuilders

class TaskListUrls(context: Context) : ToDoListView(context) {

    /**
     * Sent as the limit parameter by getItemTitle and getViewName, so each page asks for at most
     * 30 tasks.
     */
    private val pageLimit = 30
    /**
     * Path appended to ApiConfig.baseUrl by every URL builder except getLabel, which targets a
     * different path.
     */
    private val apiPath = "/zm/taskGetAPI.do"

    /**
     * Rewrites the four fixed tab slots, so tabs must already hold at least four entries; slot 2
     * is set last because its model depends on the grouping.
     */
    override fun updateTabs() {
        tabs[0] = FilterItemModel(0, "Views", viewTitle, true, true)
        tabs[1] = FilterItemModel(1, "Group by", filter.choosenGroupBy, true, true)

        tabs[3] = FilterItemModel(3, "Sort", filter.choosenSortBy, true, true)

        // For Priority, Due date and Group groupings the Filter tab is built with false as its
        // last argument; every other grouping passes true, like the other three tabs.
        if (filter.choosenGroupBy == "Priority"
            || filter.choosenGroupBy == "Due date"
            || filter.choosenGroupBy == "Group"
        ) {
            tabs[2] = FilterItemModel(2, "Filter", filter.choosenFilter, true, false)
        } else {
            tabs[2] = FilterItemModel(2, "Filter", filter.choosenFilter, true, true)
        }

    }

    /**
     * Returns a new list holding only the tabs whose isVisible is true, in slot order, so the
     * stored tabs array is never changed here.
     */
    override fun getTabs(): ArrayList<FilterItemModel> {
        var tempList = arrayListOf<FilterItemModel>()
        tabs.forEach {
            if (it.isVisible) {
                tempList.add(it)
            }
        }
        return tempList
    }

    /**
     * Builds a URL with action getUserGroupSettingsPreference for the given group; the result is a
     * request address, not a title.
     */
    override fun getGroupTitle(groupId: String): String {
        val choosenGroupId = groupId
        val uriBuilder: Uri.Builder = Uri.parse(StringBuilder(ApiConfig.baseUrl).append(apiPath).toString()).buildUpon()
        uriBuilder.appendQueryParameter("action", "getUserGroupSettingsPreference")
        uriBuilder.appendQueryParameter("groupId", choosenGroupId)
        return uriBuilder.toString()
    }

    /**
     * Reads only the first settings entry, so an empty list throws IndexOutOfBoundsException
     * before any grouping changes.
     */
    override fun getUserGroups(userGroupSettingsList: ArrayList<UserGroupSettings>): ArrayList<TasksBucketModel> {
        val userGroupSettings = userGroupSettingsList[0]
        // The view ID sets both filter.choosenGroupBy and groupName, and later URL builders branch
        // on that grouping. Example: "4" selects Priority and returns getPriorityGroups(), while
        // "6" and any unknown ID fall back to Due date.
        when (userGroupSettings.currentViewID) {
            "1" -> {
                // For view "1" the grouping switches to Category only when accentColour is empty;
                // otherwise the filter is left untouched.
                if (accentColour == "") {
                    filter.choosenGroupBy = "Category"
                    groupName = "Category"
                }
            }
            "2" -> {
                filter.choosenGroupBy = "Status"
                groupName = "Status"
            }
            "4" -> {
                filter.choosenGroupBy = "Priority"
                groupName = "Priority"
                return getPriorityGroups()
            }
            "6" -> {
                groupName = "Due date"
                filter.choosenGroupBy = "Due date"
                return getDueDateGroups()
            }
            else -> {
                groupName = "Due date"
                filter.choosenGroupBy = "Due date"
                return getDueDateGroups()
            }
        }
        // Reached only for views "1" and "2", which update the grouping but return no buckets.
        return ArrayList()
    }

    /**
     * Subgroups are always the due-date buckets, whatever the current grouping.
     */
    override fun getSubGroups(): ArrayList<TasksBucketModel> {
        return getDueDateGroups()
    }

    /**
     * Builds a getAssigneeCount URL that asks the server for per-assignee totals of the given
     * buckets, scoped by group, personal label and subgroup.
     */
    override fun getSectionHeader(sectionList: ArrayList<TasksBucketModel>): String {
        val uriBuilder: Uri.Builder = Uri.parse(StringBuilder(ApiConfig.baseUrl).append(apiPath).toString()).buildUpon()

        if (!this.filter.choosenGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
        }

        // When there is no current user, the safe call makes the right side the string "null", so
        // personaltasks is added only when the group ID equals the signed-in user's zuid as text.
        if (this.filter.choosenGroupId == AuthManager.getCurrentUser()?.zuid.toString()) {
            uriBuilder.appendQueryParameter("labelId", "personaltasks")
        }

        if (!this.filter.subGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("catId", filter.subGroupId)
        }

        uriBuilder.appendQueryParameter("action", "getAssigneeCount")

        // Joins the bucket keys with commas and no trailing comma. Example: keys a, b, c give
        // "a,b,c". An empty list still sends assigneeIds with an empty value.
        val assigneeStringList = StringBuilder("")
        for (i in sectionList.indices) {
            if (i == sectionList.size - 1) {
                assigneeStringList.append(sectionList[i].bucketKey)
            } else {
                assigneeStringList.append(sectionList[i].bucketKey)
                assigneeStringList.append(",")
            }

        }

        uriBuilder.appendQueryParameter("assigneeIds", assigneeStringList.toString())
        uriBuilder.appendQueryParameter("totalCount", "true")
        return uriBuilder.toString()
    }

    /**
     * Builds a getCategoryCount URL for the given category buckets. Unlike getSectionHeader,
     * groupId is always sent here, even when it is empty.
     */
    override fun getListTitle(list: ArrayList<TasksBucketModel>): String {
        val uriBuilder: Uri.Builder = Uri.parse(StringBuilder(ApiConfig.baseUrl).append(apiPath).toString()).buildUpon()

        if (!this.filter.subGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("catId", filter.subGroupId)
        }

        uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
        uriBuilder.appendQueryParameter("action", "getCategoryCount")

        // Only the Status, Assignee and the three priority filters add a parameter. Example: High
        // sends priority=2 and Low sends priority=4. Clear and any other filter name add nothing.
        when (this.filter.choosenFilter) {
            "Status" -> {
                uriBuilder.appendQueryParameter("status", filter.choosenFilterValue)
            }
            "Assignee" -> {
                uriBuilder.appendQueryParameter("assigneeId", filter.choosenFilterValue)
            }
            "High" -> {
                uriBuilder.appendQueryParameter("priority", "2")
            }
            "Medium" -> {
                uriBuilder.appendQueryParameter("priority", "3")
            }
            "Low" -> {
                uriBuilder.appendQueryParameter("priority", "4")
            }
            "Clear" -> {
            }

        }

        // Same comma join as the other count URLs; the keys become categoryIds.
        val catListString = StringBuilder("")
        for (i in list.indices) {
            if (i == list.size - 1) {
                catListString.append(list[i].bucketKey)
            } else {
                catListString.append(list[i].bucketKey)
                catListString.append(",")
            }

        }
        uriBuilder.appendQueryParameter("categoryIds", catListString.toString())
        uriBuilder.appendQueryParameter("totalCount", "true")
        return uriBuilder.toString()
    }

    /**
     * Builds a count URL whose action follows the grouping: Group, Priority and Due date each map
     * to their own count action.
     */
    override fun getEmptyText(): String {
        var uriBuilder: Uri.Builder = Uri.parse(
            StringBuilder(ApiConfig.baseUrl).append(apiPath).toString()
        ).buildUpon()
        uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)

        if (!this.filter.subGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("categoryId", filter.subGroupId.toString())
        }

        // Any other grouping, such as Status or Category, returns the URL without an action
        // parameter.
        when (this.filter.choosenGroupBy) {
            "Group" -> {
                uriBuilder.appendQueryParameter("action", "getGroupCount")
            }
            "Priority" -> {
                uriBuilder.appendQueryParameter("action", "getPriorityCount")
            }
            "Due date" -> {
                uriBuilder.appendQueryParameter("action", "getDueDateViewCount")
            }
        }

        return uriBuilder.toString()
    }

    /**
     * Builds the paged task-fetch URL for the current grouping. Parameters go into the query in
     * the order they are appended: grouping-specific ones first, then categoryId, then the
     * Due-date extras, then isPrev and limit.
     */
    override fun getItemTitle(item: TasksBucketModel): String {

        val uriBuilder: Uri.Builder = UriBuilders.buildUri(ApiConfig.baseUrl, apiPath)
        // The equals call is case-sensitive, so only the exact string "descending" sends
        // isPrev=true.
        val isPrev = if (this.filter.sortOrder.equals("descending")) {
            "true"
        } else {
            "false"
        }
        when (this.filter.choosenGroupBy) {
            "Group" -> {
                uriBuilder.let {
                    val action = getGroupActionBySort()
                    it.appendQueryParameter("groupId", filter.choosenGroupId)
                    it.appendQueryParameter("action", action)

                }
            }

            "Status" -> {
                val action = getCategoryAction()
                uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
                uriBuilder.appendQueryParameter("action", action)
            }

            "Category" -> {
                // For Category the sort picks a base action, and then any action from
                // actionForFilter replaces it. Example: Sort due date with filter High ends as
                // getTasksByPriority with priority=2.
                var action = "getGroupTasks"
                if (this.filter.choosenSortBy == "Sort due date") {
                    action = "getTasksSortedByDueDate"
                } else if (this.filter.choosenSortBy == "Sort modified date") {
                    action = "getTasksSortedByModifiedDate"
                }
                val sepAction = actionForFilter(filter.choosenFilter)
                if (sepAction.isNotEmpty()) {
                    action = sepAction
                }
                // Adds the filter's query parameter separately from the action choice, so Status
                // and Assignee filters keep the sort-based action and only add status or
                // assigneeId.
                appendFilterParameter(filter.choosenFilter, uriBuilder)
                uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
                uriBuilder.appendQueryParameter("action", action)
            }

            "Assignee" -> {
                var action = "getGroupTasks"
                val sepAction = actionForFilter(filter.choosenFilter)
                if (sepAction.isNotEmpty()) {
                    action = sepAction
                }
                appendFilterParameter(filter.choosenFilter, uriBuilder)
                uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
                uriBuilder.appendQueryParameter("action", action)
            }

            "Priority" -> {
                uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
                uriBuilder.appendQueryParameter("action", "getTasksByPriority")
            }
            "Due date" -> {
                uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
                uriBuilder.appendQueryParameter("action", "getTasksSortedByDueDate")
            }
            else -> {
                uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
                uriBuilder.appendQueryParameter("action", "getTasksSortedByDueDate")
            }
        }

        // Appended after the grouping branch, so a subgroup narrows every grouping. For Status, a
        // subgroup has already made getCategoryAction pick getTasksByCategory.
        if (!this.filter.subGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("categoryId", filter.subGroupId)
        }

        // Only the Due date grouping adds these three view parameters; the else branch uses the
        // same action but leaves them out.
        if (this.filter.choosenGroupBy == "Due date") {
            uriBuilder.appendQueryParameter("streamsView", "true")
            uriBuilder.appendQueryParameter("actionType", "appView")
            uriBuilder.appendQueryParameter("entityType", "3")


        }

        uriBuilder.appendQueryParameter("isPrev", isPrev)
        uriBuilder.appendQueryParameter("limit", pageLimit.toString())

        return uriBuilder.toString()
    }

    /**
     * Starts from getGroupTasks and moves to getTasksByCategory when a subgroup is set, but a
     * due-date or modified-date sort overrides both. Example: subgroup set with Sort modified date
     * gives getTasksSortedByModifiedDate.
     */
    private fun getCategoryAction(): String {
        var action = "getGroupTasks"
        if (!this.filter.subGroupId.equals("", true)) {
            action = "getTasksByCategory"
        }

        if (filter.choosenSortBy == "Sort due date") {
            action = "getTasksSortedByDueDate"
        } else if (filter.choosenSortBy == "Sort modified date") {
            action = "getTasksSortedByModifiedDate"
        }
        return action
    }

    /**
     * Maps the sort choice to an action: due date and modified date have their own actions, and
     * anything else falls back to getGroupTasks.
     */
    private fun getGroupActionBySort(): String {
        var action = "getGroupTasks"
        if (filter.choosenSortBy == "Sort due date") {
            action = "getTasksSortedByDueDate"
        } else if (filter.choosenSortBy == "Sort modified date") {
            action = "getTasksSortedByModifiedDate"
        }
        return action
    }

    /**
     * Builds the URL for the first page (start=0), choosing the action in two passes: the grouping
     * sets a default, then a Category or Assignee filter may override it.
     */
    override fun getViewName(): String {
        var uriBuilder: Uri.Builder = Uri.parse(
            StringBuilder(ApiConfig.baseUrl).append(apiPath).toString()
        ).buildUpon()
        val isPrev = if (this.filter.sortOrder.equals("descending")) {
            "true"
        } else {
            "false"
        }
        Logger.log("choosen group by", this.filter.choosenGroupBy, "message")
        var action = "getGroupTasks"
        when (this.filter.choosenGroupBy) {
            "Group" -> {

                action = getGroupActionBySort()
            }
            "Status" -> {
                action = getCategoryAction()
                // Status grouping is the only one outside Category and Assignee that applies a
                // filter here, and it does so only for the Assignee filter.
                if (filter.choosenFilter == "Assignee") {
                    uriBuilder.appendQueryParameter("assigneeId", filter.choosenFilterValue)
                }
            }
            "Category" -> {
                action = "getGroupTasks"
                if (this.filter.choosenSortBy == "Sort due date") {
                    action = "getTasksSortedByDueDate"
                } else if (this.filter.choosenSortBy == "Sort modified date") {
                    action = "getTasksSortedByModifiedDate"
                }
            }
            "Assignee" -> {
                action = "getGroupTasks"
            }
            "Due date" -> {
                action = "getTasksSortedByDueDate"
            }
            "Priority" -> {
                action = "getTasksByPriority"
            }
            else -> {
                action = "getTasksSortedByDueDate"
            }
        }

        // Only the category and assignee views apply the chosen filter here
        when (this.filter.choosenGroupBy) {
            "Category" -> {
                when (this.filter.choosenFilter) {
                    "Status" -> {
                        uriBuilder.appendQueryParameter("status", filter.choosenFilterValue)
                    }
                    "Assignee" -> {
                        uriBuilder.appendQueryParameter("assigneeId", filter.choosenFilterValue)
                    }
                    "Archived" -> {
                        action = "getArchivedTasks"
                    }
                    "Delayed" -> {
                        uriBuilder.appendQueryParameter("mode", "delayed")
                        action = "getTasksSortedByDueDate"

                    }
                    "Clear" -> {
                    }
                    "Medium" -> {
                        uriBuilder.appendQueryParameter("priority", "3")
                        action = "getTasksByPriority"
                    }
                    "Low" -> {
                        uriBuilder.appendQueryParameter("priority", "4")
                        action = "getTasksByPriority"
                    }
                    "High" -> {
                        uriBuilder.appendQueryParameter("priority", "2")
                        action = "getTasksByPriority"
                    }
                }
            }
            "Assignee" -> {
                when (this.filter.choosenFilter) {
                    "Status" -> {
                        uriBuilder.appendQueryParameter("status", filter.choosenFilterValue)
                    }
                    "Assignee" -> {
                        uriBuilder.appendQueryParameter("assigneeId", filter.choosenFilterValue)
                    }
                    "Archived" -> {
                        action = "getArchivedTasks"
                    }
                    "Delayed" -> {
                        uriBuilder.appendQueryParameter("mode", "delayed")
                        action = "getTasksSortedByDueDate"
                    }
                    "Clear" -> {
                    }
                    "Medium" -> {
                        uriBuilder.appendQueryParameter("priority", "3")
                        action = "getTasksByPriority"
                    }
                    "Low" -> {
                        uriBuilder.appendQueryParameter("priority", "4")
                        action = "getTasksByPriority"
                    }
                    "High" -> {
                        uriBuilder.appendQueryParameter("priority", "2")
                        action = "getTasksByPriority"
                    }
                }
            }
        }




        // The filter-specific parameters above are appended before groupId and action, so they
        // come first in the query string.
        uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
        uriBuilder.appendQueryParameter("action", action)
        uriBuilder.appendQueryParameter("start", 0.toString())
        if (!this.filter.subGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("categoryId", filter.subGroupId)
        }

        if (this.filter.choosenGroupBy == "Due date") {
            uriBuilder.appendQueryParameter("streamsView", "true")
            uriBuilder.appendQueryParameter("actionType", "appView")
            uriBuilder.appendQueryParameter("entityType", "3")
        }

        uriBuilder.appendQueryParameter("isPrev", isPrev)
        uriBuilder.appendQueryParameter("limit", pageLimit.toString())
        return uriBuilder.toString()
    }

    override fun setFilter(filter: ToDoFilter) {
        this.filter = filter.copy()
    }

    /**
     * Builds a saveCurrentViewPreference URL on the action API path. The viewId values match those
     * getUserGroups reads back: Category 1, Status 2, Priority 4, Due date 6.
     */
    override fun getLabel(groupBy: String, groupId: String): String {
        val uriBuilder =
            UriBuilders.buildUri(ApiConfig.baseUrl, "/zm/taskActionAPI.do", "taction", "saveCurrentViewPreference")
        uriBuilder.appendQueryParameter("groupId", groupId)

        // A grouping not listed here produces a URL with no viewId.
        when (groupBy) {
            "Status" -> {
                uriBuilder.appendQueryParameter("viewId", "2")

            }
            "Assignee" -> {
                uriBuilder.appendQueryParameter("viewId", "3")

            }
            "Priority" -> {
                uriBuilder.appendQueryParameter("viewId", "4")

            }
            "Group" -> {
                uriBuilder.appendQueryParameter("viewId", "7")
            }
            "Due date" -> {
                uriBuilder.appendQueryParameter("viewId", "6")

            }
            "Category" -> {
                uriBuilder.appendQueryParameter("viewId", "1")

            }
        }
        return uriBuilder.toString()
    }

    /**
     * Builds a getStatusCount URL for the given status buckets, scoped by group, personal label
     * and subgroup in the same way as getSectionHeader.
     */
    override fun getSectionSubtitle(list: ArrayList<TasksBucketModel>): String {
        val uriBuilder: Uri.Builder = Uri.parse(StringBuilder(ApiConfig.baseUrl).append(apiPath).toString()).buildUpon()

        if (!this.filter.choosenGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("groupId", filter.choosenGroupId)
        }

        // As in getSectionHeader, with no signed-in user the comparison is against the string
        // "null".
        if (this.filter.choosenGroupId == AuthManager.getCurrentUser()?.zuid.toString()) {
            uriBuilder.appendQueryParameter("labelId", "personaltasks")
        }

        if (!this.filter.subGroupId.equals("", true)) {
            uriBuilder.appendQueryParameter("catId", filter.subGroupId)
        }

        uriBuilder.appendQueryParameter("action", "getStatusCount")

        val statusStringList = StringBuilder("")
        for (i in list.indices) {
            if (i == list.size - 1) {
                statusStringList.append(list[i].bucketKey)
            } else {
                statusStringList.append(list[i].bucketKey)
                statusStringList.append(",")
            }

        }

        uriBuilder.appendQueryParameter("statusIds", statusStringList.toString())
        uriBuilder.appendQueryParameter("totalCount", "true")
        return uriBuilder.toString()
    }

    /**
     * Returns the action a filter forces, or an empty string when the filter leaves the sort-based
     * action in place. Callers test isNotEmpty to decide whether to override.
     */
    fun actionForFilter(choosenFilter: String): String {
        when (choosenFilter) {
            "High" -> {
                return "getTasksByPriority"
            }
            "Medium" -> {
                return "getTasksByPriority"
            }
            "Low" -> {
                return "getTasksByPriority"
            }
            "Delayed" -> {
                return "getTasksSortedByDueDate"
            }
            "Archived" -> {
                return "getArchivedTasks"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Appends at most one parameter for the filter. Archived adds none, because actionForFilter
     * expresses it through the action alone; Clear and unknown names also add nothing.
     */
    fun appendFilterParameter(choosenFilter: String, uriBuilder: Uri.Builder) {
        when (choosenFilter) {
            "Status" -> {
                uriBuilder.appendQueryParameter("status", filter.choosenFilterValue)
            }
            "Assignee" -> {
                uriBuilder.appendQueryParameter("assigneeId", filter.choosenFilterValue)
            }
            "Delayed" -> {
                uriBuilder.appendQueryParameter("mode", "delayed")
            }
            "Medium" -> {
                uriBuilder.appendQueryParameter("priority", "3")
            }
            "Low" -> {
                uriBuilder.appendQueryParameter("priority", "4")
            }
            "High" -> {
                uriBuilder.appendQueryParameter("priority", "2")
            }
            "Clear" -> {
            }
        }
    }
}
