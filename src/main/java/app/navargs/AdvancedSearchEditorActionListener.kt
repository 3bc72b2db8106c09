/*
 * Handles keyboard editor actions for three screens, with i choosing the screen: 0 for
 * AdvancedSearchFragment, 1 for TaskDetailScreen and anything else for GroupAddMembersBottomSheet.
 * The fragment is cast to that type, so a mismatched pairing throws. On the search screen, the
 * search key turns typed text into a filter, builds a TaskStreamAPI.do URL from all filters and
 * submits it, while Done only commits the text. On the task detail screen, Done validates the
 * input and launches an AddSubtaskAction in the view model's scope. Returning true consumes the
 * action, and false leaves it to the system.
 */
package app.navargs

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import android.support.v4.media.session.a_2 as Analytics
import config.ApiConfig
import util.ViewUtils
import com.bumptech.glide.d_2 as ToastUtils
import urls.UriBuilders
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.raltavan.view.GroupAddMembersBottomSheet
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch
import app.taskdetail.actions.AddSubtaskAction
import search.filter.model.SearchHolderHelper

class AdvancedSearchEditorActionListener(val fragment: Fragment, val i: Int):
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val bool = when(i){
            0 -> {
                (fragment as AdvancedSearchFragment).let {
                    return@let when(actionId){
                        EditorInfo.IME_ACTION_SEARCH -> {
                            // Continues when there is non-blank text or at least one selected
                            // filter; blank text with no filters goes to the toast in the else
                            // branch.
                            if (it.binding!!.searchText.text.toString().trim().isNotEmpty() || it.selectedFilters.isNotEmpty()) {
                                ViewUtils.hideKeyboard(it.requireActivity().window.decorView)
                                // Only the non-empty check is applied here, not trim, so
                                // whitespace-only text can still become a filter when other
                                // filters exist. copy() keeps defaultSearchFilter itself
                                // unchanged.
                                if (it.pendingFilter == null && it.binding!!.searchText.text.toString().isNotEmpty()) {
                                    it.pendingFilter = (it.defaultSearchFilter as SearchHolderHelper).copy()
                                    it.pendingFilter?.label = it.binding!!.searchText.text.toString()
                                    it.pendingFilter!!.description = it.binding!!.searchText.text.toString()
                                }
                                // A filter waiting from an earlier pick is committed here only
                                // when the field has text; with empty text it stays pending.
                                if (it.pendingFilter != null && it.binding!!.searchText.text.toString().isNotEmpty()) {
                                    it.selectedFilters.add(it.pendingFilter as SearchHolderHelper)
                                    it.pendingFilter = null
                                }
                                if (it.selectedFilters.isEmpty()) {
                                    Toast.makeText(
                                        it.requireActivity(),
                                        "Enter search string",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    // buildSearchParams returns name/value pairs, and each is
                                    // appended in order as a query parameter on the base URL plus
                                    // the API path.
                                    val filterParams = it.buildSearchParams(
                                        it.binding!!.searchText.text.toString()
                                    )
                                    val searchUrl = UriBuilders.buildUri(
                                        ApiConfig.baseUrl,
                                        "/zm/TaskStreamAPI.do"
                                    )
                                    for (param in filterParams) {
                                        searchUrl.appendQueryParameter(param.first, param.second)
                                    }
                                    // The recent search is saved before the URL is handed to
                                    // submitSearch.
                                    it.saveRecentSearch()
                                    val url = searchUrl.toString()
                                    it.submitSearch(url)
                                }
                            } else {
                                ToastUtils.showToast("Please provide search text.")
                            }
                            true
                        }
                        // Done commits the text but does not run a search.
                        EditorInfo.IME_ACTION_DONE -> {
                            it.commitSearchText()
                            true
                        }
                        else -> {
                            false
                        }
                    }

                }
            }
            1 -> {
                (fragment as TaskDetailScreen).let {
                    return@let when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            val subtaskTitle = it.binding!!.subtaskInput.text?.trim().toString()
                            if (subtaskTitle.isEmpty()) {
                                ToastUtils.showToast(it.resources.getString(R.string.tasks_creation_empty_subtask_title))
                            } else if (subtaskTitle.length >= 500) {
                                ToastUtils.showToast(it.resources.getString(R.string.tasks_toast_edtior_character_limit))
                            } else {
                                val initialTaskData = it.initialTaskData

                                // The task id, group id and category id are required; if any is
                                // null, the !! throws before anything is logged or launched.
                                val data = FullCreationData(
                                    title = subtaskTitle,
                                    entityId = initialTaskData?.id!!,
                                    groupId = initialTaskData?.gnrl?.group?.id!!,
                                    catId = initialTaskData?.tasks?.categoryId!!
                                )

                                // The title is non-empty by this point, so the logged flag is
                                // always "true".
                                Analytics.logEvent(
                                    "Task_Edit-Task",
                                    hashMapOf(
                                        "Has_Added_Subtasks" to (subtaskTitle.length > 0).toString()
                                    )
                                )

                                val model = it.taskDetailViewModel
                                // The action runs in the view model's scope, so it can outlive
                                // this call. The input is cleared right away without waiting for
                                // the result.
                                model.viewModelScope.launch {
                                    AddSubtaskAction(model, data, this).execute()
                                }
                                it.binding!!.subtaskInput.setText("")
                                it.binding!!.subtaskInput.setHint(R.string.tasks_task_sub_task_hint)
                            }
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }
            }
            else -> {
                (fragment as GroupAddMembersBottomSheet).let {
                    // In the bottom sheet, search only hides the keyboard and Done is consumed
                    // without doing anything else.
                    return@let when (actionId) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            ViewUtils.hideKeyboard(it.requireActivity().window.decorView)
                            true
                        }

                        EditorInfo.IME_ACTION_DONE -> {
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }
            }
        }

        return bool
    }

}
