/*
 * Suspend action that passes the member list held in listRef to mainViewModel.assignTaskToMembers
 * on the IO dispatcher, with results reported through a FullCreationCallback bound to the screen.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.FullCreationScreen
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

internal class LoadListAction(
    private val screen: FullCreationScreen,
    private val listRef: Ref.ObjectRef<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screen.mainViewModel.assignTaskToMembers(
            listRef.element as List<String?>,
            Dispatchers.IO,
            FullCreationCallback(screen, 9)
        )
    }
}
