/*
 * Fills a RecyclerView side menu from a list of MenuItemModel. onCreateViewHolder inflates
 * side_menu_items and wraps its binding in a MenuViewHolder, and onBindViewHolder hands the item
 * at each position to bind together with the MainActivity. Binding sets the icon, the trimmed
 * title, a capped count badge and, for groups, a coloured initial avatar. It also routes row
 * clicks to onSideMenuItemClick. The avatar colour comes from an adapter-wide counter that
 * advances on each group bind, so it follows bind order rather than position.
 */
package app.listeners

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.menu.MenuItemModel
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import androidx.core.content.ContextCompat
import databinding.SideMenuItemsBinding
import java.util.Locale

class MenuAdapter(private val items: ArrayList<MenuItemModel>, val listener: MainActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every holder through the inner class; it stays in 0..5 as an index into the six
     * avatar colours.
     */
    private var colorIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.side_menu_items, parent, false)
        val binding = SideMenuItemsBinding.bind(view)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates MenuViewHolder, so this cast holds for every row.
        holder as MenuViewHolder
        val item = items[position]
        holder.bind(item, listener)
    }

    override fun getItemCount() = items.size

    inner class MenuViewHolder(val binding: SideMenuItemsBinding) : RecyclerView.ViewHolder(binding.root) {
        private val icon = binding.icon
        private val title = binding.title
        private val root = binding.root
        private val initial = binding.initial
        private val count = binding.count
        private val avatar= binding.avatar

        fun bind(item: MenuItemModel, listener: MainActivity) {
            bindListener(this, item, listener)
            // Items with a non-positive icon resource hide the icon view entirely.
            if (item.icon > 0) {
                icon.visibility = View.VISIBLE
                icon.setImageResource(item.icon)
                if (item.iconColor.isNotEmpty()) try {
                    icon.setColorFilter(Color.parseColor(item.iconColor))
                } catch (e: Exception) {
                    // An iconColor that Color.parseColor cannot read falls back to a black tint
                    // instead of failing the bind.
                    icon.setColorFilter(Color.parseColor("#000000"))
                }
            } else {
                icon.visibility = View.GONE
            }
            val titleText = item.title
            // A blank title, such as "  ", shows "No name".
            if (titleText.trim() == "" || titleText.trim().isNullOrEmpty()) {
                title.text = "No name"
            } else {
                title.text = titleText.trim()
            }

            when{
                // A missing, blank or "0" count hides the badge.
                !item.groupCount.isNullOrBlank() and !item.groupCount.equals("0", false) -> {
                    count.visibility = View.VISIBLE
                    val groupCount = item.groupCount!!.toInt()
                    // A count of 150 shows "99+", while 42 shows "42".
                    count.text = if (groupCount > 99) "99+" else groupCount.toString()
                }
                else->  count.visibility = View.GONE
            }

            when{
                // Groups get an avatar, except the entry whose title equals the select_whole_month
                // string.
                item.isGroup && item.title != avatar.context.resources.getString(com.zoho.mail.task.R.string.select_whole_month) -> {
                    avatar.visibility = View.VISIBLE
                    initial.visibility = View.VISIBLE
                    val colorArray = intArrayOf(
                        R.color.redDot,
                        R.color.blueDot,
                        R.color.colorOverdueMd,
                        R.color.pink,
                        R.color.graphOrange,
                        R.color.pinkLight
                    )
                    // The colour depends on how many group rows were bound before this one, so a
                    // row rebound after scrolling can get a different colour.
                    val mColor = ContextCompat.getColor(ToDoApplication.appContext, colorArray[colorIndex])
                    // Cycle through the six avatar colours
                    if (colorIndex == 5)
                        colorIndex = 0
                    else
                        colorIndex++
                    val avatarBackground = avatar.context.resources.getDrawable(R.drawable.oval_avatar_list_button, null)
                    // MULTIPLY tints the oval drawable with the chosen colour, and the initial
                    // uses the same colour.
                    avatarBackground.colorFilter = PorterDuffColorFilter(mColor, PorterDuff.Mode.MULTIPLY)
                    avatar.setImageDrawable(avatarBackground)
                    initial.setTextColor(mColor)
                    if (titleText.trim().isNotEmpty())
                        // A title of " work " gives "W"; Locale.ROOT keeps the uppercasing
                        // independent of the device language.
                        initial.text=titleText.trim().first().toString().uppercase(
                            Locale.ROOT)

                }
                else->{
                    avatar.visibility = View.GONE
                    initial.visibility = View.GONE
                }
            }

        }

        private fun bindListener(menuViewHolder: MenuViewHolder, item: MenuItemModel, listener: MainActivity) {
            menuViewHolder.root.setOnClickListener {
                // Rows whose item has a null id ignore clicks.
                item.id?.let { loadID ->
                    listener.onSideMenuItemClick(loadID)
                }

            }
        }
    }
}
