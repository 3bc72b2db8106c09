package widget

import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.CoroutineScope
import util.ViewUtils

// Runs when the last Today widget is removed: its stored per-widget settings go with it.
class ChangedPredicate(private val widget: TodayListWidget) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ViewUtils.preferenceStore?.edit()?.clear()?.apply()
    }
}
