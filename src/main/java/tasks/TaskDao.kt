package tasks

import app.tasks.list.TasksList

interface TaskDao {
    fun getTasks(): List<TasksList>
}
