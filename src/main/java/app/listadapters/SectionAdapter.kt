/*
 * Binds each task section (bucket) of a list screen to a row that shows its title, a count badge
 * and, when the section is open, a nested RecyclerView of its tasks. Rows come from items.
 * onBindViewHolder reads isOpen, isError, bucketKey, choosenGroupby and the task count to decide
 * which parts of the row are visible. It then attaches fresh click listeners, and these share the
 * bucket through a Ref wrapper. updateItem replaces one bucket's tasks and rebinds that row, and
 * showConfirmDialog opens the delete confirmation that the section menu asks for.
 */
package app.listadapters

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import app.adapters.FilterClickListener
import app.annotation.TaskClickListener
import app.notification.feed.DialogDismissListener
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import tasklist.TasksBucketModel

class SectionAdapter(
    cellClickListener: TaskListScreen,
    val host: FragmentActivity,
    var customStatuses: AllCustomStatusDTO?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    val listScreen: TaskListScreen = cellClickListener
    /**
     * Empty means no section is targeted. When it equals the key of an open, non-empty bucket,
     * that bucket's inner adapter gets highlightFirst = true on bind.
     */
    var expandedKey: String = ""
    /**
     * Despite its name, this holds the semibold font: collapsed titles use it and open titles use
     * boldFont. Both loads use !!, so a missing font resource throws during construction.
     */
    val regularFont: Typeface = ResourcesCompat.getFont(host, R.font.semibold)!!
    val boldFont: Typeface = ResourcesCompat.getFont(host, R.font.bold)!!

    /**
     * Assigned only in onCreateViewHolder, so reading it before the first row is created throws
     * UninitializedPropertyAccessException. Each new holder replaces it with a freshly loaded,
     * endlessly repeating animation.
     */
    lateinit var syncRotateAnim: Animation
    var items: ArrayList<TasksBucketModel> = ArrayList()

    companion object {
        // Shows the group-by icon only for the keys status, category, assignee and group, matched
        // ignoring case: "Status" gives VISIBLE and "priority" gives GONE. Collapsed rows hide the
        // icon again later in onBindViewHolder.
        fun updateIconVisibility(holder: SectionViewHolder, key: String) {
            if (key.equals("status", true) ||
                key.equals("category", true) ||
                key.equals("assignee", true) ||
                key.equals("group", true)
            ) {
                holder.groupIcon.visibility = View.VISIBLE
            } else {
                holder.groupIcon.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.task_section_layout, parent, false)
        syncRotateAnim = AnimationUtils.loadAnimation(parent.context, R.anim.loadingbar)
        syncRotateAnim.repeatCount = Animation.INFINITE
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionHolder = holder as SectionViewHolder
        // The bucket and its count are wrapped in Ref holders so that the click listeners created
        // at the end of this method receive the same holder objects.
        val item = Ref.ObjectRef<TasksBucketModel>()
        item.element = items[position]

        // A recycled holder may still show the progress bar or footer from another bucket, so both
        // are reset on every bind.
        sectionHolder.progressBar.visibility = View.GONE

        val tttle = item.element.sectionTitle.trim()
        sectionHolder.titleText.text = tttle

        val taskCount = Ref.IntRef()
        taskCount.element = (item.element.taskList).size

        if (item.element.bucketKey == "delayed") {
            taskCount.element = item.element.taskList.size
        } else if ((item.element.bucketKey == "3") && item.element.choosenGroupby == "Status") {
            taskCount.element = item.element.taskList.size
        }
        updateIconVisibility(sectionHolder, item.element.choosenGroupby)
        val sectionCount = item.element.sectionCount
        val tvCount = sectionHolder.countBadge
        // The badge is only ever left visible on collapsed rows, because both open branches below
        // hide it. Example: sectionCount 5 with isOpen false shows "5", while isOpen true shows
        // nothing.
        if (sectionCount > 0) {
            tvCount.visibility = View.VISIBLE
            tvCount.text = sectionCount.toString()
        } else {
            tvCount.visibility = View.GONE
        }


        val mlistScreen = this.listScreen
        val mhost = this.host

        val subtastRecycler = sectionHolder.subtaskRecycler
        val animationController =
            AnimationUtils.loadLayoutAnimation(mhost, R.anim.layout_animation_fall_down)
        // A new inner adapter, layout manager and layout animation are built on every bind, so the
        // nested list always reflects the bucket's current taskList.
        val subTaskadapter = TaskListAdapter(
            item.element.taskList,
            mhost,
            item.element,
            this,
            mlistScreen,
            customStatuses
        )
        subtastRecycler.setAdapter(subTaskadapter)
        subtastRecycler.setLayoutManager(
            LinearLayoutManager(
                mhost,
                RecyclerView.VERTICAL,
                false
            )
        )
        subtastRecycler.setLayoutAnimation(animationController)


        sectionHolder.footerLayout.visibility = View.GONE

        val layout_expand = sectionHolder.expandedLayout
        if (item.element.isOpen) { // expand tabs
            sectionHolder.titleText.typeface = boldFont
            sectionHolder.titleText.setTextColor(mhost.getColor(R.color.font_100))
            updateIconVisibility(sectionHolder, item.element.choosenGroupby)
            if (taskCount.element > 0) {
                subtastRecycler.visibility = View.VISIBLE
                sectionHolder.emptyLayout.visibility = View.GONE
                sectionHolder.emptyText.visibility = View.GONE
                // The expanded layout appears only above 30 tasks: 31 tasks shows it, 30 hides it.
                if (taskCount.element > 30) {
                    sectionHolder.expandedLayout.visibility = View.VISIBLE
                } else {
                    sectionHolder.expandedLayout.visibility = View.GONE
                }


                tvCount.visibility = View.GONE
                sectionHolder.expandIcon.visibility = View.VISIBLE

                // The collapsed layout doubles as the error row and is shown whenever the bucket
                // reports isError, even when it has tasks.
                if (!item.element.isError) {
                    sectionHolder.collapsedLayout.visibility = View.GONE
                } else {
                    sectionHolder.collapsedLayout.visibility = View.VISIBLE
                }


                if ((expandedKey != "") && (expandedKey == item.element.bucketKey)) {
                    subTaskadapter.highlightFirst = true
                }


                // The "delayed" bucket, and bucket "3" when grouped by exactly "Status", never
                // show the expand icon. This match is case-sensitive, unlike updateIconVisibility.
                if (item.element.bucketKey == "delayed") {
                    sectionHolder.expandIcon.visibility = View.GONE
                } else if ((item.element.bucketKey == "3") && item.element.choosenGroupby == "Status") {
                    sectionHolder.expandIcon.visibility = View.GONE
                }
            } else {                 //Task count zero
                // With no tasks, a non-error bucket shows emptyLayout and an error bucket shows
                // collapsedLayout instead. The nested list is hidden in both cases.
                tvCount.visibility = View.GONE
                if (!item.element.isError) {
                    subtastRecycler.visibility = View.GONE
                    sectionHolder.emptyLayout.visibility = View.VISIBLE
                    sectionHolder.emptyText.visibility = View.GONE
                    sectionHolder.expandIcon.visibility = View.VISIBLE
                    sectionHolder.expandedLayout.visibility = View.GONE
                    sectionHolder.progressBar.visibility = View.GONE
                    sectionHolder.collapsedLayout.visibility = View.GONE

                } else {
                    subtastRecycler.visibility = View.GONE
                    sectionHolder.emptyLayout.visibility = View.GONE
                    sectionHolder.expandIcon.visibility = View.VISIBLE
                    layout_expand.visibility = View.GONE
                    sectionHolder.collapsedLayout.visibility = View.VISIBLE
                }

                // The two special buckets swap emptyLayout for the plain emptyText, which stays
                // hidden while the bucket is in error.
                if (item.element.bucketKey == "delayed") {
                    sectionHolder.expandIcon.visibility = View.GONE
                    sectionHolder.emptyLayout.visibility = View.GONE
                    if (!item.element.isError) {
                        sectionHolder.emptyText.visibility = View.VISIBLE
                    }
                } else if ((item.element.bucketKey == "3") && item.element.choosenGroupby == "Status") {
                    sectionHolder.expandIcon.visibility = View.GONE
                    sectionHolder.emptyLayout.visibility = View.GONE
                    if (!item.element.isError) {
                        sectionHolder.emptyText.visibility = View.VISIBLE
                    }
                }
            }
        } else {                       //collapse tabs
            // Collapsed rows use the semibold font and the font_70 color, and hide every content
            // view, including the group icon that may have been made visible near the top of this
            // method.
            sectionHolder.titleText.typeface = regularFont
            sectionHolder.titleText.setTextColor(
                ContextCompat.getColor(
                    sectionHolder.titleText.context,
                    R.color.font_70
                )
            )
            subtastRecycler.visibility = View.GONE
            layout_expand.visibility = View.GONE
            sectionHolder.emptyLayout.visibility = View.GONE
            sectionHolder.groupIcon.visibility = View.GONE
            sectionHolder.emptyText.visibility = View.GONE
            if (item.element.bucketKey == "delayed") {
                sectionHolder.expandIcon.visibility = View.GONE
                sectionHolder.emptyLayout.visibility = View.GONE
            } else if (item.element.bucketKey == "3") {
                if (item.element.choosenGroupby == "Status") {
                    sectionHolder.expandIcon.visibility = View.GONE
                    sectionHolder.emptyLayout.visibility = View.GONE
                } else {
                    sectionHolder.expandIcon.visibility = View.GONE
                }
            } else {
                sectionHolder.expandIcon.visibility = View.GONE
            }
        }


        // MultiClickListener and the listeners below all receive the same item Ref, so they read
        // one shared holder for this bucket.
        val clickListener = MultiClickListener(
            sectionHolder,
            item,
            this@SectionAdapter,
            taskCount,
            animationController,
            0
        )
        sectionHolder.clickableRow.setOnClickListener(clickListener)

        val quickListener = QuickTaskClickListener(item, this@SectionAdapter, 0)
        sectionHolder.emptyLayout.setOnClickListener(quickListener)
        sectionHolder.expandIcon.setOnClickListener(QuickTaskClickListener(item, this@SectionAdapter, 1))
        sectionHolder.moreButton.setOnClickListener(ClickHandler(sectionHolder, this@SectionAdapter, item, 15))
        // FilterClickListener and TaskClickListener get the position as it was at bind time, which
        // matches this row only until items changes without a rebind.
        sectionHolder.expandedLayout.setOnClickListener(FilterClickListener(this@SectionAdapter, position, 1))
        sectionHolder.groupIcon.setOnClickListener(TaskClickListener(position, 5, this@SectionAdapter, item))
    }

    override fun getItemCount(): Int {
        return this.items.size
    }


    /**
     * Builds a title-less confirmation dialog from custom_dialog_layout. The delete view gets
     * TaskActionClickListener with this adapter and code 1, and the title view gets
     * DialogDismissListener with code 6. Both lookups use !!, so the layout must contain tvTitle
     * and delete.
     */
    fun showConfirmDialog(host: Context, bucketKey: String, sectionId: Int) {
        val dialog = Dialog(host)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog_layout)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val tvDeleteMsg = dialog.findViewById<MaterialTextView>(R.id.tvTitle)!!
        val tvDelete = dialog.findViewById<MaterialTextView>(R.id.delete)!!
        tvDelete.setOnClickListener(TaskActionClickListener(dialog, this, sectionId, bucketKey, 1))
        tvDeleteMsg.setOnClickListener(DialogDismissListener(dialog, 6))
        // Called after setCancelable(false), so touching outside the dialog can still dismiss it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Finds the first entry whose bucketKey equals model1's, marks it open, gives it model1's
     * taskList and asks for that row to be rebound. Example: keys ["a", "b"] with model1 key "b"
     * give index 1, so row 1 redraws as an open section with the new tasks.
     */
    fun updateItem(model1: TasksBucketModel) {
        val e = items.iterator()
        var found: Any? = null
        var bucketModel1: TasksBucketModel? = null
        while (e.hasNext()) {
            found = e.next()
            if ((found as TasksBucketModel).bucketKey == model1.bucketKey) {
                bucketModel1 = found
                break
            }
        }
        // With no match nothing is changed, and an index of -1 is still passed to
        // notifyItemChanged.
        val index = if (bucketModel1 != null) items.indexOf(bucketModel1) else -1
        if (bucketModel1 != null) {
            bucketModel1.isOpen = true
            bucketModel1.taskList = model1.taskList
        }
        notifyItemChanged(index)
    }



}
