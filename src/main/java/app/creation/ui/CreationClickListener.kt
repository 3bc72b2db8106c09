/*
 * Handles clicks on the task creation screen. Each listener instance is bound to one integer
 * action code, and that code selects a branch: navigate to a picker or bottom sheet, toggle a
 * section of the form locally, or open a date picker. Navigation branches read from
 * screen.creationData or screen.args and pack the values into a Bundle or an args object. They
 * then navigate with the NavController found from screen.view, catching and logging any exception.
 * The reminder and recurring branches first seed the screen's view models from creationData, so
 * the bottom sheet opens with that state already set.
 */
package app.creation.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import app.annotation.Logger
import task.creation.jobs.EndRecurringModel
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel
import app.tasks.util.parseDateMillis
import util.ViewUtils
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.taskdetail.data.Tasks

/**
 * action must equal one of the companion constants. Any other value falls to the else branch,
 * which opens the category list just as codes 5 and 15 do.
 */
class CreationClickListener(val screen: FullCreationScreen, val action: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            STATUS_BTN_LISTENER ->{
                try{
                    val groupId = screen.creationData.groupId
                    val status = screen.creationData.status
                    // When the fragment has no view, screen.view is null and the click does
                    // nothing. groupId and status are passed on unchecked, with no null test,
                    // unlike the bundle-based branches.
                    screen.view?.let { Navigation.findNavController(it).navigate(StatusBottomSheetArgs(groupId,status)) }
                }catch (ex:Exception){
                    Logger.log(screen.logTag ,"${screen.logTag}${ex.message}")
                }
            }
            ASSIGNEE_SEARCH_BTN_LISTENER,
            ASSIGNEE_MENU_LISTENER -> {
                // Multiple-assignee mode hands the current selection to the picker
                val isMultipleAssignee = android.support.v4.media.session.a_2.a?.getBoolean("IS_MULTIPLE_ASSIGNEE", false) as Boolean
                // The tag is captured once so both catch blocks below log with the same prefix.
                val tag = screen.logTag
                if(!isMultipleAssignee){
                    try{
                        // The assignee branches take groupId from screen.args.quickCreationData,
                        // while the tag, status and category branches read screen.creationData. A
                        // null value throws, is caught below, and only gets logged, so no
                        // navigation happens.
                        val groupId = screen.args.quickCreationData.groupId
                            ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                        screen.view?.let {
                            val bundle = Bundle()
                            bundle.putString("groupId", groupId)
                            bundle.putString("assigneeId", "")
                            Navigation.findNavController(it).navigate(2131361935, bundle)
                        }
                    }catch (ex:Exception){
                        Logger.log(tag ,"${tag}${ex.message}")
                    }
                }else{
                    try{
                        // The selection is copied to an array before the groupId check, because
                        // putParcelableArray needs an array rather than a list.
                        val assignees = screen.selectedAssignees.toTypedArray()
                        val groupId = screen.args.quickCreationData.groupId
                            ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                        screen.view?.let {
                            val bundle = Bundle()
                            bundle.putParcelableArray("assignees", assignees)
                            bundle.putString("groupId", groupId)
                            Navigation.findNavController(it).navigate(2131361939, bundle)
                        }
                    }catch (ex:Exception){
                        Logger.log(tag ,"${tag}${ex.message}")
                    }
                }
            }
            // This case behaves the same as the single-assignee path above: same destination and
            // same bundle keys, with groupId from screen.args.
            ASSIGNEE_NESTED_MENU_LISTENER -> {
                try{
                    val groupId = screen.args.quickCreationData.groupId
                        ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    screen.view?.let {
                        val bundle = Bundle()
                        bundle.putString("groupId", groupId)
                        bundle.putString("assigneeId", "")
                        Navigation.findNavController(it).navigate(2131361935, bundle)
                    }
                }catch (ex:Exception){
                    Logger.log(screen.logTag ,"${screen.logTag}${ex.message}")
                }
            }
            ADD_TAG_SELECTED -> {
                try{
                    // A null groupId here aborts navigation through the catch below, the same way
                    // as in the assignee branches.
                    val groupId = screen.creationData.groupId
                        ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                    screen.view?.let {
                        val bundle = Bundle()
                        bundle.putString("groupId", groupId)
                        Navigation.findNavController(it).navigate(2131361936, bundle)
                    }
                }catch (ex:Exception){
                    Logger.log(screen.logTag ,"${screen.logTag}${ex.message}")
                }
            }
            CATEGORY_MENU_SELECTION,
            CATEGORY_PICKER_SELECTION -> {
                try{
                    val groupId = screen.creationData.groupId
                    // categoryId is converted with toString before it goes into the args object.
                    val categoryId = screen.categoryId.toString()
                    screen.view?.let { Navigation.findNavController(it).navigate(CategoryListBottomSheetArgs(groupId,categoryId)) }
                }catch (ex:Exception){
                    Logger.log(screen.logTag ,"${screen.logTag}${ex.message}")
                }
            }
            DUE_DATE_LISTENER -> {
                // The integer argument tells the date picker which field it edits: 1 here for the
                // due date, 0 below for the start date.
                screen.showDatePicker(1)
            }
            START_DATE_LISTENER -> {
                screen.showDatePicker(0)
            }
            CLEAR_TEXT ->{
                // This requires screen.binding to be set. The !! throws otherwise, and this branch
                // has no try around it.
                screen.binding!!.titleInput.text?.clear()
            }
            TOGGLE_SUBTASK_LIST ->{
                val binding = screen.binding!!
                // titleInput's visibility alone decides which way the section toggles. The four
                // views are always shown or hidden together, so one of them can stand for the
                // group.
                val isVisible = binding.titleInput.isVisible
                binding.apply {

                    if(isVisible){
                        ViewUtils.hide(addSubtaskIcon)
                        ViewUtils.hide(titleInput)
                        ViewUtils.hide(subtaskDivider)
                        ViewUtils.hide(subtaskRecyclerView)
                        // Collapsed state shows a down chevron with primary-colour medium-weight
                        // text. Expanded state shows a right chevron with tertiary-colour regular
                        // text.
                        statusIcon.setImageResource(R.drawable.ic_chevron_down)
                        historyEmptyText.setTextColor(ContextCompat.getColor(screen.requireContext(),R.color.general_color_text_primary))
                        historyEmptyText.typeface = ResourcesCompat.getFont(screen.requireContext(),R.font.puvi_medium)
                    }else{
                        ViewUtils.show(addSubtaskIcon)
                        ViewUtils.show(titleInput)
                        ViewUtils.show(subtaskDivider)
                        ViewUtils.show(subtaskRecyclerView)
                        statusIcon.setImageResource(R.drawable.ic_chevron_right)
                        historyEmptyText.setTextColor(ContextCompat.getColor(screen.requireContext(),R.color.general_color_text_tertiary))
                        historyEmptyText.typeface = ResourcesCompat.getFont(screen.requireContext(),R.font.puvi)
                    }
                }

            }
            TOGGLE_CUSTOM_FIELDS -> {
                val binding = screen.binding!!
                binding.apply {
                    // checklistView's current visibility decides the direction of this toggle, the
                    // same way titleInput does in the subtask toggle above.
                    val isVisible = checklistView.isVisible
                    if(isVisible){
                        ViewUtils.hide(checklistView)
                        actionIcon.setImageResource(R.drawable.ic_chevron_down)
                        dueDateText.setTextColor(ContextCompat.getColor(screen.requireContext(),R.color.general_color_text_primary))
                        dueDateText.typeface = ResourcesCompat.getFont(screen.requireContext(),R.font.puvi_medium)
                    }else{
                        ViewUtils.show(checklistView)
                        actionIcon.setImageResource(R.drawable.ic_chevron_right)
                        dueDateText.setTextColor(ContextCompat.getColor(screen.requireContext(),R.color.general_color_text_tertiary))
                        dueDateText.typeface = ResourcesCompat.getFont(screen.requireContext(),R.font.puvi)

                    }
                }


            }
            PRIORITY_SELECTION_LISTENER -> {
                try{
                    // A null priority throws and is logged with the fixed "menu click -> " prefix,
                    // not screen.logTag. Nothing is navigated in that case.
                    val priority = screen.creationData.priority
                        ?: throw IllegalArgumentException("Argument \"priorityId\" is marked as non-null but was passed a null value.")
                    screen.view?.let {
                        val bundle = Bundle()
                        bundle.putString("priorityId", priority)
                        Navigation.findNavController(it).navigate(2131361937, bundle)
                    }
                }catch (ex:Exception){
                    Logger.log("menu click -> ${ex.message}")
                }
            }
            ADD_ATTACHMENT
            ->{
                try{
                    // attachmentUri is passed under "image_val" without a null check, so the
                    // destination receives whatever the screen currently holds.
                    val imageValue = screen.attachmentUri
                    screen.view?.let {
                        val bundle = Bundle()
                        bundle.putString("image_val", imageValue)
                        Navigation.findNavController(it).navigate(2131361934, bundle)
                    }
                }catch (ex:Exception){
                    Logger.log(screen.logTag ,"${screen.logTag}${ex.message}")
                }
            }
            REMINDER_BUTTON ->{
                // The reminder sheet also needs the recurrence state, so both are prepared
                // together in saveReminderAndRecurring.
                saveReminderAndRecurring(view)
            }
            RECURRING_BUTTON ->{
                saveRecurringDetails(view)
            }
            else -> {
                // Unmatched action codes open the category list, logging failures with the same
                // fixed prefix as the priority branch.
                try{
                    val groupId = screen.creationData.groupId
                    val categoryId = screen.categoryId.toString()
                    screen.view?.let { Navigation.findNavController(it).navigate(CategoryListBottomSheetArgs(groupId,categoryId)) }
                }catch (ex:Exception){
                    Logger.log("menu click -> ${ex.message}")
                }

            }


        }
    }

    /**
     * The method runs in two phases. The first try builds the end-recurrence model, seeds all four
     * recurrence models and computes startDate. If anything in it throws, the method logs and
     * returns without opening the sheet. The second try only navigates, passing the built
     * Tasks.Recurring (or null) and startDate.
     */
    private fun saveRecurringDetails(view:View?){
        val endRecurring: EndRecurringModel
        var tasksRecurring: Tasks.Recurring? = null
        var startDate = 0L
        try {
            val recurTime: Long
            val skipWeekends: String
            val recurType: String
            // RL picks the end-of-recurrence shape. For "3", recurTime is 3 and recurType comes
            // from RC. For "1", recurTime is 1 and skipWeekends comes from RU. Any other RL gives
            // recurTime 2. Example: RL 3 with RC 5 yields EndRecurringModel("", 3, "5").
            if (screen.creationData.RL.toString() == "3") {
                recurTime = 3
                skipWeekends = ""
                recurType = screen.creationData.RC.toString()
            } else if (screen.creationData.RL.toString() == "1") {
                skipWeekends = screen.creationData.RU
                recurType = "0"
                recurTime = 1
            } else {
                recurType = "0"
                recurTime = 2
                skipWeekends = ""
            }
            endRecurring = EndRecurringModel(
                skipWeekends, recurTime, recurType
            )
            screen.recurrringViewmodel.setEndRecurringModel(endRecurring)


            // All four models get fixed defaults first, and only the model matching RPT is
            // overwritten below. The other tabs of the sheet therefore always start from these
            // defaults.
            screen.recurrringViewmodel.setDayModel(TaskRecurringDailyModel(1L,false,1L,recurTime,skipWeekends,recurType))
            screen.recurrringViewmodel.setWeeklyModel(TaskRecurringWeeklyModel(1L,2L,"1,3",recurTime,skipWeekends,recurType))
            screen.recurrringViewmodel.setMonthlyModel(TaskRecurringMonthlyModel(1L,2L,"1",recurTime,skipWeekends,"1","",recurType))
            // The monthly and yearly option selectors default to 1 and are recomputed only when
            // that repeat type is the one being edited.
            screen.recurrringViewmodel.monthlyOption.value = 1
            screen.recurrringViewmodel.setYearlyModel(TaskRecurringYearlyModel(4L,recurTime,skipWeekends,recurType,"0","1","1",""))
            screen.recurrringViewmodel.yearlyOption.value = 1
            // A recurrence counts as present when RPTI is non-zero, DRWD is true, or RPT is
            // non-zero. Otherwise tasksRecurring stays null, and the sheet receives null along
            // with the defaults.
            if( screen.creationData.RPTI != 0L || screen.creationData.DRWD || screen.creationData.RPT != 0L) {
                tasksRecurring = Tasks.Recurring(
                    screen.creationData.RPTI,
                    screen.creationData.RPT,
                    screen.creationData.RL,
                    screen.creationData.DRWD,
                    screen.creationData.RU,
                    screen.creationData.RC,
                    screen.creationData.WRD,
                    screen.creationData.MRD,
                    screen.creationData.MRWD,
                    screen.creationData.MRDM,
                    screen.creationData.YRM,
                    screen.creationData.YRD,
                    screen.creationData.YRDM,
                    screen.creationData.YRWD
                )
                // Repeat type: 1 daily, 2 weekly, 3 monthly, 4 yearly
                when (tasksRecurring.RPT.toString()) {
                    "1" -> {
                        screen.recurrringViewmodel.setDayModel(TaskRecurringDailyModel(tasksRecurring.RPTI,tasksRecurring.DRWD, tasksRecurring.RPT, tasksRecurring.RL,tasksRecurring.RU.toString(),tasksRecurring.RC.toString()))
                    }
                    "2" -> {
                        // WRD!! throws if WRD is null. The outer catch then logs and returns, so
                        // the sheet is not opened.
                        screen.recurrringViewmodel.setWeeklyModel(TaskRecurringWeeklyModel(tasksRecurring.RPTI,tasksRecurring.RPT, tasksRecurring.WRD!!, tasksRecurring.RL,tasksRecurring.RU.toString(),tasksRecurring.RC.toString()))
                    }
                    "3" -> {
                        screen.recurrringViewmodel.setMonthlyModel(TaskRecurringMonthlyModel(tasksRecurring.RPTI,tasksRecurring.RPT, tasksRecurring.MRD!!,tasksRecurring.RL,tasksRecurring.RU.toString(),tasksRecurring.MRDM.toString(),tasksRecurring.MRWD.toString(),tasksRecurring.RC.toString()))
                        // An empty or "-1" MRD selects option 0, and any other value selects
                        // option 1. Example: MRD "-1" gives 0, and MRD "15" gives 1.
                        screen.recurrringViewmodel.monthlyOption.value = if(tasksRecurring.MRD.toString().isEmpty() || tasksRecurring.MRD.toString() == "-1") 0 else 1
                    }
                    "4" -> {
                        // Unlike the daily, weekly and monthly models, the yearly model is built
                        // without RPT, and its fields come in a different order.
                        screen.recurrringViewmodel.setYearlyModel(TaskRecurringYearlyModel(tasksRecurring.RPTI,tasksRecurring.RL,tasksRecurring.RU.toString(),tasksRecurring.RC.toString(),tasksRecurring.YRM.toString(),tasksRecurring.YRD.toString(),tasksRecurring.YRDM.toString(),tasksRecurring.YRWD.toString()))
                        // Option 0 is chosen for an empty or "-1" YRD and option 1 otherwise,
                        // matching the monthly rule.
                        screen.recurrringViewmodel.yearlyOption.value = if(tasksRecurring.YRD.toString().isEmpty() || tasksRecurring.YRD.toString() == "-1") 0 else 1
                    }
                }
            }

            // startDate stays 0 when dueDate is null, empty or "0". Otherwise it is parsed into
            // milliseconds.
            if(screen.creationData.dueDate!=null && screen.creationData.dueDate!!.isNotEmpty() && screen.creationData.dueDate != "0"){
                startDate = parseDateMillis(screen.creationData.dueDate)
            }

        }catch (ex:Exception){
            Logger.log(screen.logTag , "${screen.logTag}${ex.message}")
            // Returning here keeps a half-seeded view model from being shown in the sheet.
            return
        }
        try {
            // A navigation failure here is caught and logged.
            screen.view?.let { Navigation.findNavController(it).navigate(RecurringBottomSheetArgs(tasksRecurring,startDate)) }
        }catch (ex:Exception){
            Logger.log(screen.logTag , "${screen.logTag}${ex.message}")
        }
    }

    /**
     * Clears the reminder view model's times and id, then rebuilds reminder and recurrence state
     * from creationData. It derives the repeating and silent flags from whether a recurrence and a
     * due date exist, then opens the reminder sheet. Any exception, including a failed toLong
     * parse, is logged and skips navigation.
     */
    private fun saveReminderAndRecurring(view:View?){
        try {
            var tasksReminder: Tasks.Reminder? = null
            var reminderModel: ReminderModel? = null
            var tasksRecurring: Tasks.Recurring? = null
            // Values left over from an earlier opening are cleared first: times go to 0 and the id
            // goes to -1, so a task without a reminder opens a blank sheet.
            screen.reminderViewModel.endTime.value = 0L
            screen.reminderViewModel.startTime.value = 0L
            screen.reminderViewModel.reminderId.value = -1L
            // This uses the same presence test as saveRecurringDetails: RPTI non-zero, DRWD true,
            // or RPT non-zero.
            if(screen.creationData.RPTI != 0L || screen.creationData.DRWD || screen.creationData.RPT != 0L){
                tasksRecurring = Tasks.Recurring(
                    screen.creationData.RPTI,
                    screen.creationData.RPT,
                    screen.creationData.RL,
                    screen.creationData.DRWD,
                    screen.creationData.RU,
                    screen.creationData.RC,
                    screen.creationData.WRD,
                    screen.creationData.MRD,
                    screen.creationData.MRWD,
                    screen.creationData.MRDM,
                    screen.creationData.YRM,
                    screen.creationData.YRD,
                    screen.creationData.YRDM,
                    screen.creationData.YRWD
                )
                // When a recurrence exists, the reminder first gets id 0 and only the popup and
                // email flags. It is replaced when reminderString is set and reminderText contains
                // "day"; in that case reminderString is parsed as the Long id.
                reminderModel =  screen.creationData.reminder
                if(reminderModel!=null){
                    tasksReminder = Tasks.Reminder(
                        0L,
                        null,
                        null,
                        reminderModel.isPopupReminder,
                        reminderModel.isEmailReminder
                    )
                    if(reminderModel.reminderString!=null && reminderModel.reminderText.contains("day")){
                        screen.reminderViewModel.silent.value = true
                        screen.reminderViewModel.reminderId.value = reminderModel.reminderString!!.toLong()
                        screen.reminderViewModel.notifyEnabled.value = reminderModel.isPopupReminder
                        screen.reminderViewModel.allDay.value = reminderModel.isEmailReminder
                        tasksReminder = Tasks.Reminder(
                            reminderModel.reminderString!!.toLong(),
                            null,
                            null,
                            reminderModel.isPopupReminder,
                            reminderModel.isEmailReminder
                        )
                    }
                }
            }else{
                // Without a recurrence, only a reminder whose text lacks "day" is kept. Its text
                // is parsed as a Long and used as both start and end time. A reminder whose text
                // contains "day" is dropped and becomes null.
                reminderModel =  screen.creationData.reminder
                if(reminderModel!=null){
                    if(!reminderModel.reminderText.contains("day")){
                        screen.reminderViewModel.silent.value = true
                        screen.reminderViewModel.startTime.value = reminderModel.reminderText.toLong()
                        screen.reminderViewModel.endTime.value = reminderModel.reminderText.toLong()
                        screen.reminderViewModel.notifyEnabled.value = reminderModel.isPopupReminder
                        screen.reminderViewModel.allDay.value = reminderModel.isEmailReminder
                        tasksReminder = Tasks.Reminder(
                            null,
                            reminderModel.reminderText?.toLong(),
                            reminderModel.reminderString,
                            reminderModel.isPopupReminder,
                            reminderModel.isEmailReminder
                        )
                    }else{
                        tasksReminder = null
                    }

                }
                tasksRecurring = null
            }


            // The overdue-reminder object is built only when creationData has a reminder, with
            // fixed "1000" and 1000 values. Its first argument comes from tasksReminder's popup
            // flag when a reminder was built.
            var overDueReminderTask: Tasks.OverDueReminder? = null
            var reminderCheck:Boolean? = null
            if(screen.creationData.reminder != null) {
                overDueReminderTask = Tasks.OverDueReminder(
                    if(tasksReminder!=null){
                        tasksReminder.isPopupReminder
                    } else {
                        reminderCheck
                    },
                    "1000",
                    1000
                )
            }

            // Here any non-empty dueDate counts, including "0". This differs from
            // saveRecurringDetails, which treats "0" as no date.
            reminderCheck = screen.creationData.dueDate!=null && screen.creationData.dueDate!!.isNotEmpty()
            var recurringCheck = false
            // recurringCheck is true only when a recurrence was built and its RPT is non-zero. A
            // recurrence kept only through RPTI or DRWD still gives false.
            if(tasksRecurring!=null){
                if(tasksRecurring.RPT.toInt()!= 0)
                {
                    recurringCheck = true
                }
                else{
                     recurringCheck = false
                }
            }

            // repeating is true when there is both a recurrence and a due date. In every other
            // case it follows the reminder's overDueReminder flag, with a missing reminder
            // counting as false.
            if(!recurringCheck || !reminderCheck){
                if(screen.creationData.reminder?.overDueReminder != true){
                        screen.reminderViewModel.repeating.value = false
                }else{
                    screen.reminderViewModel.repeating.value = true
                }
            }else{
                screen.reminderViewModel.repeating.value = true
            }
            // Both branches leave silent equal to recurringCheck, which replaces the silent values
            // written above. Example: recurring with no due date gives true, and no recurrence
            // gives false.
            if(recurringCheck && !reminderCheck){
                screen.reminderViewModel.silent.value = true

            }else{
                screen.reminderViewModel.silent.value = recurringCheck

            }

            // The last argument is true when the task has no due date, so the sheet knows it
            // cannot anchor a reminder to one.
            val action = ReminderBottomSheetArgs(tasksReminder,tasksRecurring,overDueReminderTask,!reminderCheck)
            screen.view?.let { Navigation.findNavController(it).navigate(action) }
        }catch (ex:Exception){
            Logger.log(screen.logTag , "${screen.logTag}${ex.message}")
        }
    }
    /**
     * The codes are private, so code outside this class must construct the listener with the
     * matching raw integers.
     */
    companion object{
        private const val STATUS_BTN_LISTENER = 0
        private const val ASSIGNEE_SEARCH_BTN_LISTENER = 1
        private const val ASSIGNEE_MENU_LISTENER = 2
        private const val ASSIGNEE_NESTED_MENU_LISTENER = 3
        private const val ADD_TAG_SELECTED = 4
        private const val CATEGORY_MENU_SELECTION = 5
        private const val DUE_DATE_LISTENER = 6
        private const val START_DATE_LISTENER = 7
        private const val CLEAR_TEXT = 8
        private const val TOGGLE_SUBTASK_LIST = 9
        private const val TOGGLE_CUSTOM_FIELDS = 10
        private const val PRIORITY_SELECTION_LISTENER = 11
        private const val ADD_ATTACHMENT = 12
        private const val REMINDER_BUTTON = 13
        private const val RECURRING_BUTTON = 14
        /**
         * Code 15 shares its branch with CATEGORY_MENU_SELECTION, code 5.
         */
        private const val CATEGORY_PICKER_SELECTION = 15
    }

}
