/*
 * Routes one observed value into one of two bottom sheets, picked by kind. Kind 0 casts the value
 * to load states and shows or hides the invitees sheet's label, value and detail views. Any other
 * kind casts it to an ApiResult and drives the category list sheet. Neither the value nor the
 * fragment is checked against kind before the cast, so a mismatched pair throws
 * ClassCastException. includeAll has a different meaning for each kind: for invitees it picks
 * which views an empty list shows, and for categories it puts an All entry first.
 */
package app.taskdetail.ui

import B0.V_2
import B0.w_2
import account.flows.AuthManager
import androidx.fragment.app.Fragment
import app.annotation.Logger
import app.listadapters.CategoryAdapter
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import navigation.NavHelper
import util.ViewUtils
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.view.CategoryListBottomSheetFragment
import kotlin.jvm.internal.Lambda

// kind 0 observes the invitees' load states, any other kind the category list result
class FragmentStateObserver(private val fragment: Fragment,private val includeAll: Boolean,private val kind : Int):Lambda<Unit>(1),Function1<Any?,Unit>  {

    override fun invoke(p1: Any?) {


        when(kind){

            0 -> {
                val loadStates = p1 as w_2

                // Only react once the first load finished and no further pages remain
                if (loadStates.d.a is V_2 && loadStates.c.a){

                    val inviteesFragment = fragment as InvitesAssigneeBottomSheet

                    val adapter = inviteesFragment.invitesAdapter

                    val binding = inviteesFragment.binding

                    // A null adapter falls to the else branch, the same as a non-empty list. For
                    // example, with an empty adapter and includeAll true, label and detail are
                    // shown and value is hidden.
                    if (adapter != null && adapter.itemCount == 0) {
                        if (includeAll) {
                            ViewUtils.show(binding.label)
                            ViewUtils.hide(binding.value)

                            ViewUtils.show(binding.detail)
                        } else {
                            ViewUtils.hide(binding.label)
                            ViewUtils.show(binding.value)

                            ViewUtils.hide(binding.detail)
                        }
                    } else {
                        ViewUtils.hide(binding.label)
                        ViewUtils.hide(binding.value)
                        ViewUtils.show(binding.detail)
                    }
                }


            }

            else ->{
                val state = p1 as ApiResult

                val categoryFragment = fragment as CategoryListBottomSheetFragment

                // Only Success, ApiErrorResult and Loading change the sheet; any other ApiResult
                // is ignored.
                if (state is Success<*>) {

                    categoryFragment.setLoading(false)
                    categoryFragment.setErrorShown(false)
                    // A null response leaves the list, adapter and views as they were, with
                    // loading and error already cleared.
                    val response =  state.data as CategoryResponse?
                    if (response != null) {

                        Logger.log(response.toString())
                        val userId = categoryFragment.argsLazy.value.groupId
                        val personalCategories = response.personalCategories
                        val currentUser = AuthManager.getCurrentUser()
                        // If there is no current user, this compares with null and yields false,
                        // so the group branch runs.
                        if (userId.equals(currentUser?.zuid, ignoreCase = true)) {
                            val updatedPersonal = ArrayList<Category>()
                            if (includeAll){
                                // This is a placeholder entry with id 0 and the title All. It is
                                // put only into the adapter's list, ahead of the personal
                                // categories.
                                updatedPersonal.add(Category(0,"","","All",""))
                            }
                            updatedPersonal.addAll(personalCategories)

                            categoryFragment.categoryList.clear()
                            categoryFragment.categoryList.addAll(personalCategories)

                            categoryFragment.categoryAdapter =
                                CategoryAdapter(
                                    updatedPersonal,
                                    categoryFragment,
                                    categoryFragment.selectedCategoryId
                                )


                            // Publishes the personal categories under the key CategoryList on the
                            // current back stack entry. This happens only in this branch.
                            NavHelper.findNavController(categoryFragment).currentBackStackEntry?.savedStateHandle?.set(
                                    "CategoryList",
                                    personalCategories
                                )

                            // The adapter is swapped before refreshList, so the refresh acts on
                            // the new adapter.
                            categoryFragment.binding.recyclerView.adapter = categoryFragment.categoryAdapter
                            categoryFragment.refreshList()
                        } else {
                            // Looks up the group's categories by the same id that was compared
                            // with the user's zuid.
                            val groupCategories = response.categories[userId]
                            // With no entry for this id, nothing is rebuilt and the previous list
                            // and adapter stay in place.
                            if (groupCategories != null) {
                                val updatedGroup= ArrayList<Category>()
                                if (includeAll){
                                    updatedGroup.add(Category(0,"","","All",""))
                                }
                                updatedGroup.addAll(groupCategories)
                                // Here categoryList gets the same list as the adapter, including
                                // the All entry when includeAll is set.
                                categoryFragment.categoryList.clear()
                                categoryFragment.categoryList.addAll(updatedGroup)

                                categoryFragment.categoryAdapter =
                                    CategoryAdapter(
                                        updatedGroup,
                                        categoryFragment,
                                        categoryFragment.selectedCategoryId
                                    )

                                categoryFragment.binding.recyclerView.adapter = categoryFragment.categoryAdapter
                                categoryFragment.refreshList()
                            }
                        }
                    }

                } else if (state is ApiErrorResult) {
                    categoryFragment.setLoading(false)
                    // On error the recycler view is hidden in favour of the error layout and
                    // divider.
                    categoryFragment.setErrorShown(true)
                    ViewUtils.hide(categoryFragment.binding.recyclerView)

                    ViewUtils.show(categoryFragment.binding.errorLayout)
                    ViewUtils.show(categoryFragment.binding.divider)
                } else if (state is Loading) {

                    categoryFragment.setLoading(true)
                    categoryFragment.setErrorShown(false)

                }

            }

        }
    }
}
