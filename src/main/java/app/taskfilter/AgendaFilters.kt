package app.taskfilter

import urls.UriBuilders
import account.flows.AuthManager
import android.content.Context
import android.net.Uri
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import config.ApiConfig
import tasklist.FilterItemModel
import tasklist.TasksBucketModel

class AgendaFilters(ctx: Context) : ToDoListView(ctx) {

    /**
     * This is sent as the "limit" parameter by getViewName only. It stays 0 unless a caller
     * assigns it.
     */
    var limit: Int = 0
    /**
     * This is concatenated as plain text onto ApiConfig.baseUrl, so any separating slash has to
     * come from one of the two strings.
     */
    var listPath: String? = null

    /**
     * Overwrites slots 0 to 3 of tabs and throws if filter is null. The "Group by" and "Filter"
     * tabs differ from the other two only in the last flag.
     */
    override fun updateTabs() {
        tabs[0] = FilterItemModel(0, "Views", viewTitle, true, true)
        tabs[1] = FilterItemModel(1, "Group by", filter!!.choosenGroupBy, true, false)
        tabs[2] = FilterItemModel(2, "Filter", filter!!.choosenFilter, true, false)
        tabs[3] = FilterItemModel(3, "Sort", filter!!.choosenSortBy, true, true)
    }

    /**
     * Returns a count request URL, not display text.
     */
    override fun getEmptyText(): String {
        val builder =
            Uri.parse(ApiConfig.baseUrl + listPath).buildUpon()
        val name = filter?.choosenGroupBy
        // When filter is null, or the chosen group-by is exactly "Group", the URL stays bare. For
        // example, group-by "Due date" with an empty subGroupId appends only groupId and
        // action=getAgendaCount.
        if (filter != null && (name == null || name != "Group")) {
            builder.appendQueryParameter("groupId", filter!!.choosenGroupId)
            builder.appendQueryParameter("action", "getAgendaCount")
            if (filter!!.subGroupId != "") {
                builder.appendQueryParameter("categoryId", filter!!.subGroupId.toString())
            }
        }
        return builder.toString()
    }

    override fun getTabs(): ArrayList<FilterItemModel> {
        // The filter keeps only visible tabs. The cast holds because the standard library's
        // toMutableList returns an ArrayList.
        return tabs.filter { it.isVisible }.toMutableList() as ArrayList<FilterItemModel>
    }

    /**
     * Builds the first-page URL for one bucket. The group id comes from the current user's zuid,
     * and categoryId is added only when the bucket's catId is non-empty. Unlike getViewName, it
     * fixes limit at 30 and isPrev at false.
     */
    override fun getItemTitle(interestingFacts: TasksBucketModel): String {

        val builder = UriBuilders.buildUri(ApiConfig.baseUrl, "/zm/taskGetAPI.do")

        builder.appendQueryParameter("groupId", AuthManager.getCurrentUser()?.zuid.toString())
        builder.appendQueryParameter("action", "getTasksByDueDate")
        val categoryId = interestingFacts.catId
        if (!categoryId.equals(
                "",
                true
            )
        ) {
            builder.appendQueryParameter("categoryId", categoryId.toString())
        }
        builder.appendQueryParameter("labelId", "agendaview")
        builder.appendQueryParameter("streamsView", "true")
        builder.appendQueryParameter("actionType", "appView")
        builder.appendQueryParameter("entityType", "3")
        builder.appendQueryParameter("isPrev", "false")
        builder.appendQueryParameter("limit", "30")

        return builder.toString()
    }

    override fun getSubGroups(): ArrayList<TasksBucketModel> {
        return getDueDateGroups()
    }

    override fun getViewName(): String {
        // Only the exact value "descending" yields isPrev=true. Any other sort order sends
        // "false".
        val sort = if (filter!!.sortOrder == "descending") "true" else "false"

        val builder =
            Uri.parse(ApiConfig.baseUrl + listPath).buildUpon()
        builder.appendQueryParameter("groupId", filter!!.choosenGroupId)
        builder.appendQueryParameter("action", "getTasksByDueDate")
        // start is always 0, so this URL requests the first page.
        builder.appendQueryParameter("start", 0.toString())
        if (!filter!!.subGroupId.equals(
                "",
                true
            )
        ) builder.appendQueryParameter("categoryId", filter!!.subGroupId.toString())
        builder.appendQueryParameter("labelId", "agendaview")
        builder.appendQueryParameter("streamsView", "true")
        builder.appendQueryParameter("actionType", "appView")
        builder.appendQueryParameter("entityType", "3")
        builder.appendQueryParameter("isPrev", sort)
        builder.appendQueryParameter("limit", limit.toString())

        return builder.toString()
    }

    /**
     * Returns six new buckets in display order, and only "today" starts open. Only the "thisweek"
     * and "thismonth" buckets pass the colour fields; the others pass empty strings. The third
     * argument repeats the bucket key, but the eighth argument is "week" or "month" for those two
     * buckets.
     */
    override fun getDueDateGroups(): ArrayList<TasksBucketModel> {
        val list = ArrayList<TasksBucketModel>()

        list.add(
            TasksBucketModel(
                context!!.getString(R.string.delayed), 0, "delayed", ArrayList(), "",
                "Due date", 0, "delayed",
                "", "", "",
                isOpen = false,
                isError = false
            )
        )
        list.add(
            TasksBucketModel(
                context!!.getString(R.string.today), 0, "today", ArrayList(), "", "Due date",
                0, "today", "", "", "",
                isOpen = true,
                isError = false
            )
        )
        list.add(
            TasksBucketModel(
                context!!.getString(R.string.thisweek), 0, "thisweek", ArrayList(), textColour,
                "Due date", 0, "week", subtitleColour, accentColour, "",
                isOpen = false,
                isError = false
            )
        )
        list.add(
            TasksBucketModel(
                context!!.getString(R.string.thismonth), 0, "thismonth", ArrayList(), textColour,
                "Due date", 0, "month", subtitleColour, accentColour, "",
                isOpen = false,
                isError = false
            )
        )
        list.add(
            TasksBucketModel(
                context!!.getString(R.string.upcoming), 0, "upcoming", ArrayList(), "", "Due date",
                0, "upcoming", "", "", "",
                isOpen = false,
                isError = false
            )
        )
        list.add(
            TasksBucketModel(
                context!!.getString(R.string.noduedate), 0, "noduedate", ArrayList(), "",
                "Due date", 0, "noduedate", "", "", "",
                isOpen = false,
                isError = false
            )
        )
        return list
    }

    /**
     * Keeps the result of copy() instead of the caller's reference.
     */
    override fun setFilter(filter: ToDoFilter) {
        val filtered = filter.copy()
        this.filter = filtered
    }

    /**
     * Builds the URL that saves the current view preference. labelName picks the viewId; for
     * example, "Priority" appends viewId=4, and an unlisted label appends no viewId at all.
     */
    override fun getLabel(labelName: String, groupId: String): String {
        val builder = UriBuilders.buildUri(
            ApiConfig.baseUrl,
            "/zm/taskActionAPI.do",
            "taction",
            "saveCurrentViewPreference"
        )

        builder.appendQueryParameter("groupId", groupId)
        builder.appendQueryParameter("viewLabel", this.viewTitle)

        when (labelName) {
            "Due date" ->
                builder.appendQueryParameter("viewId", "6")

            "Category" ->
                builder.appendQueryParameter("viewId", "1")

            "Group" ->
                builder.appendQueryParameter("viewId", "7")

            "Assignee" ->
                builder.appendQueryParameter("viewId", "3")

            "Priority" ->
                builder.appendQueryParameter("viewId", "4")
        }
        return builder.toString()
    }
}
