/*
 * Looks up the section row's thirteen child views once, when the holder is built, so
 * SectionAdapter's binding works on plain fields. Each lookup ends in !!, so inflating a layout
 * that lacks any of these ids throws NullPointerException here. @JvmField exposes them as public
 * fields without getters.
 */
package app.listadapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R

class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val expandIcon: ImageView = view.findViewById<ImageView>(R.id.expandIcon)!!
    @JvmField val footerLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.footer_layout)!!
    @JvmField val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
    @JvmField val titleText: TextView = view.findViewById<TextView>(R.id.txt_tasklist_section)!!
    @JvmField val countBadge: MaterialTextView = view.findViewById<MaterialTextView>(R.id.tvCount)!!
    @JvmField val subtaskRecycler: RecyclerView = view.findViewById<RecyclerView>(R.id.recycle_tasklist)!!
    /**
     * SectionAdapter shows this only for open sections holding more than 30 tasks.
     */
    @JvmField val expandedLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.expand_layout)!!
    /**
     * Its visibility is set by SectionAdapter.updateIconVisibility, and collapsed rows always hide
     * it.
     */
    @JvmField val groupIcon: ImageView = view.findViewById<ImageView>(R.id.ivGroupeBy)!!
    @JvmField val clickableRow: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.main_layout_item)!!
    @JvmField val emptyLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.empty_layout)!!
    @JvmField val emptyText: MaterialTextView = view.findViewById<MaterialTextView>(R.id.emptyText)!!
    @JvmField val collapsedLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.collapsed_layout)!!
    @JvmField val moreButton: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.section_menu)!!
}
