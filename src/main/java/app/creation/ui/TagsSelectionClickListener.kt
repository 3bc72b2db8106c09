/*
 * Returns the selected list to the previous screen and closes the tags sheet, and both types do
 * the same. The list is published twice under the key TagsBottomSheet: once in the previous back
 * stack entry's saved state and once as a fragment result.
 */
package app.creation.ui

import android.view.View
import androidx.fragment.app.setFragmentResult
import util.ViewUtils
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import navigation.NavHelper

class TagsSelectionClickListener(private val sheet:TagsBottomSheet,private val selectedList:ArrayList<Any>,private val type:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            0->{
                val handle = NavHelper.findNavController(sheet).previousBackStackEntry
                handle?.savedStateHandle?.set("TagsBottomSheet", selectedList)
                sheet.setFragmentResult(
                    "TagsBottomSheet",
                    ViewUtils.createBundle(Pair("TagsBottomSheet", selectedList))
                )
                // Popping comes last because previousBackStackEntry is resolved from the current
                // entry, and after the pop it would point elsewhere.
                NavHelper.findNavController(sheet).popBackStack()
            }
            else->{
                val handle = NavHelper.findNavController(sheet).previousBackStackEntry
                handle?.savedStateHandle?.set("TagsBottomSheet", selectedList)
                sheet.setFragmentResult(
                    "TagsBottomSheet",
                    ViewUtils.createBundle(Pair("TagsBottomSheet", selectedList))
                )
                NavHelper.findNavController(sheet).popBackStack()
            }
        }
    }
}
