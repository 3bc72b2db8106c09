/*
 * Turns the result of a categories request into TasksBucketModel entries of type "Category",
 * appends them to the caller's items list, then hands that list to onResult. When ownerId matches
 * the signed-in user's zuid, ignoring case, the personal categories are used; otherwise the
 * categories stored under ownerId are used. firstFlag is shared through a Ref, so among all
 * collectors holding it only the first bucket added gets true. Errors are reported to
 * errorMessageLiveData or taskDetailsState.
 */
package tasklist

import account.flows.AuthManager
import app.annotation.Logger
import app.network.client.ApiResult
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import helpers.notify
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONArray

class CategoriesCollector(
    val viewModel: TaskListScreenViewModel,
    val scope: CoroutineScope,
    val onResult: (ArrayList<TasksBucketModel>) -> Unit,
    val resultRef: Ref.ObjectRef<ArrayList<TasksBucketModel>>,
    val ownerId: String,
    val items: ArrayList<TasksBucketModel>,
    val firstFlag: Ref.BooleanRef,
): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when(val response = value as ApiResult<*>) {
            is ApiResult.ApiErrorResult<*> -> {

                // An error result only sets this fixed message; onResult is not called on this
                // path.
                viewModel.errorMessageLiveData.k(ApiResult.ApiErrorResult("No InterNet"))

            }

            is ApiResult.Success<*> -> {

                (response.data as ResponseBody?)?.let { responseBody ->

                    try {
                        // The body is read once here, and a JSON or Gson failure jumps to the
                        // catch block.
                        var res: CategoryResponse? = null

                        // The categories are the second element of the response array
                        res = Gson().fromJson(
                            JSONArray(responseBody.string()).getJSONObject(1).toString(),
                            CategoryResponse::class.java
                        )

                        // With no signed-in user this stays null, equals returns false, and the
                        // ownerId branch below is taken.
                        var currentUserId: String? = null

                        AuthManager.getCurrentUser()?.apply{
                            currentUserId = this.zuid
                        }

                        // ownerId is the receiver, so this is Kotlin's String.equals with
                        // ignoreCase, which accepts a null argument.
                        if (ownerId.equals(currentUserId, ignoreCase = true)) {

                            (z7.j_2.f0(res.personalCategories) as List<Category>).forEachIndexed{index, it->
                                items.add(
                                    TasksBucketModel(
                                        it.categoryName,
                                        0,
                                        it.categoryId,
                                        ArrayList(), // todo list
                                        "",
                                        "Category",
                                        0,
                                        it.categoryId,
                                        ownerId,
                                        it.categoryId,
                                        "",
                                        firstFlag.element,
                                        false
                                    )
                                )

                                // Example: for categories A and B with firstFlag true, A gets true
                                // and B gets false; if the flag was already false, both get false.
                                firstFlag.element = false
                            }

                            onResult(items)
                        } else {


                            // If the map has no entry for ownerId, nothing is added and onResult
                            // still receives items.
                            res.categories.get(ownerId)?.forEach{ category ->
                                items.add(
                                    TasksBucketModel(
                                        category.categoryName,
                                        0,
                                        category.categoryId,
                                        ArrayList(), // todo list
                                        "",
                                        "Category",
                                        0,
                                        category.categoryId,
                                        ownerId,
                                        category.categoryId,
                                        "",
                                        firstFlag.element,
                                        false
                                    )
                                )

                                firstFlag.element=false

                            }

                            onResult(items)

                        }
                    } catch (e:Exception) {

                        // Items added before the exception stay in the list and are passed on
                        // below.
                        Logger.log("Trace is ", e.message, "message")
                        viewModel.taskDetailsState.k(ApiResult.ApiErrorResult(e.toString()))
                        onResult(items)


                    }

                } ?: run {

                    "Error".notify(this.viewModel.taskDetailsState)
                    // A Success with a null body reports "Error" and returns items unchanged.
                    onResult(items)

                }

            }

            else -> {
                // Loading and any other result return resultRef's current list instead of items.
                onResult(resultRef.element)
            }
        }
    }
}
