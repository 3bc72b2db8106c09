/*
 * Dispatches one click handler over several unrelated targets, chosen by type. Type 0 forwards to
 * a tag adapter's listener, type 1 closes a cross-promotion activity, and type 2 navigates from
 * the add-members sheet to the organization list. Any other type validates and submits a new tag
 * from the tag creation sheet. target is cast to the class its type expects, so a mismatch throws
 * ClassCastException on click.
 */
package app.creation.ui

import analytics.EventTracker
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.listadapters.TagAdapter
import com.google.android.material.textfield.TextInputEditText
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.raltavan.view.GroupAddMembersBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import config.ApiConfig
import kotlinx.coroutines.launch
import navigation.NavHelper
import java.util.Locale

class MultiClickListener(private val type:Int,private val target:Any?) : View.OnClickListener{
    override fun onClick(it: View) {
        when(type){
            0->{val o =  target as TagAdapter
                // The safe call makes the click do nothing when no listener is set.
                o.clickListener?.onTagsClick()}
            1->{ val o =target as ZennonixCrossPromotionActivity
                o.finish()}
            2->{ val o =target as GroupAddMembersBottomSheet
                val bundle = Bundle()
                val navController = NavHelper.findNavController(o)
                navController.navigate(R.id.action_groupAddMembersBottomSheet_to_organizationListFragment, null)}
            else->{ val o =target as TagCreationBottomSheet
                val edittext: Editable? = (o.binding!!.tagNameEditText as TextInputEditText).getText()
                val mTitle = edittext?.trim()
                // Text made only of whitespace counts as empty, since the check uses the trimmed
                // text.
                if (mTitle.isNullOrEmpty()) {
                    Toast.makeText(
                        o.context,
                        R.string.Please_enter_tag_name_to_create,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The 25-character limit counts the untrimmed text, including surrounding
                    // spaces.
                    if(edittext!!.length>25){
                        Toast.makeText(
                            o.context,
                            R.string.tag_name_should_be_within_25_characters,
                            Toast.LENGTH_SHORT
                        ).show()
                    }else{
                        // Stop at the first existing tag with the same lower-cased name.
                        o.dataSyncViewModel.tagMenuList?.forEach { tag ->
                            if (edittext.toString()
                                    .lowercase(Locale.ROOT) == tag.title?.lowercase(Locale.ROOT)
                            ) {
                                Toast.makeText(
                                    o.context,
                                    R.string.tag_already_exists,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // forEach is inline, so this return leaves onClick itself and no
                                // request is sent; a null tagMenuList skips the check.
                                return
                            }
                        }
                        EventTracker.registerEvent("Tag_Creation-Creation", null);
                        val strokeColor = o.strokeColor
                        val url = ApiConfig.baseUrl + "/api/v1/tasks/tags"
                        // buildUpon encodes the colour and the trimmed name as query parameters,
                        // so an input of " Work " is sent as tagName=Work.
                        val uri = url.toUri().buildUpon()
                            .appendQueryParameter("tagColor", strokeColor)
                            .appendQueryParameter(
                                "tagName",
                                edittext.toString().trim()
                            ).toString()
                        val viewModel = o.creationViewModel
                        // The request runs in viewModelScope, so it is tied to the view model's
                        // lifetime rather than to this click.
                        viewModel.viewModelScope.launch {
                            viewModel.createTag(uri)
                        }
                    }

                }
            }
        }
    }
}
