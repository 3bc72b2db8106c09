/*
 * Immutable data holder for one filter entry: ids, titles and flags.
 */
package tasklist

data class FilterItemModel(
    val filterId: Int,
    val title: String,
    val filterName: String,
    val ischanged: Boolean,
    val isVisible: Boolean,
)
