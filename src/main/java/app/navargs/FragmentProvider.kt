/*
 * Returns the wrapped AdvancedSearchFragment on every call. kind does not change the result.
 */
package app.navargs

import com.zoho.mail.task.features.search.view.AdvancedSearchFragment

class FragmentProvider(
    private val fragment: AdvancedSearchFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment
        else -> fragment
    }
}
