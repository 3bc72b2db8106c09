package app.creation.ui

import com.zoho.mail.task.features.creation.view.FullCreationScreen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

internal class LoadListAction(
    private val screen: FullCreationScreen,
    private val listRef: Ref.ObjectRef<*>
) : SuspendUnit() {
    override suspend fun invoke() {
        // listRef.element must be a List, and anything else, null included, makes the cast throw.
        // Loading runs on Dispatchers.IO.
        screen.mainViewModel.loadList(
            listRef.element as List<*>,
            Dispatchers.IO,
            FullCreationApiCallback(screen, 9)
        )
    }
}
