package tasklist

import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.model.UserGroupSettings
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

 class FilterPrefsCallback(
    private val viewModel: TaskListScreenViewModel,
    private val prefListRef: Ref.ObjectRef<Any?>,


    private val filterRef: Ref.ObjectRef<Any?>


) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {

        val userPrefSettings = p1 as ArrayList<UserGroupSettings>
        if (userPrefSettings.isNotEmpty())
            // Only the first settings entry is read. On an empty list the Ref keeps its earlier
            // value, which the non-null ArrayList cast below then requires.
            prefListRef.element = userPrefSettings[0].prefList

        viewModel.applyGroupFilter(filterRef.element as ToDoFilter, prefListRef.element as ArrayList<PreferenceModel>)
        return Unit
    }
}

class CategoryFilterPrefsCallback(
    private val viewModel: TaskListScreenViewModel,
    private val prefListRef: Ref.ObjectRef<Any?>,


    private val filterRef: Ref.ObjectRef<Any?>
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val userPrefSettings = p1 as ArrayList<UserGroupSettings>
        if (userPrefSettings.isNotEmpty())
            prefListRef.element = userPrefSettings[0].prefList

        // This cast is nullable, so a Ref that was never filled passes null to applyCategoryFilter
        // instead of failing the cast.
        viewModel.applyCategoryFilter(filterRef.element as ToDoFilter, prefListRef.element as List<PreferenceModel>?)
        return Unit
    }
}

class StatusFilterPrefsCallback(
    private val viewModel: TaskListScreenViewModel,
    private val prefListRef: Ref.ObjectRef<Any?>,

    private val filterRef: Ref.ObjectRef<Any?>,

) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val userPrefSettings = p1 as ArrayList<UserGroupSettings>
        if (userPrefSettings.isNotEmpty())
            prefListRef.element = userPrefSettings[0].prefList

        viewModel.applyFilterSort(
            filterRef.element as ToDoFilter,
            "Status",
            "Sort created time"
        )
        viewModel.applyStatusFilter(
            filterRef.element as ToDoFilter,
            prefListRef.element as List<PreferenceModel>?
        )
        return Unit
    }
}

class UserPreferencesFilterCallback(
    private val viewModel: TaskListScreenViewModel,
    private val prefListRef: Ref.ObjectRef<Any?>,

    private val filterRef: Ref.ObjectRef<Any?>
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {

        val userPrefSettings = p1 as ArrayList<UserGroupSettings>
        if (userPrefSettings.isNotEmpty()) {
            prefListRef.element = userPrefSettings[0].prefList



            // This call sits inside the non-empty check, so an empty settings list leaves both the
            // Ref and the view model untouched.
            viewModel.applyUserPreferences(filterRef.element as ToDoFilter, prefListRef.element as ArrayList<PreferenceModel>, true)
        }
        return Unit
    }
}

class ViewSettingsFilterCallback(
    private val viewModel: TaskListScreenViewModel,
    private val prefListRef: Ref.ObjectRef<Any?>,

    private val filterRef: Ref.ObjectRef<Any?>
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val userPrefSettings = p1 as ArrayList<UserGroupSettings>
        if (userPrefSettings.isNotEmpty()) {
            // Index 1 is the default view settings and index 2 replaces it when groupIdSource's
            // value reads "Assigned to me". A non-empty list therefore needs at least two entries,
            // or three in that case.
            var viewSettings = userPrefSettings[1]
            if (viewModel.groupIdSource.d().toString() == "Assigned to me") {
                viewSettings = userPrefSettings[2]
            }
            prefListRef.element = viewSettings.prefList
            viewModel.applyGroupFilter(
                filterRef.element as ToDoFilter,
                prefListRef.element as ArrayList<PreferenceModel>
            )
        }
        return Unit
    }
}
