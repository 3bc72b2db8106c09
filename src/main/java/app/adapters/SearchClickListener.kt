/*
 * Whatever its mode, a click passes the adapter's whole current items list, not just the clicked
 * row, to fragment.addFilters.
 */
package app.adapters

import android.view.View

internal class SearchClickListener(
    private val adapter: SearchFilterAdapter,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                adapter.fragment.addFilters(adapter.items)
            }

            else -> {
                adapter.fragment.addFilters(adapter.items)
            }
        }
    }
}
