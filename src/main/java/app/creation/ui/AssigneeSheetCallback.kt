/*
 * Updates the assignee bottom sheet from one of two kinds of value, chosen by the type fixed at
 * construction. Type 0 receives a contact list and fills the list. Any other type receives paging
 * load states and, once loading ends, switches between the list, the empty state and the no-result
 * view.
 */
package app.creation.ui

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet

import androidx.paging.CombinedLoadStates as CombinedStates
import androidx.paging.LoadState.NotLoading as NotLoadingState
import views.hide
import views.show

class AssigneeSheetCallback(
    val view: CreationAssigneeBottomSheet, val type: Int) : (Any) -> Unit
{
  override fun invoke(value : Any)
  {
    when (type)
    {
      0 ->
      {
        val assigneeList = value as List<OrgContacts>
        view.setProgressVisible(false)
        view.binding!!.contactsList.adapter = view.assigneeAdapter
        view.assigneeAdapter?.updateContacts(assigneeList)
        // The selection is applied again after every list update, so the current
        // selectedAssigneeId stays marked in the new data.
        view.assigneeAdapter?.setSelectedZuid(view.selectedAssigneeId)

      }
      else ->
      {
        val states = value as CombinedStates

        // Views change only when the refresh is not loading and paging has reached its end; while
        // loading continues, the layout is left as it is.
        if (states.source.refresh is NotLoadingState && states.append.endOfPaginationReached)
        {
          // A null adapter fails this test and falls through to showing the list.
          if (view.assigneeAdapter != null && view.assigneeAdapter?.itemCount == 0)
          {
            if (view.injected)
            {
              view.binding!!.noSearchResultView.show()
              view.binding!!.emptyState.root.hide()
              view.binding!!.edittextSearch.show()
            }
            else
            {
              view.binding!!.emptyState.root.show()
              view.binding!!.noSearchResultView.hide()
              view.binding!!.edittextSearch.hide()
              view.binding!!.content.show()
              view.binding!!.contactsList.hide()
            }
          }
          else
          {
            view.binding!!.noSearchResultView.hide()
            view.binding!!.emptyState.root.hide()
            view.binding!!.edittextSearch.show()
            view.binding!!.contactsList.show()
          }
        }
      }
    }
  }
}
