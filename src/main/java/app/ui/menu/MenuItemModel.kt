/*
 * Holds the display data for one menu item; boolean flags mark its kind, and only id and
 * groupCount can change after creation.
 */
package app.ui.menu

data class MenuItemModel(
    val icon: Int = 0,
    val title: String,
    val isTitle: Boolean = false,
    val isGroup: Boolean = false,
    val isTag: Boolean = false,
    var id: String = "",
    val isAdd: Boolean = false,
    val iconColor: String = "",
    var groupCount: String? = "",
    val ownerZuID: String? = ""
)
