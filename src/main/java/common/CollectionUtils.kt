package common

/** List helpers of the comment and task-list callbacks. */
object CollectionUtils {
    /** A new ArrayList holding the elements of list, which the caller may change. */
    @JvmStatic
    fun <T> copyToArrayList(list: Collection<T>): ArrayList<T> = ArrayList(list)
}
