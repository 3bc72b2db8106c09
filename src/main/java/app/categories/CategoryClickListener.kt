package app.categories

import com.zoho.mail.task.features.datasync.data.Category

// Screens that take the category tapped in a category list.
interface CategoryClickListener {
    fun onCategorySelected(category: Category)
}
