package listeners

// Screens that open the assignee or tag picker from a chip or an adapter cell.
interface CellItemClickListener {
    fun onAssigneeClick()

    fun onTagsClick()
}
