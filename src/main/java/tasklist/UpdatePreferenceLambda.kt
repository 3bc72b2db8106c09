package tasklist

import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.UserGroupSettings
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Ref

class UpdatePreferenceLambda(
    private val localTaskFilters: Ref.ObjectRef<List<String>>,
    private val viewModel: TaskListScreenViewModel,
    private val selectedValue: String,
    private val todoListFilter: Ref.ObjectRef<ToDoFilter>,
    private val filterPosition: Int,
) : (ArrayList<UserGroupSettings>) -> Unit {
    override fun invoke(settings: ArrayList<UserGroupSettings>) {
        // Empty settings leave the previous filter values in place; otherwise only the first
        // entry's prefList is used.
        if (settings.isNotEmpty()) {
            localTaskFilters.element = settings[0].prefList
        }

        val eventFilter = todoListFilter.element
        // Position 0 means Category and any other position means Status. In each branch the sort
        // is applied before the filter.
        if (filterPosition == 0) {
            viewModel.applyFilterSort(eventFilter, "Category", selectedValue)
            viewModel.applyCategoryFilter(eventFilter, localTaskFilters.element)
        } else {
            viewModel.applyFilterSort(eventFilter, "Status", selectedValue)
            viewModel.applyStatusFilter(eventFilter, localTaskFilters.element)
        }
    }
}
