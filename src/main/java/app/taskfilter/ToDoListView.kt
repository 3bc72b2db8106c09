package app.taskfilter

import com.zoho.mail.task.R
import android.content.Context
import config.ApiConfig
import urls.UriBuilders
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.UserGroupSettings
import tasklist.FilterItemModel
import tasklist.TasksBucketModel

open class ToDoListView (val context: Context){

    /**
     * Holds the last view built by selectView. An unmatched name leaves it unchanged, so
     * selectView then returns the previous view, or null on first use.
     */
    var currentView : ToDoListView? = null
    @JvmField
    val tabs = ArrayList<FilterItemModel>()
    @JvmField
    var filter = ToDoFilter().copy()

    var groupName = ""

    val accentColour=""
    val subtitleColour=""
    val textColour=""

    /**
     * Read only by initTabs as the Views tab's subtitle, so a later change shows only after
     * initTabs runs again.
     */
    var viewTitle = "List view"

    /**
     * Rebuilds exactly four tabs with ids 0 to 3 in this order; updateTabs relies on these
     * positions.
     */
    fun initTabs(){
        tabs.clear()
        tabs.add(FilterItemModel(0,"Views",viewTitle,true,true))
        tabs.add(FilterItemModel(1,"Groupby","",true,true))
        tabs.add(FilterItemModel(2,"Filter","Filter",false,true))
        tabs.add(FilterItemModel(3,"Sort","Sort",true,true))

    }

    open fun getTabs(): ArrayList<FilterItemModel>{

        return tabs
    }

    /**
     * Overwrites the Group by, Filter and Sort tabs with the filter's chosen values and leaves the
     * Views tab alone. With fewer than four tabs it throws IndexOutOfBoundsException.
     */
    open fun updateTabs(){
        tabs[1] = FilterItemModel(1,"Group by",filter.choosenGroupBy,false,true)
        tabs[3] = FilterItemModel(3,"Sort",filter.choosenSortBy,false,true)

        // The filter tab is disabled while grouping by priority, due date or group
        if (filter.choosenGroupBy.equals("Priority") || filter.choosenGroupBy.equals("Due date") || filter.choosenGroupBy.equals("Group"))
            tabs[2] = FilterItemModel(2,"Filter",filter.choosenFilter,false, false)
        else{

            tabs[2] = FilterItemModel(2,"Filter",filter.choosenFilter,false, true)
        }

    }

    open fun getViewName(): String{
        return ""
    }

    open fun getSectionHeader(sectionList:ArrayList<TasksBucketModel>) : String{return ""}

    open fun getItemTitle(bucket:TasksBucketModel): String{return ""}

    open fun getListTitle(list:ArrayList<TasksBucketModel>): String{return ""}

    open fun getEmptyText():String{return ""}

    fun selectView(viewName: String): ToDoListView? {

        // Names match exactly and case-sensitively. An empty name falls back to the agenda view,
        // and personal and group tasks share one TaskListUrls view.
        when (viewName){
            "Assigned to me" -> {
                currentView = MyTasksPresenter(context)
                (currentView as MyTasksPresenter).pageLimit = 30
                (currentView as MyTasksPresenter).apiPath = "/zm/taskGetAPI.do"
            }
            "Created by me" -> {
                currentView = CreatedByMePresenter(context)

            }
            "" , "Agenda view" -> {
                currentView = AgendaFilters(context)
                (currentView as AgendaFilters).limit = 30

                (currentView as AgendaFilters).listPath = "/zm/taskGetAPI.do"
            }
            "Personal tasks" , "Group tasks" -> {
                currentView = TaskListUrls(context)
            }
        }
        return currentView
    }

    open fun getLabel(paramsName: String, value: String): String{return ""}

    open fun setFilter(filter: ToDoFilter) {
        this.filter = filter.copy()

    }

    open fun getSectionSubtitle(list: ArrayList<TasksBucketModel>):String{return ""}

    open fun getSubGroups(): ArrayList<TasksBucketModel>{return arrayListOf()}

    open fun getGroupTitle(groupId: String): String {return ""}

    open fun getUserGroups(userGroupSettings: ArrayList<UserGroupSettings>): ArrayList<TasksBucketModel>{return arrayListOf()}

    /**
     * Also sets groupName, which each bucket carries too. It builds four buckets in the order
     * delayed, today, upcoming and no due date, and only today is built with the first flag true.
     */
    open fun getDueDateGroups():ArrayList<TasksBucketModel>{
        groupName = "Due date"
        var groups = ArrayList<TasksBucketModel>()

        groups.add(TasksBucketModel(context.getString(R.string.due_date_due), 0, "delayed", arrayListOf(), "", groupName, 0, "delayed", "", "", "", false, false))

        groups.add(TasksBucketModel(context.getString(R.string.due_date_today),0,"today", arrayListOf(),"",groupName,0,"today","","","",true,false))

        groups.add(TasksBucketModel(context.getString(R.string.due_date_upcoming),0,"upcoming", arrayListOf(),"",groupName,0,"upcoming","","","",false,false))

        groups.add(TasksBucketModel(context.getString(R.string.due_date_no_due), 0, "noduedate", arrayListOf(), "", groupName, 0, "noduedate", "", "", "", false, false))

        return groups
    }

    /**
     * Sets groupName to Priority and builds buckets keyed 2, 3 and 4 for normal, high and urgent.
     * Only normal is built with the first flag true.
     */
    fun getPriorityGroups(): ArrayList<TasksBucketModel>{

        groupName = "Priority"

        var groups = ArrayList<TasksBucketModel>()

        groups.add(TasksBucketModel(context.getString(R.string.normal),0,"2", arrayListOf(), textColour, groupName, 0,"2", subtitleColour, accentColour, "", true, false))

        groups.add(TasksBucketModel(context.getString(R.string.high),0,"3", arrayListOf(), textColour, groupName, 0,"3", subtitleColour, accentColour, "", false, false))

        groups.add(TasksBucketModel(context.getString(R.string.urgent),0,"4", arrayListOf(), textColour, groupName, 0,"4", subtitleColour, accentColour, "", false, false))

        return groups
    }

    /** The today and delayed counts of one mode for a group, as the agenda view asks for them. */
    fun getTaskCountUrl(mode: String, groupId: String): String {
        // For example, mode today and groupId 12 append groupId=12, action=getAgendaCount and
        // mode=today in that order to the configured base URL's task path.
        val builder = UriBuilders.buildUri(ApiConfig.baseUrl, "/zm/taskGetAPI.do")
        builder.appendQueryParameter("groupId", groupId)
        builder.appendQueryParameter("action", "getAgendaCount")
        builder.appendQueryParameter("mode", mode)
        return builder.toString()
    }

}
