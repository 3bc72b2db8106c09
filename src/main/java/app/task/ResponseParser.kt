/*
 * Decodes server responses shaped as a JSON array whose element 0 is a status integer and whose
 * element 1 is a payload object, using org.json to split the array and Gson to map the payload.
 * Task lists are built by walking the payload's order ids and looking each one up in its id map,
 * so both order and membership come from the order list. Comment maps arrive as Gson's generic
 * LinkedTreeMap values and are cast field by field into comment objects.
 */
package app.task

import app.tasks.list.TasksList
import app.todo.error.ToDoErrorResp
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import org.json.JSONArray

object ResponseParser {

    /**
     * Order ids that are null or absent from the map are skipped, and a repeated id adds its task
     * twice: order ["b","a","x"] with a map holding a and b gives [b, a].
     */
    fun parseTodoList(response: String): List<TaskDTO> {
        val taskList = ArrayList<TaskDTO>()
        try {
            val core = JSONArray(response)
            // Throws if the array has fewer than two elements or element 1 is not an object; the
            // catch below then yields an empty list.
            val dataJson = core.getJSONObject(1)
            val meta = Gson().fromJson(dataJson.toString(), TodoListMetaDTO::class.java)

            meta.order?.forEach { orderedId ->
                if (orderedId != null) {
                    meta.list[orderedId]?.let { task ->
                        taskList.add(task)
                    }
                }
            }
        } catch (e: Exception) {
            // Parse errors are ignored; the tasks collected so far are returned
        }
        // toList returns a read-only copy of the collected tasks.
        return taskList.toList()
    }
    /** The task rows the widgets store and show, one per task of parseTodoList, in its order. */
    fun parseTasks(response: String): List<TasksList> = parseTodoList(response).map { task ->
        TasksList(
            task.TASKID.toString(), task.NMSPID.toString(), task.TITLE.orEmpty(), (task.SUBTASKCOUNT ?: 0).toString(),
            task.STATUS.toString(), task.DUEDATE.orEmpty(), task.PRIORITY.toString(), task.SUMMARY.orEmpty(), ""
        )
    }

    /**
     * Unlike parseTodoList, this does not catch JSON errors, so they reach the caller. The result
     * must be cast to classOfT by the caller.
     */
    fun fromJson(classOfT: Class<*>, json: String): Any? {
        val core = JSONArray(json)
        val secondJsonObject = core.getJSONObject(1)
        val secondString = secondJsonObject.toString()
        return Gson().fromJson(secondString, classOfT)
    }
    fun parseResponse(response: String): Pair<Int, ToDoErrorResp> {
        val jsonArray = JSONArray(response)
        // getInt throws if element 0 is missing or cannot be read as a number.
        val status = jsonArray.getInt(0)
        return if (status == 1) {
            Pair(status, ToDoErrorResp())
        } else {
            val errorJsonObject = jsonArray.getJSONObject(1)
            val errorResp = Gson().fromJson(
                errorJsonObject.toString(),
                ToDoErrorResp::class.java
            )
            Pair(status, errorResp)
        }
    }

    /**
     * Each key becomes the conversationId of its comments. A list value gives one comment per
     * element, while a single map gives a list of one: {"c1": [m1, m2], "c2": m3} maps c1 to two
     * comments and c2 to one. A missing or non-string field, or a non-string key, makes its cast
     * throw.
     */
    fun parseComments(jsonObject: Map<*, *>): Map<String, List<PrivateElement>> {
        val result = jsonObject.entries.associate { entry ->
            val key = entry.key as String
            val value = when (entry.value) {
                is List<*> -> {
                    // Each element must be a LinkedTreeMap, the type Gson uses for untyped JSON
                    // objects; any other element throws ClassCastException.
                    val mapkeys = (entry.value as List<*>).map { it as LinkedTreeMap<*, *> }
                    mapkeys.map { data ->
                        PrivateElement(by = data["by"] as String,
                            name =  data["name"] as String,
                            id =  data["id"] as String,
                            time =  data["time"] as String,
                            text =  data["text"] as String,
                            via =  data["via"] as String,
                            on =  data["on"] as String,
                            conversationId = key)
                    }
                }
                else -> {
                    // Every non-list value is cast as a single map, so a string or number here
                    // throws ClassCastException.
                    val dataitem = entry.value as LinkedTreeMap<*, *>
                    listOf(
                        PrivateElement(by = dataitem["by"] as String,
                            name =  dataitem["name"] as String,
                            id =  dataitem["id"] as String,
                            time =  dataitem["time"] as String,
                            text =  dataitem["text"] as String,
                            via =  dataitem["via"] as String,
                            on =  dataitem["on"] as String,
                            conversationId = key)
                    )
                }
            }
            key to value
        }
        return result
    }
}
