/*
 * Handles each assignee search emission by hiding the screen's loading indicator first, then
 * giving the emission to the adapter's e method if an adapter is set.
 */
package app.settings.lambdas

import B0.d1_2
import com.zoho.mail.task.features.settings.view.ContactListScreen

class AssigneeSearchSubmitter(
    private val screen: ContactListScreen
) : suspend (d1_2<Any>?) -> Unit {
    override suspend operator fun invoke(item: d1_2<Any>?) {
        screen.setLoadingVisible(false)
        screen.adapter?.e(item as d1_2<Any?>)
    }
}
