/*
 * Turns a click on the task creation screen into one action, chosen by the integer type given at
 * construction. The action may clear the title, open a picker destination through the navigation
 * controller of the screen's view, show the date picker, or expand and collapse a section.
 * Destination arguments come from the screen's creationData, navigation args, imageUri, categoryId
 * and assigneeContacts. They are passed either as a Bundle with a raw destination id or as a
 * generated Args object. When the screen has no view, nothing opens, and each try block catches
 * its own exceptions, so a failed lookup never leaves onClick.
 */
package app.creation.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.divider.MaterialDivider
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen

import androidx.core.content.res.ResourcesCompat
import androidx.navigation.findNavController
import androidx.core.content.ContextCompat
import views.hide
import views.show
import app.annotation.Logger

class CreationScreenClickListener(
  val creationScreen: WidgetFullCreationScreen
, val type: Int) : View.OnClickListener
{
  // The clicked view is not read, so a listener of a given type performs the same action whichever
  // view it is attached to.
  override fun onClick(clickedView : View?)
  {
    when (this.type)
    {
      0 ->
      {
        // binding!! throws if the screen's binding is null at click time; every branch that reads
        // the binding has this rule.
        this.creationScreen.binding!!.titleInput.text?.clear()
      }
      1 ->
      {
        try
        {
          // imageUri may be null; the key is still added, so the bundle always carries image_val,
          // possibly with a null value.
          var imageVal = this.creationScreen.imageUri
          val params = mutableMapOf<String , String?>()
          params["image_val"] = imageVal
          val navController = this.creationScreen.view?.findNavController()
          if (navController != null)
          {
            val args = Bundle()
            if (params.containsKey("image_val"))
            {
              args.putString("image_val" , params["image_val"])
            }
            // Opens the destination by raw id with the bundle built above; with no controller the
            // click does nothing.
            navController.navigate(2131361934 , args)
          }
        }
        catch (e1 : Exception)
        {
          var tag : String = this.creationScreen.logTag + e1.message
          tag.toString()
        }
      }
      2 -> {
        try
        {
          // True when dueDate is null or empty: an empty string gives true, and any set date gives
          // false. It goes in as the last Args value, while the first three stay null.
          var validationEmpty = creationScreen.creationData.dueDate.isNullOrEmpty()
          val argument = ReminderBottomSheetArgs(null, null, null, validationEmpty)
          val navController = this.creationScreen.view?.findNavController()
          // Because of the ?. call, a screen without a view has no controller, and nothing opens.
          navController?.navigate(argument)
        }
        catch (e: Exception)
        {
          var tag : String = this.creationScreen.logTag + e.message
          tag.toString()
        }

      }
      3 -> {
        try
        {
          val groupId = this.creationScreen.creationData.groupId
          val statusId = this.creationScreen.creationData.status
          // Passes the current groupId and status from creationData to the status sheet.
          val argument = StatusBottomSheetArgs(groupId,statusId)
              val navController = this.creationScreen.view?.findNavController()
          navController?.navigate(argument)
        }
        catch (e: Exception)
        {
          var tag : String = this.creationScreen.logTag + e.message
          tag.toString()
        }
      }
      4 -> {
        // Stored flag that selects the multiple-assignee picker
        val preferences = android.support.v4.media.session.a_2.a
        // false opens the single-assignee destination with the group id and an empty assignee id;
        // true opens the multi-assignee destination with the currently chosen contacts.
        val multiSelect = preferences?.getBoolean("IS_MULTIPLE_ASSIGNEE", false) as Boolean
        // The catch blocks below append the exception message to this tag.
        var tag : String = this.creationScreen.logTag
        if (!multiSelect)
        {
          try
          {
            val selectedId: String? = this.creationScreen.args.groupId
            var parameters = mutableMapOf<String, String>()
            if (selectedId == null)
            {
              // A null group id from the navigation args throws here; the catch below takes it,
              // and no destination opens.
              throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            }
            parameters["groupId"] = selectedId
            // The assignee id is always sent as an empty string from this branch.
            parameters["assigneeId"] = ""
            val navController = this.creationScreen.view?.findNavController()
            if (navController != null)
            {
              val args = Bundle()
              // Copies both entries; the containsKey test is always true for keys taken from the
              // same map.
              for (i in parameters.keys)
              {
                if (parameters.containsKey(i))
                {
                    args.putString(i, parameters.get(i))
                }
              }
              // Single-assignee destination; branches 5 and 6 open the same id.
              navController.navigate(2131361935,args)
            }
          }
          catch (e: Exception)
          {
            tag += e.message
            tag.toString()
          }
        }
        else
        {
          try
          {
            // The chosen contacts are copied into an array before the group check, because the
            // bundle stores them with putParcelableArray, which takes an array of Parcelable
            // items.
            val selectedAssignee: Array<OrgContacts> = this.creationScreen.assigneeContacts.toTypedArray()
            val selectedGroup: String? = this.creationScreen.args.groupId
            val params: MutableMap<String, Any> = mutableMapOf()
            params["assignees"] = selectedAssignee
            if (selectedGroup == null)
            {
              throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            }
            params["groupId"] = selectedGroup
            val navController = this.creationScreen.view?.findNavController()
            if (navController != null)
            {
              val args = Bundle()
              if (params.containsKey("assignees"))
              {
                  args.putParcelableArray("assignees", params["assignees"] as Array<OrgContacts>)
              }
              if (params.containsKey("groupId"))
              {
                  args.putString("groupId", params["groupId"] as String)
              }
              // Multi-assignee destination, a different id from the single picker above.
              navController.navigate(2131361939,args)
            }
          }
          catch (e: Exception)
          {
            tag += e.message
            tag.toString()
          }
        }
      }
      // Runs the same steps as branch 4, with the same flag, arguments and destinations, so a
      // change to one branch must be made in both to keep them alike.
      5 -> {
        // Stored flag that selects the multiple-assignee picker
        val preferences = android.support.v4.media.session.a_2.a
        val multi = preferences?.getBoolean("IS_MULTIPLE_ASSIGNEE", false) as Boolean
        var tag : String = this.creationScreen.logTag
        if (!multi)
        {
          try
          {
            val selectedId: String? = this.creationScreen.args.groupId
            var parameters = mutableMapOf<String, String>()
            if (selectedId == null)
            {
              throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            }
            parameters["groupId"] = selectedId
            parameters["assigneeId"] = ""
            val navController = this.creationScreen.view?.findNavController()
            if (navController != null)
            {
              val args = Bundle()
              for (i in parameters.keys)
              {
                if (parameters.containsKey(i))
                {
                    args.putString(i, parameters.get(i))
                }
              }
              navController.navigate(2131361935,args)
            }
          }
          catch (e: Exception)
          {
            tag += e.message
            tag.toString()
          }
        }
        else
        {
          try
          {
            val selectedAssignee: Array<OrgContacts> = this.creationScreen.assigneeContacts.toTypedArray()
            val selectedGroup: String? = this.creationScreen.args.groupId
            val params: MutableMap<String, Any> = mutableMapOf()
            params["assignees"] = selectedAssignee
            if (selectedGroup == null)
            {
              throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            }
            params["groupId"] = selectedGroup
            val navController = this.creationScreen.view?.findNavController()
            if (navController != null)
            {
              val args = Bundle()
              if (params.containsKey("assignees"))
              {
                  args.putParcelableArray("assignees", params["assignees"] as Array<OrgContacts>)
              }
              if (params.containsKey("groupId"))
              {
                  args.putString("groupId", params["groupId"] as String)
              }
              navController.navigate(2131361939,args)
            }
          }
          catch (e: Exception)
          {
            tag += e.message
            tag.toString()
          }
        }
      }
      // This branch always opens the single-assignee destination, whatever the stored flag says.
      // The group comes from the navigation args.
      6 ->
      {
        try
        {
          val selectedId: String? = this.creationScreen.args.groupId
          var parameters = mutableMapOf<String, String>()
          if (selectedId == null)
          {
            throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
          }
          parameters["groupId"] = selectedId
          // As in branches 4 and 5, the assignee id is an empty string and the destination is the
          // single-assignee one.
          parameters["assigneeId"] = ""
          val navController = this.creationScreen.view?.findNavController()
          if (navController != null)
          {
            val args = Bundle()
            for (i in parameters.keys)
            {
              if (parameters.containsKey(i))
              {
                  args.putString(i, parameters.get(i))
              }
            }
            navController.navigate(2131361935,args)
          }
        }
        catch (e1 : Exception)
        {
          var tag : String = this.creationScreen.logTag + e1.message
          tag.toString()
        }
      }
      7 -> {
        try
        {
          // Unlike branches 4 to 6, the group id here comes from creationData, not the navigation args.
          // A null id opens nothing.
          var selectedId = this.creationScreen.creationData.groupId
          var parameters = mutableMapOf<String,String>()
          if (selectedId == null)
          {
            throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
          }
          // Only groupId goes into the bundle; unlike the assignee branches, there is no
          // assigneeId entry.
          parameters["groupId"] = selectedId
          val navController = this.creationScreen.view?.findNavController()
          if (navController != null)
          {
            val args = Bundle()
            for (i in parameters.keys)
            {
              if (parameters.containsKey(i))
              {
                  args.putString(i, parameters.get(i))
              }
            }
            // This destination id differs from those of the assignee pickers.
            navController.navigate(2131361936,args)
          }
        }
        catch (e1 : Exception)
        {
          var tag : String = this.creationScreen.logTag + e1.message
          tag.toString()
        }
      }
      // Branches 8 and 14 and the else branch build the same CategoryListBottomSheetArgs; only the
      // else branch records failures through Logger, while the other two build a tag string.
      8 -> {
        try
        {
          var selectedId = this.creationScreen.creationData.groupId
          // categoryId is turned into text before it goes into the Args.
          val selectedTags = this.creationScreen.categoryId.toString()
          // groupId is passed as it is, without the null check that branch 7 applies.
          val args = CategoryListBottomSheetArgs(selectedId,selectedTags)
          var navController = this.creationScreen.view?.findNavController()
          navController?.navigate(args)
        }
        catch (e: Exception)
        {
          var tag : String = this.creationScreen.logTag + e.message
          tag.toString()
        }
      }
      9 -> {
        // Branches 9 and 11 both call showDatePicker and differ only in the argument passed.
        creationScreen.showDatePicker(1)
      }
      10 -> {
        val addNewSubtask: View = creationScreen.binding!!.titleInput
        // The expanded state is not stored; it is read from titleInput's visibility, so each click
        // flips whatever the views currently show.
        val isExpanded = addNewSubtask.visibility == View.VISIBLE
        val subtaskTitle: TextView = creationScreen.binding!!.historyEmptyText
        val subtaskExpandIcon: AppCompatImageView = creationScreen.binding!!.statusIcon
        val subTaskListRecyclerView: RecyclerView = creationScreen.binding!!.subtaskRecyclerView
        val divider: MaterialDivider = creationScreen.binding!!.subtaskDivider
        val addSubtaskIcon: AppCompatImageView = creationScreen.binding!!.addSubtaskIcon

        // Collapse hides the add icon, the input, the divider and the subtask list; expand shows
        // all four. Each case also sets the icon, title colour and font to its own resource set.
        if (isExpanded) {
          // Collapse
          addSubtaskIcon.hide()
          addNewSubtask.hide()
          divider.hide()
          subTaskListRecyclerView.hide()
          // Branch 12 uses the same icon, colour and font resource pairs, so both sections change
          // look in the same way when toggled.
          subtaskExpandIcon.setImageResource(2131231021)
          subtaskTitle.setTextColor(ContextCompat.getColor(creationScreen.requireContext(), 2131100602))
          subtaskTitle.typeface = ResourcesCompat.getFont(creationScreen.requireContext(), 2131296265)
        } else {
          // Expand
          addSubtaskIcon.show()
          addNewSubtask.show()
          divider.show()
          subTaskListRecyclerView.show()
          subtaskExpandIcon.setImageResource(2131231094)
          subtaskTitle.setTextColor(ContextCompat.getColor(creationScreen.requireContext(), 2131099799))
          subtaskTitle.typeface = ResourcesCompat.getFont(creationScreen.requireContext(), 2131296262)
        }
      }
      11 -> {
        creationScreen.showDatePicker(0)
      }
      12 -> {
        val viewExpand: View = creationScreen.binding!!.checklistView
        // As in branch 10, the state comes from the visibility of the view being toggled, but here
        // only checklistView is shown or hidden.
        var isExpanded = viewExpand.visibility == View.VISIBLE
        val customFieldsTitle: TextView = creationScreen.binding!!.dueDateText
        val customFieldsExpandIcon: AppCompatImageView = creationScreen.binding!!.actionIcon
        if (isExpanded) {
          // Collapse
          viewExpand.hide()
          customFieldsExpandIcon.setImageResource(2131231021)
          customFieldsTitle.setTextColor(ContextCompat.getColor(creationScreen.requireContext(), 2131100602))
          customFieldsTitle.typeface = ResourcesCompat.getFont(creationScreen.requireContext(), 2131296265)
        } else {
          // Expand
          viewExpand.show()
          customFieldsExpandIcon.setImageResource(2131231094)
          customFieldsTitle.setTextColor(ContextCompat.getColor(creationScreen.requireContext(), 2131099799))
          customFieldsTitle.typeface = ResourcesCompat.getFont(creationScreen.requireContext(), 2131296262)
        }
      }
      13 -> {
        try
        {
          // A null priority throws with a message naming priorityId, which Logger.logMessage
          // records in the catch below instead of building the tag string used elsewhere.
          var selectedId : String? = this.creationScreen.creationData.priority
          val params = mutableMapOf<String , String?>()
          if (selectedId == null)
          {
            throw IllegalArgumentException("Argument \"priorityId\" is marked as non-null but was passed a null value.")
          }
          params["priorityId"] = selectedId
          val navController = this.creationScreen.view?.findNavController()
          if (navController != null)
          {
            val args = Bundle()
            if (params.containsKey("priorityId"))
            {
              args.putString("priorityId" , params["priorityId"])
            }
            // Priority destination, opened only when a controller is found.
            navController.navigate(2131361937 , args)
          }
        }
        catch (e1 : Exception)
        {
          Logger.logMessage("menu click -> " , e1.message  ,
                   "message")
        }
      }
      14 -> {
        try
        {
          var selectedId = this.creationScreen.creationData.groupId
          val selectedTags = this.creationScreen.categoryId.toString()
          val args = CategoryListBottomSheetArgs(selectedId,selectedTags)
          var navController = this.creationScreen.view?.findNavController()
          navController?.navigate(args)
        }
        catch (e: Exception)
        {
          var tag : String = this.creationScreen.logTag + e.message
          tag.toString()
        }
      }
      else -> {
        try
        {
          var selectedId = this.creationScreen.creationData.groupId
          val selectedTags = this.creationScreen.categoryId.toString()
          val args = CategoryListBottomSheetArgs(selectedId,selectedTags)
          var navController = this.creationScreen.view?.findNavController()
          navController?.navigate(args)
        }
        catch (e: Exception)
        {
          Logger.logMessage("menu click -> " , e.message  ,
                   "message")
        }
      }
    }
  }
}
