package app.taskfilter

import com.zoho.mail.task.R
import account.flows.AuthManager
import android.content.Context
import androidx.core.net.toUri
import app.annotation.Logger
import config.ApiConfig
import tasklist.FilterItemModel
import tasklist.TasksBucketModel
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.UserGroupSettings

class CreatedByMePresenter(context: Context) : ToDoListView(context) {

    /**
     * Sent as the limit parameter on every task fetch URL, so each request asks for at most 30
     * tasks.
     */
    val pageLimit = 30
    /**
     * Path appended to ApiConfig.baseUrl for the fetch, view-settings and count URLs; getLabel
     * uses its own action path instead.
     */
    val apiPath = "/zm/taskGetAPI.do"

    override fun getUserGroups(userGroupSettingsList: ArrayList<UserGroupSettings>): ArrayList<TasksBucketModel> {
        var groupList = ArrayList<TasksBucketModel>()
        // Reads the settings at index 1, so the list must hold at least two entries or this throws
        // IndexOutOfBoundsException.
        var userGroupSettings = userGroupSettingsList[1]
        Logger.log("setGroupbyFilter()user group settings $userGroupSettings")

        // A currentViewID of "4" selects priority buckets, and any other value falls back to
        // due-date buckets. The chosen name is written into the shared filter, so the later URL
        // builders branch the same way.
        if (userGroupSettings.currentViewID == "4") {
            filter.choosenGroupBy = "Priority"
            groupList = getPriorityGroups()

        } else {
            filter.choosenGroupBy = "Due date"
            groupList = getDueDateGroups()

        }
        return groupList
    }


    /**
     * Overwrites slots 0 to 3 in place, so tabs must already hold at least four entries. The
     * labels are read from viewTitle and the filter at call time, so they only match after those
     * are up to date.
     */
    override fun updateTabs() {

        tabs.set(0, FilterItemModel(0, "Views", viewTitle, true, true))
        tabs.set(1, FilterItemModel(1, "Group by", filter.choosenGroupBy, true, true))
        tabs.set(2, FilterItemModel(2, "Filter", filter.choosenFilter, true, false))
        tabs.set(3, FilterItemModel(3, "Sort", filter.choosenSortBy, true, true))

    }

    /**
     * Returns a new list holding only the visible tabs, in their stored order; tabs itself is left
     * unchanged.
     */
    override fun getTabs(): ArrayList<FilterItemModel> {
        Logger.log("landing page preferences get filteritems!" + tabs.size)
        val list = ArrayList<FilterItemModel>()
        tabs.forEach {
            if (it.isVisible) list.add(it)
        }
        return list
    }


    /**
     * Ignores groupId and returns the view-settings preference URL: base URL, apiPath and
     * action=getUserViewSettingsPreference.
     */
    override fun getGroupTitle(groupId: String): String {
        val uri = StringBuilder()
            .append(ApiConfig.baseUrl)
            .append(apiPath).toString().toUri().buildUpon()
        uri.appendQueryParameter("action", "getUserViewSettingsPreference")
        return uri.toString()
    }

    /**
     * Builds the first-page task fetch URL for the current group-by. The Group case returns early
     * with its own parameters (start, status=0, the current user's zuid as userId) and skips
     * groupId and labelId. Every other case shares the tail below and only picks the action.
     * Example: group-by "Due date", sortOrder "descending" and an empty subGroupId give groupId,
     * action=getTasksSortedByDueDate, start=0, labelId=createdbyme, streamsView=true,
     * actionType=appView, entityType=3, isPrev=true, limit=30.
     */
    override fun getViewName(): String {
        // Only the exact string "descending" maps to isPrev=true; any other value sends false.
        val sortOrder = if (filter.sortOrder == "descending") {
            "true"
        } else {
            "false"
        }
        // This action is kept for Priority, Assignee, Category and any group-by name the when does
        // not match.
        var orderby: String? = "getTasksByPriority"
        var route: String? = ApiConfig.baseUrl.plus(apiPath)
        val groupBy = filter.choosenGroupBy
        val uri = route?.toUri()?.buildUpon()
        when (groupBy) {
            "Status" -> {
                orderby = "getGroupTasks"
            }
            "Priority" -> {

            }
            "Assignee" -> {

            }
            "Group" -> {
                uri?.appendQueryParameter("action", "getGroupTasks")
                uri?.appendQueryParameter("start", 0.toString())
                // categoryId is added only when subGroupId is non-empty; the shared tail applies
                // the same rule.
                if (!filter.subGroupId.equals("", ignoreCase = true)) {
                    uri?.appendQueryParameter("categoryId", filter.subGroupId.toString())
                }
                uri?.appendQueryParameter(
                    "status",
                    "0"
                )
                val currentUser = AuthManager.getCurrentUser()
                uri?.appendQueryParameter("userId", currentUser?.getZuid().toString())
                uri?.appendQueryParameter("isPrev", sortOrder)
                uri?.appendQueryParameter("limit", pageLimit.toString())

                return uri.toString()
            }
            "Category" -> {

            }
            "Due date" -> {
                orderby = "getTasksSortedByDueDate"
            }
        }

        uri?.appendQueryParameter("groupId", filter.choosenGroupId)
        uri?.appendQueryParameter("action", orderby)
        uri?.appendQueryParameter("start", 0.toString())
        if (!filter.subGroupId.equals("", ignoreCase = true)) {
            uri?.appendQueryParameter("categoryId", filter.subGroupId.toString())
        }
        uri?.appendQueryParameter("labelId", "createdbyme")
        uri?.appendQueryParameter("streamsView", "true")
        uri?.appendQueryParameter("actionType", "appView")
        uri?.appendQueryParameter("entityType", "3")
        uri?.appendQueryParameter("isPrev", sortOrder)
        uri?.appendQueryParameter("limit", pageLimit.toString())
        return uri.toString()
    }

    /**
     * Produces the same URL as getViewName but never adds a start parameter, in either the Group
     * branch or the shared tail. The bucket argument is not read.
     */
    override fun getItemTitle(bucket: TasksBucketModel): String {

        val sortOrder = if (filter.sortOrder == "descending") {
            "true"
        } else {
            "false"
        }
        var orderby: String? = "getTasksByPriority"
        var route: String? = ApiConfig.baseUrl.plus(apiPath)
        val groupBy = filter.choosenGroupBy
        val uri = route?.toUri()?.buildUpon()

        when (groupBy) {
            "Status" -> {
                orderby = "getGroupTasks"
            }
            "Priority" -> {

            }
            "Assignee" -> {

            }
            "Group" -> {
                uri?.appendQueryParameter("action", "getGroupTasks")
                if (!filter.subGroupId.equals("", ignoreCase = true)) {
                    uri?.appendQueryParameter("categoryId", filter.subGroupId.toString())
                }
                uri?.appendQueryParameter(
                    "status",
                    "0"
                )
                val currentUser = AuthManager.getCurrentUser()
                uri?.appendQueryParameter("userId", currentUser?.getZuid().toString())
                uri?.appendQueryParameter("isPrev", sortOrder)
                uri?.appendQueryParameter("limit", pageLimit.toString())

                return uri.toString()
            }
            "Category" -> {

            }
            "Due date" -> {
                orderby = "getTasksSortedByDueDate"
            }
        }

        uri?.appendQueryParameter("groupId", filter.choosenGroupId)
        uri?.appendQueryParameter("action", orderby)
        if (!filter.subGroupId.equals("", ignoreCase = true)) {
            uri?.appendQueryParameter("categoryId", filter.subGroupId.toString())
        }
        uri?.appendQueryParameter("labelId", "createdbyme")
        uri?.appendQueryParameter("streamsView", "true")
        uri?.appendQueryParameter("actionType", "appView")
        uri?.appendQueryParameter("entityType", "3")
        uri?.appendQueryParameter("isPrev", sortOrder)
        uri?.appendQueryParameter("limit", pageLimit.toString())
        return uri.toString()
    }

    /**
     * Builds the URL that saves the current view preference under viewLabel BYME. Each known
     * group-by maps to a viewId, while Status and any unmatched name send no viewId at all.
     * Priority maps to "4", the same value getUserGroups checks when it picks priority buckets.
     */
    override fun getLabel(groupBy: String, groupId: String): String {
        val uri = StringBuilder()
            .append(ApiConfig.baseUrl)
            .append("/zm/taskActionAPI.do").toString().toUri().buildUpon()
            .appendQueryParameter("taction", "saveCurrentViewPreference");


        uri.appendQueryParameter("groupId", groupId)
        uri.appendQueryParameter("viewLabel", "BYME")

        when (groupBy) {
            "Status" -> {

            }
            "Priority" -> {
                uri.appendQueryParameter("viewId", "4")
            }
            "Assignee" -> {
                uri.appendQueryParameter("viewId", "3")
            }
            "Category" -> {
                uri.appendQueryParameter("viewId", "1")
            }
            "Group" -> {
                uri.appendQueryParameter("viewId", "7")
            }
            "Due date" -> {
                uri.appendQueryParameter("viewId", "6")
            }
        }
        Logger.log("$uri")
        return uri.toString()
    }

    /**
     * Stores filter.copy() rather than the caller's object, so the URL builders read the copy
     * taken here.
     */
    override fun setFilter(filter: ToDoFilter) {
        this.filter = filter.copy()
    }

    /**
     * Returns the four due-date buckets whatever the current group-by is.
     */
    override fun getSubGroups(): ArrayList<TasksBucketModel> {
        val dueDateGroups = getDueDateGroups()
        return dueDateGroups
    }


    /**
     * Builds a fresh list of four buckets in a fixed order: delayed, today, upcoming, noduedate.
     * Each has a localized title and the group-by name "Due date", and only the today bucket has
     * its second-to-last flag set to true. context must be non-null here, or the !! throws.
     */
    override fun getDueDateGroups(): ArrayList<TasksBucketModel> {
        val groupsList = ArrayList<TasksBucketModel>()
        var groupItem = TasksBucketModel(
            context!!.getString(R.string.delayed_tab),
            0,
            "delayed",
            ArrayList(),
            "",
            "Due date",
            0,
            "delayed",
            "",
            "", "", false, false
        )
        groupsList.add(groupItem)
        groupItem = TasksBucketModel(
            context!!.getString(R.string.today),
            0,
            "today",
            ArrayList(),
            "",
            "Due date",
            0,
            "today",
            "",
            "", "", true, false
        )
        groupsList.add(groupItem)
        groupItem = TasksBucketModel(
            context!!.getString(R.string.upcoming),
            0,
            "upcoming",
            ArrayList(),
            "",
            "Due date",
            0,
            "upcoming",
            "",
            "", "", false, false
        )
        groupsList.add(groupItem)
        groupItem = TasksBucketModel(
            context!!.getString(R.string.no_due_date),
            0,
            "noduedate",
            ArrayList(),
            "",
            "Due date",
            0,
            "noduedate", "",
            "", "", false, false
        )
        groupsList.add(groupItem)
        return groupsList
    }

    /**
     * Builds the count URL for the current view. categoryId follows the same non-empty rule as the
     * fetch URLs, for every group-by. Group-bys other than Due date, Priority and Group get no
     * action parameter.
     */
    override fun getEmptyText(): String {
        val uri = StringBuilder().append(ApiConfig.baseUrl)
            .append(apiPath).toString().toUri().buildUpon()
        uri.appendQueryParameter("labelId", "createdbyme")
        uri.appendQueryParameter("groupId", filter.choosenGroupId)
        if (!filter.subGroupId.equals("", ignoreCase = true)) {
            uri.appendQueryParameter("categoryId", filter.subGroupId.toString())
        }
        when (filter.choosenGroupBy) {
            "Due date" -> {
                uri.appendQueryParameter("action", "getDueDateViewCount")
            }
            "Priority" -> uri.appendQueryParameter("action", "getPriorityCount")
            "Group" -> uri.appendQueryParameter("action", "getGroupCount")

        }

        return uri.toString()
    }

}
