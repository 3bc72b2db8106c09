/*
 * Runs the widget's performSync with the given context as a suspendable block, so a refresh can be
 * launched in a coroutine scope.
 */
package app.widget

import android.content.Context
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.CoroutineScope

class TodayListWidgetRefresh(
    private val widget: TodayListWidget,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        widget.performSync(context)
    }
}
