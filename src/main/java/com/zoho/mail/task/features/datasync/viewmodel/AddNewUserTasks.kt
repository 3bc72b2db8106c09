/*
 * Builds a fixed map from three category names to lists of starter task titles. It then walks the
 * personal categories in the response. For each category whose name is a key, it sends one
 * creation request per title, dated today and with the current user's zuid as group and assignee.
 * Each request's results go to NewUserTaskCollector along with the title's index and the whole
 * list.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import account.flows.AuthManager
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import request.toParams
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

// Creates the starter tasks in the matching personal categories, one request after another
internal suspend fun DataSyncScreenViewModel.addNewUserTasks(categoryResponse: CategoryResponse) {
    val getSetGoTasks = JSONArray(
        listOf(
            "Add your next Todo \u2795",
            "Create a subtask \u2714 \uD83D\uDCC5", // ✔ 📅
            "Set a due-date 📅",
            "Create a subtask \u2714\uFE0F",
            "Assign to someone ✋",
            "Mark the above tasks as complete ✅",
            "Switch to board view \uD83D\uDD20" // 🔠
        )
    )
    val myTasks = JSONArray(listOf("Add a custom status \uD83D\uDC63"))
    //👣
    val workTasks = JSONArray(listOf("Rate this app \u2B50\uFE0F"))

    val user = AuthManager.getCurrentUser()
    // With no signed-in user this is the text "null", which is then sent as group and assignee.
    val userZuid = user?.zuid.toString()

    // Keys must equal categoryName exactly. A personal category with any other name gets no
    // starter tasks, and a key with no matching category is skipped.
    val userTasks = JSONObject()
    userTasks.put("Get, Set, Go", getSetGoTasks)
    userTasks.put("My tasks", myTasks)
    userTasks.put("Work", workTasks)

    categoryResponse.personalCategories.forEach { category ->
        if (userTasks.has(category.categoryName)) {
            val tasks = userTasks.getJSONArray(category.categoryName)

            for (index in 0 until tasks.length()) {
                val taskName = tasks.getString(index)
                // The date is recomputed for each task and written month/day/year with a
                // four-digit year, using the device's default locale.
                val today = SimpleDateFormat("MM/dd/yyyy").format(Date())

                val body = FullCreationData(
                    groupId = userZuid,
                    startDate = today,
                    catId = category.categoryId,
                    assignee = userZuid,
                    title = taskName
                )

                // collect suspends until this request's flow ends, so the next title is sent only
                // after NewUserTaskCollector has handled every emission of the current one.
                dataRepository.getGroups(
                    body.toParams()
                ).collect(
                    NewUserTaskCollector(this@addNewUserTasks, index, tasks))
            }
        }
    }
}
