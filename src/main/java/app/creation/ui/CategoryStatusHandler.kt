/*
 * Fills the category or status fields of a FullCreationScreen from a fetched result, and the
 * constructor that is called fixes which job it does. For categories, it acts only on a Success
 * carrying a CategoryResponse. It reads personal categories when the draft's group is the
 * signed-in user's zuid, and that group's entry in the categories map otherwise. For statuses, it
 * finds the status matching the draft's group and status id and shows its name and colour, or a
 * prompt in a muted colour. Each run writes straight into the screen's binding, creationData,
 * categoryId or statusColor, so the binding must exist when it is invoked.
 */
package app.creation.ui

import android.graphics.Color
import account.flows.AuthManager
import androidx.core.content.ContextCompat
import app.network.client.ApiResult
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import kotlin.jvm.internal.Lambda

/**
 * Both public constructors take the same two values in swapped order, and only that order chooses
 * the kind, so swapping the arguments at a call site changes the behaviour.
 */
class CategoryStatusHandler private constructor(val kind: Int, val screen: FullCreationScreen, val data: QuickCreationData): Lambda<Unit>(1),
    Function1<Any?, Unit> {

    // kind 0: category result
    constructor(screen: FullCreationScreen, data: QuickCreationData) : this(0, screen, data)

    // kind 1: custom status result
    constructor(data: QuickCreationData, screen: FullCreationScreen) : this(1, screen, data)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Results that are not Success are ignored, leaving the fields as they were.
                if(p1 is Success<*>){
                    (p1.data as CategoryResponse?)?.let {
                        // A group id equal to the current user's zuid, ignoring case, selects the
                        // personal list.
                        if(screen.creationData.groupId.equals(AuthManager.getCurrentUser()?.zuid, ignoreCase = true)){
                            // If no personal category has data.catId, the text becomes null and
                            // categoryId is set to null as well.
                            screen.binding!!.assigneeNameText.text = it.personalCategories.find { item-> item.categoryId == data.catId }?.categoryName
                            // With no category matching catId, catId is left empty.
                            screen.creationData = screen.creationData.copy(catId = it.personalCategories.find { item-> item.categoryId == data.catId }?.categoryId?.toString() ?: "")
                            screen.categoryId = it.personalCategories.find { item-> item.categoryId == data.catId }?.categoryId
                        }else{
                            // "General" remains only when the group has no entry in the categories
                            // map; otherwise the line below overwrites it, possibly with null.
                            screen.binding!!.assigneeNameText.text = "General"
                            it.categories.get(screen.creationData.groupId)?.let { categories ->
                                val cat = categories.find { item -> item.categoryId == data.catId }
                                screen.binding!!.assigneeNameText.text = cat?.categoryName
                                screen.creationData = screen.creationData.copy(catId = cat?.categoryId?.toString() ?: "")
                                screen.categoryId = cat?.categoryId
                                // The category field becomes clickable only on this group path,
                                // and only when the group was found.
                                screen.binding!!.assigneeNameText.setOnClickListener(CreationClickListener(screen, 16))
                            }
                        }
                    }
                }
            }
            else -> {
                // Unlike the category path, the input is cast without a check, so any other type
                // throws ClassCastException.
                p1 as AllCustomStatusDTO
                val status = p1.customStatus.get(data.groupId)?.find { it.statusId == data.status }
                // With no matching status this stores the text "null", not a null value.
                screen.statusColor = status?.statusColour.toString()
                screen.binding!!.reminderText.text = status?.statusName
                if (status?.statusColour != null) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read.
                    screen.binding!!.reminderText.setTextColor(Color.parseColor(status?.statusColour))
                    screen.binding!!.attachmentIcon.setColorFilter(Color.parseColor(status?.statusColour))
                } else {
                    // Replaces the status name set above, so a status without a colour shows the
                    // prompt instead.
                    screen.binding!!.reminderText.text = screen.resources.getString(R.string.ask_status)
                    screen.binding!!.reminderText.setTextColor(ContextCompat.getColor(screen.requireContext(),
                        R.color.third_text
                    ))
                }
            }
        }
    }
}
