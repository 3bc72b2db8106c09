package app.todolist.callbacks

import android.widget.Toast
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Kind 0 observes an archive request; kind 1 marks both flags and forwards the entry to the target
class TaskArchiveObserver : Lambda<Unit>, (Any?) -> Unit {

    private val kind: Int
    private var screen: TaskListScreen? = null
    private var groupId = ""
    private var taskId = ""
    private var personalId = ""
    private var isArchive = false
    private var firstFlag: Ref.BooleanRef? = null
    private var secondFlag: Ref.BooleanRef? = null
    private var target: x0.F_2? = null
    private var targetArg: z7.h? = null

    /**
     * Kind 0 needs every identifier for the archive call. The flags, target and targetArg stay
     * null and must not be reached in this kind.
     */
    constructor(screen: TaskListScreen, groupId: String, taskId: String, personalId: String, isArchive: Boolean) : super(1) {
        this.kind = 0
        this.screen = screen
        this.groupId = groupId
        this.taskId = taskId
        this.personalId = personalId
        this.isArchive = isArchive
    }

    /**
     * Kind 1 stores the flag in isArchive and never uses the screen or identifiers.
     */
    constructor(
        firstFlag: Ref.BooleanRef,
        secondFlag: Ref.BooleanRef,
        target: x0.F_2,
        flag: Boolean,
        targetArg: z7.h
    ) : super(1) {
        this.kind = 1
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.target = target
        this.isArchive = flag
        this.targetArg = targetArg
    }

    override fun invoke(msg: Any?) {
        when (kind) {
            0 -> {
                when (msg as ApiResult<*>) {
                    is Success -> {
                        // On success the archive is applied through the view model, and the task
                        // state holder is replaced with a new instance. The toast text then
                        // depends on whether this was an archive or an unarchive.
                        screen!!.taskListViewModel.archiveTask(groupId, taskId, personalId, isArchive)

                        screen!!.taskListViewModel.taskStateLiveData = androidx.lifecycle.F_2()
                        if (isArchive)
                            Toast.makeText(screen!!.requireContext(), 2132017899, Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(screen!!.requireContext(), 2132017890, Toast.LENGTH_SHORT).show()
                    }
                    is ApiErrorResult -> {
                        Toast.makeText(screen!!.requireContext(), 2132017891, Toast.LENGTH_SHORT).show()
                    }
                    is Loading -> {}
                }
            }
            else -> {
                val entry = msg as x0.m_2
                // Both flags are set before forwarding, so they are already true while the target
                // handles the entry.
                firstFlag!!.element = true
                secondFlag!!.element = true
                target!!.w(entry, isArchive, targetArg!!)
            }
        }
    }
}
