/*
 * For each pagerData emission, hides the loading indicator, attaches the adapter to the
 * attachmentDao view, then passes the emission to the adapter's e method.
 */
package app.settings.lambdas

import B0.d1_2
import com.zoho.mail.task.features.settings.view.ContactListScreen

class PagerAdapterDataSubmitter(
    private val screen: ContactListScreen) : suspend (d1_2<Any>?) -> Unit {
    override suspend operator fun invoke(item: d1_2<Any>?) {
        screen.setLoadingVisible(false)
        // Runs on every emission, so the attachmentDao view always shows the current adapter.
        screen.binding.attachmentDao.adapter = screen.adapter
        screen.adapter?.e(item as d1_2<Any?>)
    }
}
