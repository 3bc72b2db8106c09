/*
 * Looks up, once per created row, every view that KanbanSectionAdapter's bind changes, so each
 * bind only sets visibility, text and listeners on these fields.
 */
package app.listadapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.R

/**
 * The fields are declared non-null, so a missing id in the section layout fails with
 * NullPointerException when the holder is created rather than later at bind time.
 */
class KanbanSectionViewHolder(val adapter : KanbanSectionAdapter,view: View) : RecyclerView.ViewHolder(view){
    /**
     * Gets a new TaskAdapter and layout manager on every bind, and the adapter swaps this
     * RecyclerView's scroll listener at the same time.
     */
    val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.boardCardRecyclerView)!!
    val titleView: TextView = view.findViewById<TextView>(R.id.status_new_list_item_title)!!
    val countView: TextView = view.findViewById<TextView>(R.id.bucketitemCount)!!
    /**
     * Each bind sets the header, empty view, body, footer, nested list and action menu, because a
     * recycled holder still has the last bucket's visibility.
     */
    val headerLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.list_item_view_bucketHeader)!!
    val emptyView: TextView = view.findViewById<TextView>(R.id.no_tasks_text)!!
    val bodyLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.bucket_layout_body)!!
    val footerLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.bucket_layout_footer)!!
    val expandIcon: ImageView = view.findViewById<ImageView>(R.id.expand_icon)!!
    val actionLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.bucket_action_menu)!!
    val actionIcon: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.edit_icon)!!
}
