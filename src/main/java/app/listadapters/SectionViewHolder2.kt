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
class SectionViewHolder2(val adapter : TaskListAdapter2,view: View) : RecyclerView.ViewHolder(view){
    val recyclerView: RecyclerView = view.findViewById(R.id.boardCardRecyclerView)
    val titleView: TextView = view.findViewById(R.id.status_new_list_item_title)
    val countView: TextView = view.findViewById(R.id.bucketitemCount)
    val headerLayout: ConstraintLayout = view.findViewById(R.id.list_item_view_bucketHeader)
    val emptyView: TextView = view.findViewById(R.id.no_tasks_text)
    val bodyLayout: ConstraintLayout = view.findViewById(R.id.bucket_layout_body)
    val footerLayout: ConstraintLayout = view.findViewById(R.id.bucket_layout_footer)
    val expandIcon: ImageView = view.findViewById(R.id.expand_icon)
    val actionLayout: ConstraintLayout = view.findViewById(R.id.bucket_action_menu)
    val actionIcon: AppCompatImageView = view.findViewById(R.id.edit_icon)
}
