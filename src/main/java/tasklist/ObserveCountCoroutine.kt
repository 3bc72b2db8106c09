/*
 * Observes the auth repository under a section key and collects every emission with the shared
 * CountFlowCollector instance.
 */
package tasklist

import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ObserveCountCoroutine(
    private val viewModel: TaskListScreenViewModel,
    private val sectionKeyRef: Ref.ObjectRef<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The key is read from the Ref when the coroutine runs, and a null element becomes the
        // string "null".
        val flow = viewModel.authRepository.observe(sectionKeyRef.element.toString())
        flow.collect(CountFlowCollector.INSTANCE)
    }
}
