/*
 * Handles each pager emission: loading indicator off, adapter bound to attachmentDao, then the
 * emission given to the adapter's e method.
 */
package app.settings.lambdas

import B0.d1_2
import com.zoho.mail.task.features.settings.view.ContactListScreen

class PagerDataSubmitter(
    private val screen: ContactListScreen) : suspend (d1_2<Any>?) -> Unit {
    override suspend operator fun invoke(item: d1_2<Any>?) {
        screen.setLoadingVisible(false)
        // A null adapter leaves attachmentDao without one and nothing is submitted.
        screen.binding.attachmentDao.adapter = screen.adapter
        screen.adapter?.e(item as d1_2<Any?>)
    }
}
