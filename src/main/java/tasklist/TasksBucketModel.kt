/*
 * Holds the display and paging state of one task section. The var fields can be updated in place,
 * while the others stay fixed once the model is built.
 */
package tasklist

import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO

data class TasksBucketModel(
    val sectionTitle: String,
    var sectionCount: Int,
    val bucketKey: String,
    var taskList: List<TodoListMetaDTO.TaskDTO>,
    val choosenFilter: String,
    val choosenGroupby: String,
    var nextPageId: Int,
    val filtervalue: String,
    var groupid: String,
    val catId: String,
    val url: String?,
    var isOpen: Boolean,
    var isError: Boolean
)
