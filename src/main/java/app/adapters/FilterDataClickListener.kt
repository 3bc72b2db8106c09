package app.adapters

import android.view.View
import app.search.model.RecentSearches
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import kotlin.jvm.internal.Ref

/**
 * The Ref is read when the click happens, so the RecentSearches it holds at that moment is used.
 */
internal class FilterDataClickListener(
    private val data: Ref.ObjectRef<RecentSearches>,
    private val outer: MultiTypeAdapter,
    private val mode: Int,
) : View.OnClickListener {
    /**
     * The host must be an AdvancedSearchFragment, or the cast throws a ClassCastException.
     */
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                (outer.host as AdvancedSearchFragment).addFilters(data.element.filter)
            }

            else -> {
                (outer.host as AdvancedSearchFragment).addFilters(data.element.filter)
            }
        }
    }
}
