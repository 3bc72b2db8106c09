package app.listadapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.categories.CategoryClickListener
import app.feedback.AttachmentStore
import databinding.CategoryItemBinding
import app.listeners.ClickDispatcher
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.Category

/**
 * Binds categories to rows; selectedCategoryId marks one row bold with a check, and each row gets
 * an icon colour from a rotating palette.
 */
class CategoryAdapter(
    var categories: ArrayList<Category>,
    private val listener: CategoryClickListener,
    private val selectedCategoryId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, which RecyclerView always runs before any bind, so
     * onBindViewHolder can read it.
     */
    private lateinit var context: Context

    /**
     * Advances once per bind, not per position, so a row's colour depends on how many binds came
     * before it.
     */
    private var colorIndex = 0

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {

        val categoryViewHolder = holder as CategoryViewHolder

        val category = categories[i]

        with(categoryViewHolder.binding) {


            (title as MaterialTextView).text = category.categoryName.trim()

            (root as ConstraintLayout).setOnClickListener(
                ClickDispatcher(
                    24, listener, category
                )
            )

            // When selectedCategoryId is null, the font and check mark are left as they are.
            selectedCategoryId?.let {

                val selectedIndex = categories.indexOfFirst { it.categoryId ==
                        selectedCategoryId }

                // Without a match the first row counts as selected
                val isSelected = if(selectedIndex == -1){i==0}else{i == selectedIndex}

                val regularMedium = ResourcesCompat.getFont(
                    context, if(isSelected){R.font.primary_bold
                    }else{
                        R.font.primary_text_light})


                    (title as MaterialTextView).typeface = regularMedium

                (check as AppCompatImageView).visibility = if(isSelected)View.VISIBLE else View.GONE

            }

            val colors = arrayOf(
                R.color.experimental_color_0,
                R.color.experimental_color_1,
                R.color.experimental_color_2,
                R.color.experimental_color_3,
                R.color.experimental_color_4,
                R.color.experimental_color_5
            )

            // Safe index: colorIndex stays within 0..5 because of the wrap below.
            val colorResId = colors[colorIndex]
            val color = ContextCompat.getColor(context, colorResId)
            val drawable = (icon as ShapeableImageView).context.resources.getDrawable(R.drawable.icon_corner_rounded, null)
            drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)

            // Wraps after the last entry. With six colours, the seventh bind reuses
            // experimental_color_0.
            colorIndex = if (colorIndex == colors.size - 1) 0 else colorIndex + 1

            (icon as ShapeableImageView).setImageDrawable(drawable)

            (letter as MaterialTextView).apply {
                setTextColor(color)
                // An empty name leaves the letter's text unchanged rather than throwing on
                // first().
                if (category.categoryName.isNotEmpty())
                    text = category.categoryName.first().toString().uppercase()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return CategoryViewHolder(binding)
    }

    private val allCategories = ArrayList(categories)

    val filter: Filter
        get() = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString().orEmpty().trim()
                return FilterResults().apply {
                    values = ArrayList(allCategories.filter { it.categoryName.contains(query, ignoreCase = true) })
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                categories = results.values as ArrayList<Category>
                notifyDataSetChanged()
            }
        }

    fun filter(query: String) = filter.filter(query)
}
