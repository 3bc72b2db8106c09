/*
 * Shows a bottom sheet where a task's repetition is chosen as daily, weekly, monthly or yearly,
 * along with how the repetition ends, and keeps that state in an activity-scoped
 * TaskRecurringViewmodel. onCreateView inflates the layout and builds the nested section bindings
 * by looking up each child id. onViewCreated then fills the repeat-type and weekday adapters,
 * restores the active section and the end option from the view model and the navigation arguments,
 * and attaches click listeners. setRecurringType switches the visible section and records the type
 * in the view model; showRepeatPopup opens a PopupMenu whose pre-checked item comes from a
 * per-anchor id field, and handleRepeatItemSelected applies a picked end option or daily count.
 * The *Id fields hold the item each popup pre-checks, and the *Code and *Text fields hold string
 * codes that the companion functions turn into names and menu item ids.
 */
package com.zoho.mail.task.features.creation.view

import app.adapters.ClickHandler
import app.comments.nav.MenuItemClickHandler
import app.attachments.ClickDispatcher
import app.creation.ui.RecurrenceSaveClickListener
import app.creation.ui.RecurrenceTypeClickListener
import app.creation.ui.RecurringEndDateClickListener
import app.creation.ui.RecurringOptionClickListener
import app.creation.ui.MonthlyRecurringOptionClickListener
import app.creation.ui.ServiceComponentFactory
import app.creation.ui.YearlyOptionClickListener
import app.reminder.listeners.HiltBottomSheetBase
import app.taskdetail.ui.TaskDetailDiffCallback
import app.tasks.adapters2.FilterListAdapter
import app.ui.binding.DailyRecurringBinding
import app.ui.binding.MonthlyRecurringBinding
import app.ui.binding.RecurringEndBinding
import app.ui.binding.TaskRecurringBottomSheetBinding
import app.ui.binding.WeeklyRecurringBinding
import app.ui.binding.YearlyRecurringBinding
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.common.viewModels.TaskRecurringViewmodel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import recurrence.IndexedClickListener
import recurrence.TaskRecurringBottomSheetArgs
import task.creation.jobs.ActionResultCollector
import task.creation.jobs.AlertCancelListener
import task.creation.jobs.EndRecurringModel
import utils.RecurringUtils

/**
 * Both adapters and most click listeners built in onViewCreated receive this instance, so its
 * public fields and methods such as setRecurringType, showRepeatPopup and handleRepeatItemSelected
 * are reachable from them.
 */
class TaskRecurringBottomSheet : HiltBottomSheetBase(1) {

    /**
     * Lists the four repeat types in the order Daily, Weekly, Monthly, Yearly, and the restore in
     * onViewCreated picks selectedType from it by position. It is lateinit, so reading it before
     * onViewCreated throws.
     */
    lateinit var taskRecurringHeaderAdapter: FilterListAdapter

    /**
     * Weekday items: onViewCreated loads RecurringUtils.weekDays() and then replaces them with the
     * stored selection when there is one.
     */
    lateinit var taskRecurringWeekDaysAdapter: FilterListAdapter

    /**
     * 1 means Until, 2 no end date and 3 For, the same values recurrenceLimit carries in endModel.
     */
    var endType: Int = 0
    /**
     * Set true when the daily restore finds a weekdays-only rule and false when it finds a count;
     * no other shown code changes it.
     */
    var endDateDisabled: Boolean = false
    /**
     * The three tints stay null until onViewCreated builds them from colour resources.
     */
    var radioTint: ColorStateList? = null
    var accentTint: ColorStateList? = null
    var disabledTint: ColorStateList? = null
    var binding: TaskRecurringBottomSheetBinding? = null
    /**
     * Throws NullPointerException while binding is null, for example before onCreateView has run.
     */
    private val binder get() = binding!!
    /**
     * Holds the popup most recently built by showRepeatPopup; each call replaces it.
     */
    var popupMenu: PopupMenu? = null
    /**
     * The item that showRepeatPopup checks and highlights; it is -1 until the end restore in
     * onViewCreated sets it.
     */
    var selectedItemId: Int = -1
    /**
     * Each of these ids is the menu item showRepeatPopup pre-checks for one anchor. The starting
     * values match the companion mappings: 2131362887 is what dayOfMonthCodeToId returns for "1",
     * 2131362487 what ordinalWordToId returns for "first", 2131362611 what monthCodeToId returns
     * for "0" and 2131363265 what weekdayNameToId returns for "sun". repeatCountId is read for the
     * end count input anchor and restored from recurrenceCount when the end type is 3.
     */
    var repeatCountId: Int = 2131362887
    /**
     * Read for both the end option text and its arrow. 2131363057 is the id
     * handleRepeatItemSelected treats as the no-end choice, and the Until and For choices replace
     * it with 2131363059 and 2131363055.
     */
    var endOptionId: Int = 2131363057
    /**
     * Pre-checked for the monthly day layout; restored from monthlyDayCode in the monthly
     * day-of-month form.
     */
    var monthlyDayId: Int = 2131362887
    /**
     * Pre-checked for the daily count arrow. The daily restore sets it from the stored count, and
     * handleRepeatItemSelected moves it to whichever count item is picked.
     */
    var repeatItemId: Int = 2131362887
    /**
     * Pre-checked for the monthly ordinal layout; restored from monthlyOrdinalCode through
     * ordinalCodeToName and then ordinalWordToId.
     */
    var monthlyOrdinalId: Int = 2131362487
    /**
     * Pre-checked for the monthly day interval layout; restored from the monthly interval in the
     * day-of-month form.
     */
    var dayOfMonthId: Int = 2131362887
    /**
     * Pre-checked for the monthly week interval layout; restored from the interval in the monthly
     * weekday form.
     */
    var monthlyDayOfMonthId: Int = 2131362887
    /**
     * Pre-checked for the month layout of the yearly weekday form, while yearlyMonthId below
     * serves the month layout of the yearly date form; the restore sets only the one for the
     * active form.
     */
    var yearlyMonthSelectedId: Int = 2131362611
    var yearlyMonthId: Int = 2131362611
    /**
     * Pre-checked for a container inside the weekly section and restored from the weekly interval,
     * not from the end settings.
     */
    var endCountId: Int = 2131362887
    /**
     * Pre-checked for a container inside the yearly section; restored from yearlyDayCode in the
     * yearly date form.
     */
    var yearlyDayOfMonthId: Int = 2131362887
    /**
     * yearlyOrdinalId, yearlyWeekdayId and monthlyWeekdayId are pre-checked for the yearly
     * ordinal, yearly weekday and monthly weekday layouts, and are restored only in the weekday
     * forms of their sections.
     */
    var yearlyOrdinalId: Int = 2131362487
    var yearlyWeekdayId: Int = 2131363265
    var monthlyWeekdayId: Int = 2131363265
    /**
     * Holds an MM/dd/yyyy string. onViewCreated sets it from the current day formatted in UTC, and
     * picking the Until option resets it to the current date.
     */
    var selectedDate = ""
    /**
     * Despite its name it carries the repeat interval as text: the daily restore, the weekly
     * restore and each count item picked in handleRepeatItemSelected write it. For example,
     * picking the item for 7 leaves "7".
     */
    var endCountText = "1"
    /**
     * monthlyDayText holds the monthly interval and monthlyDayCode holds the day of the month; the
     * monthly restore writes both from the monthly model.
     */
    var monthlyDayText = "1"
    /**
     * monthlyOrdinalCode uses the codes ordinalCodeToName knows ("1" to "4", and "5" for Last),
     * and monthlyWeekdayCode uses "1" for Sun up to "7" for Sat. The "-1" defaults give an empty
     * name in both, and ordinalWordToId then returns its first-ordinal fallback.
     */
    var monthlyOrdinalCode = "-1"
    var monthlyDayCode = "1"
    var monthlyWeekdayCode = "-1"
    /**
     * Its content depends on endType: the Until date for 1, the count for 3, and the literal "2"
     * for no end date, so it does not always hold a date.
     */
    var endDateText = ""
    /**
     * Locale.ENGLISH keeps the digits and separators independent of the device language. This
     * instance keeps the device time zone; onViewCreated formats with a UTC clone so the shared
     * instance is left unchanged.
     */
    val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
    /**
     * yearlyMonthCode is zero based, the way monthCodeToName and monthCodeToId read it, so "0" is
     * Jan and "11" is Dec.
     */
    var yearlyMonthCode = "0"
    var yearlyDayCode = "1"
    /**
     * yearlyWeekdayCode receives the ordinal code from yearlyRepeatDayMonth and goes through
     * ordinalCodeToName, while yearlyWeekdayCodeRaw receives the weekday code from
     * yearlyRepeatWeekDay and goes through weekdayCodeToName.
     */
    var yearlyWeekdayCode = "-1"
    var yearlyWeekdayCodeRaw = "-1"
    /**
     * Starts as a Daily entry with id 1. The restore replaces it with the matching item from the
     * header adapter, and setRecurringType replaces it with the type it is given.
     */
    var selectedType: ActionResultCollector = ActionResultCollector("Daily", true, 1)

    /**
     * args.recurring?.RPT is read as the repeat type string, and a null recurring object counts as
     * "1", which is Daily.
     */
    val args: TaskRecurringBottomSheetArgs by navArgs()
    /**
     * Scoped to the activity, so values written here are shared with the host activity and outlive
     * this sheet.
     */
    val viewModel: TaskRecurringViewmodel by activityViewModels()
    /**
     * Working copy of the end settings. onViewCreated replaces it with the view model's model when
     * one exists, and each end choice copies it and writes it back with setEndRecurringModel.
     */
    var endModel = EndRecurringModel("", 0L, "")

    override fun getTheme(): Int = 2132082701

    /**
     * Opens the sheet fully expanded. The cast relies on the base class returning a
     * BottomSheetDialog and throws ClassCastException otherwise.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // The state is set from the show listener, so the expansion is applied when the dialog is
        // shown.
        dialog.setOnShowListener { behavior.setState(BottomSheetBehavior.STATE_EXPANDED) }
        return dialog
    }

    // Looks up a required child view and fails the same way generated view bindings do.
    private inline fun <reified T : View> requireChild(parent: View, id: Int): T {
        // findChildViewById searches the descendants of parent and returns null when no view has
        // that id.
        val child: View? = ViewBindings.findChildViewById(parent, id)
        // Because T is reified, the cast is checked: a view of another type throws
        // ClassCastException, while a missing view reaches the NullPointerException that names the
        // resource.
        return child as T?
            ?: throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id)
            )
    }

    /**
     * Builds the bindings by hand: each section view is found in the root, and its children are
     * found inside that section. Lookups whose result is dropped only assert that the view exists,
     * so a layout missing any listed id fails here with the view's resource name rather than later
     * with a null view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(2131558642, container, false)
        requireChild<ShapeableImageView>(rootView, 2131362109)

        // The section is fetched as a View and cast to ConstraintLayout when its binding is built,
        // so a different root type throws ClassCastException there.
        val dailyView = requireChild<View>(rootView, 2131362292)
        val dailyOptions = requireChild<ConstraintLayout>(dailyView, 2131362221)
        val everyDayRadio = requireChild<RadioButton>(dailyView, 2131362991)
        val dailyCountLayout = requireChild<ConstraintLayout>(dailyView, 2131362992)
        val dailyCountInput = requireChild<TextInputEditText>(dailyView, 2131363001)
        val dailyCountArrow = requireChild<AppCompatImageView>(dailyView, 2131363005)
        val dailyWeekdayRadio = requireChild<RadioButton>(dailyView, 2131363014)
        val daily = DailyRecurringBinding(
            dailyView as ConstraintLayout,
            dailyOptions,
            everyDayRadio,
            dailyCountLayout,
            dailyCountInput,
            dailyCountArrow,
            dailyWeekdayRadio
        )

        requireChild<MaterialDivider>(rootView, 2131362394)

        val endView = requireChild<View>(rootView, 2131362439)
        val endOptionText = requireChild<MaterialTextView>(endView, 2131362437)
        requireChild<ConstraintLayout>(endView, 2131362438)
        requireChild<MaterialTextView>(endView, 2131362441)
        val endOptionArrow = requireChild<AppCompatImageView>(endView, 2131362989)
        requireChild<AppCompatImageView>(endView, 2131362990)
        requireChild<ConstraintLayout>(endView, 2131363011)
        val endDetailLayout = requireChild<ConstraintLayout>(endView, 2131363012)
        requireChild<ConstraintLayout>(endView, 2131363013)
        val endCountInput = requireChild<TextInputEditText>(endView, 2131363054)
        val untilDateText = requireChild<MaterialTextView>(endView, 2131363058)
        val endDetailArrow = requireChild<AppCompatImageView>(endView, 2131363254)
        // Unlike the other sections, the end binding takes no root view, only the six views the
        // sheet changes.
        val ending = RecurringEndBinding(
            endOptionText,
            endOptionArrow,
            endDetailLayout,
            endCountInput,
            untilDateText,
            endDetailArrow
        )

        requireChild<View>(rootView, 2131362452)

        val monthlyView = requireChild<View>(rootView, 2131362771)
        val monthlyDayLayout = requireChild<ConstraintLayout>(monthlyView, 2131362765)
        requireChild<ConstraintLayout>(monthlyView, 2131362766)
        requireChild<MaterialTextView>(monthlyView, 2131362767)
        requireChild<MaterialTextView>(monthlyView, 2131362768)
        requireChild<MaterialTextView>(monthlyView, 2131362769)
        requireChild<MaterialTextView>(monthlyView, 2131362770)
        requireChild<ConstraintLayout>(monthlyView, 2131362882)
        requireChild<ConstraintLayout>(monthlyView, 2131362977)
        val monthlyDayRadio = requireChild<RadioButton>(monthlyView, 2131362993)
        val monthlyWeekdayRadio = requireChild<RadioButton>(monthlyView, 2131362995)
        val monthlyDayArrow = requireChild<AppCompatImageView>(monthlyView, 2131363007)
        val monthlyDayIntervalArrow = requireChild<AppCompatImageView>(monthlyView, 2131363008)
        val monthlyWeekIntervalArrow = requireChild<AppCompatImageView>(monthlyView, 2131363009)
        val monthlyDayValueText = requireChild<MaterialTextView>(monthlyView, 2131363017)
        val monthlyDayIntervalLayout = requireChild<ConstraintLayout>(monthlyView, 2131363018)
        val monthlyDayIntervalText = requireChild<MaterialTextView>(monthlyView, 2131363019)
        val monthlyWeekIntervalLayout = requireChild<ConstraintLayout>(monthlyView, 2131363020)
        requireChild<ConstraintLayout>(monthlyView, 2131363021)
        val monthlyWeekIntervalInput = requireChild<TextInputEditText>(monthlyView, 2131363022)
        val monthlyOrdinalLayout = requireChild<ConstraintLayout>(monthlyView, 2131363023)
        val monthlyOrdinalArrow = requireChild<AppCompatImageView>(monthlyView, 2131363024)
        val monthlyWeekdayArrow = requireChild<AppCompatImageView>(monthlyView, 2131363025)
        val monthlyWeekdayLayout = requireChild<ConstraintLayout>(monthlyView, 2131363029)
        val monthlyOrdinalText = requireChild<MaterialTextView>(monthlyView, 2131363040)
        val monthlyWeekdayText = requireChild<MaterialTextView>(monthlyView, 2131363041)
        // Arguments are positional and many share a type, so swapping two views of the same type
        // still compiles but wires listeners and colours to the wrong view. The same holds for
        // every binding built here.
        val monthly = MonthlyRecurringBinding(
            monthlyView as ConstraintLayout,
            monthlyDayLayout,
            monthlyDayRadio,
            monthlyWeekdayRadio,
            monthlyDayArrow,
            monthlyDayIntervalArrow,
            monthlyWeekIntervalArrow,
            monthlyDayValueText,
            monthlyDayIntervalLayout,
            monthlyDayIntervalText,
            monthlyWeekIntervalLayout,
            monthlyWeekIntervalInput,
            monthlyOrdinalLayout,
            monthlyOrdinalArrow,
            monthlyWeekdayArrow,
            monthlyWeekdayLayout,
            monthlyOrdinalText,
            monthlyWeekdayText
        )

        requireChild<View>(rootView, 2131362964)
        // The root is cast to CoordinatorLayout and passed into two constructor slots, so both
        // slots refer to the same root view.
        val coordinator = rootView as CoordinatorLayout
        val clearAction = requireChild<MaterialTextView>(rootView, 2131363000)
        val doneAction = requireChild<MaterialTextView>(rootView, 2131363004)
        requireChild<ConstraintLayout>(rootView, 2131363039)
        val typeList = requireChild<RecyclerView>(rootView, 2131363032)
        requireChild<MaterialTextView>(rootView, 2131363056)

        val weeklyView = requireChild<View>(rootView, 2131363479)
        requireChild<MaterialTextView>(weeklyView, 2131362997)
        requireChild<MaterialTextView>(weeklyView, 2131362998)
        requireChild<AppCompatImageView>(weeklyView, 2131363006)
        val weeklyIntervalInput = requireChild<TextInputEditText>(weeklyView, 2131363033)
        requireChild<ConstraintLayout>(weeklyView, 2131363473)
        val weekDaysList = requireChild<RecyclerView>(weeklyView, 2131363474)
        requireChild<ConstraintLayout>(weeklyView, 2131363475)
        requireChild<ConstraintLayout>(weeklyView, 2131363478)
        // The weekly binding keeps only the interval input and the weekday list; the other weekly
        // children are only checked for existence.
        val weekly = WeeklyRecurringBinding(weeklyView as ConstraintLayout, weeklyIntervalInput, weekDaysList)

        val yearlyView = requireChild<View>(rootView, 2131363501)
        requireChild<ConstraintLayout>(yearlyView, 2131362883)
        val yearlyDateRadio = requireChild<RadioButton>(yearlyView, 2131362994)
        val yearlyWeekdayRadio = requireChild<RadioButton>(yearlyView, 2131362996)
        val yearlyMonthArrow = requireChild<AppCompatImageView>(yearlyView, 2131363007)
        val yearlyDayArrow = requireChild<AppCompatImageView>(yearlyView, 2131363010)
        val yearlyWeekMonthArrow = requireChild<AppCompatImageView>(yearlyView, 2131363026)
        val yearlyOrdinalArrow = requireChild<AppCompatImageView>(yearlyView, 2131363027)
        val yearlyWeekdayArrow = requireChild<AppCompatImageView>(yearlyView, 2131363028)
        val yearlyWeekdayLayout = requireChild<ConstraintLayout>(yearlyView, 2131363030)
        val yearlyWeekMonthLayout = requireChild<ConstraintLayout>(yearlyView, 2131363031)
        val yearlyMonthText = requireChild<MaterialTextView>(yearlyView, 2131363034)
        requireChild<ConstraintLayout>(yearlyView, 2131363035)
        val yearlyDayInput = requireChild<TextInputEditText>(yearlyView, 2131363036)
        val yearlyOrdinalLayout = requireChild<ConstraintLayout>(yearlyView, 2131363037)
        val yearlyOrdinalText = requireChild<MaterialTextView>(yearlyView, 2131363042)
        val yearlyWeekdayText = requireChild<MaterialTextView>(yearlyView, 2131363043)
        val yearlyWeekMonthText = requireChild<MaterialTextView>(yearlyView, 2131363044)
        val yearlyMonthLayout = requireChild<ConstraintLayout>(yearlyView, 2131363498)
        requireChild<ConstraintLayout>(yearlyView, 2131363499)
        requireChild<ConstraintLayout>(yearlyView, 2131363500)
        val yearly = YearlyRecurringBinding(
            yearlyView as ConstraintLayout,
            yearlyDateRadio,
            yearlyWeekdayRadio,
            yearlyMonthArrow,
            yearlyDayArrow,
            yearlyWeekMonthArrow,
            yearlyOrdinalArrow,
            yearlyWeekdayArrow,
            yearlyWeekdayLayout,
            yearlyWeekMonthLayout,
            yearlyMonthText,
            yearlyDayInput,
            yearlyOrdinalLayout,
            yearlyOrdinalText,
            yearlyWeekdayText,
            yearlyWeekMonthText,
            yearlyMonthLayout
        )

        // From here on binder is usable, and every method that touches a view depends on this
        // assignment having happened first.
        binding = TaskRecurringBottomSheetBinding(
            coordinator,
            daily,
            ending,
            monthly,
            coordinator,
            clearAction,
            doneAction,
            typeList,
            weekly,
            yearly
        )

        return binder.root
    }

    /**
     * Joins the ids of the checked weekday items with a trailing comma: with items 2 and 4 checked
     * the result is "2,4,". With nothing checked it stores "1,3" instead of an empty string.
     */
    fun saveWeekDays(list: ArrayList<AlertCancelListener>) {
        var selectedDays = ""
        for (i in 0 until list.size) {
            if (list[i].checked) {
                selectedDays = selectedDays + list[i].id + ","
            }
        }
        val weekDays = if (selectedDays.isEmpty()) "1,3" else selectedDays
        // copy keeps the other weekly fields. If no weekly model is set, updated is null, and null
        // is what setWeeklyModel receives.
        val updated = viewModel.weeklyModelLiveData.value?.copy(
            weeklyRepeatDay = weekDays
        )
        viewModel.setWeeklyModel(updated)
    }

    /**
     * Runs on every start and requests dark status bar icons on the dialog window; requireView
     * succeeds here because the view exists by onStart.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars = true
        }
    }

    /**
     * Order matters here. The adapters are created before the restore reads their items by
     * position, the tints are built before the restore applies disabledTint and accentTint, and
     * endModel is refreshed from the view model before the end section is restored.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Only a fresh sheet clears the stored type to 0. After a configuration change, the value
        // set by setRecurringType survives, and 0 is the value the restore below treats as no
        // override of args.
        if (savedInstanceState == null) {
            viewModel.repeatIntervalLiveData.value = 0
        }

        ViewCompat.setOnApplyWindowInsetsListener(binder.coordinator, ServiceComponentFactory(0))

        // These initial entries are replaced at the end of the type restore below by a fresh list
        // whose checked flag follows the stored type.
        val types = arrayListOf(
            ActionResultCollector("Daily", true, 1),
            ActionResultCollector("Weekly", false, 2),
            ActionResultCollector("Monthly", false, 3),
            ActionResultCollector("Yearly", false, 4)
        )

        taskRecurringHeaderAdapter = FilterListAdapter(TaskDetailDiffCallback(3), 0).apply {
            listener = this@TaskRecurringBottomSheet
            items = ArrayList<Any>()
        }
        binder.typeList.adapter = taskRecurringHeaderAdapter
        taskRecurringHeaderAdapter.updateItems(types)

        // The weekday list first shows RecurringUtils.weekDays() and is then replaced by the
        // stored selection when the weekly model has one.
        val days = RecurringUtils.weekDays()
        taskRecurringWeekDaysAdapter = FilterListAdapter(TaskDetailDiffCallback(2), 1).apply {
            listener = this@TaskRecurringBottomSheet
            items = ArrayList<Any>()
        }
        binder.weekly.weekDaysList.adapter = taskRecurringWeekDaysAdapter
        taskRecurringWeekDaysAdapter.updateItems(days)

        // A stored value such as "[1, 3]" loses its brackets and splits into "1" and " 3", which
        // the loop below trims to "1" and "3".
        val present = viewModel.weeklyModelLiveData.value
        val prelDays: List<String>? = present?.weeklyRepeatDay
            ?.replace("[", "")
            ?.replace("]", "")
            ?.split(",")

        // split returns at least one element, so this condition holds whenever a weekly model with
        // a day string exists. An empty string yields one empty token.
        if (prelDays != null && prelDays.size > 0) {
            val cleanIds = ArrayList<String>()
            for (token in prelDays) cleanIds.add(token.trim())
            val daysPartial = RecurringUtils.selectedWeekDays(cleanIds)
            taskRecurringWeekDaysAdapter.updateItems(daysPartial)
        }

        // The minus sign marks the unchecked state. A state list uses the first row that matches,
        // so the first row applies only to radios that are not checked and the second row to the
        // rest.
        radioTint = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked), // unchecked
                intArrayOf(android.R.attr.state_checked)   // checked
            ),
            intArrayOf(
                resources.getColor(2131099859),   // unchecked
                resources.getColor(2131100510)    // checked
            )
        )

        // disabledTint uses the same colour as an unchecked radio and greys out the arrows of the
        // inactive form; accentTint colours the arrows of the active form.
        disabledTint = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099859))
        accentTint = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131100602))
        viewModel.endRecurringModelLiveData.value?.let { endModel = it }

        // The view model wins over args when it holds a nonzero type. For example, RPT "3" with a
        // stored interval of 2 gives "2", while RPT "3" with a stored 0 keeps "3".
        var repeatType: Any = args.recurring?.RPT ?: "1"
        if (viewModel.repeatIntervalLiveData.value != null) {
            val currentType = viewModel.repeatIntervalLiveData.value
            if (currentType == null || currentType != 0) {
                repeatType = viewModel.repeatIntervalLiveData.value!!.toString()
            }
        }
        // Mapping "0" to "1" only decides which header item is checked. repeatType keeps "0", so
        // the when below matches no branch and none of the section restores run.
        var selectedTypeText = repeatType.toString()

        val typeList = arrayListOf(
            ActionResultCollector("Daily", true, 1),
            ActionResultCollector("Weekly", false, 2),
            ActionResultCollector("Monthly", false, 3),
            ActionResultCollector("Yearly", false, 4)
        )
        if (selectedTypeText == "0") {
            selectedTypeText = "1"
        }
        for (type in typeList) {
            // Ids are compared as strings, so a selectedTypeText of "2" checks only the Weekly
            // entry.
            type.checked = selectedTypeText == type.id.toString()
        }
        taskRecurringHeaderAdapter.updateItems(typeList)

        // RPT must be numeric here, because toInt throws NumberFormatException otherwise. The
        // block runs when either args give a nonzero type or the view model holds any interval.
        val recurringRpt = args.recurring?.RPT
        if ((recurringRpt != null && recurringRpt.toInt() != 0) || viewModel.repeatIntervalLiveData.value != null) {
            val existingRpt = args.recurring?.RPT
            val currentType = viewModel.repeatIntervalLiveData.value
            // The clear action becomes visible only when one of the two sources gives a nonzero
            // type; otherwise its visibility is left as it was.
            if ((existingRpt != null && existingRpt.toInt() != 0) || (currentType != null && currentType != 0)) {
                binder.clearAction.visibility = View.VISIBLE
            }

            // Each branch takes selectedType from the header adapter by position (0 Daily up to 3
            // Yearly), so the order of typeList must match. It then shows its section and restores
            // the fields and pre-checked ids.
            when (repeatType.toString()) {
                "1" -> {
                    // The daily model must be present here, and repeatsOnWeekdays must hold a
                    // Boolean or the cast throws. taskId carries the repeat count.
                    val daily = viewModel.dayModelLiveData.value!!
                    selectedType = (taskRecurringHeaderAdapter.items as ArrayList<*>)[0] as ActionResultCollector

                    val weekdaysOnly = daily.repeatsOnWeekdays as Boolean
                    binder.daily.everyDayRadio.isChecked = !weekdaysOnly
                    binder.daily.weekdayRadio.isChecked = weekdaysOnly

                    if (!weekdaysOnly) {
                        val count = daily.taskId
                        // For a count of 3, dayOfMonthCodeToId gives 2131363361, the id
                        // handleRepeatItemSelected uses for 3. Counts above 12 give 0.
                        repeatItemId = dayOfMonthCodeToId(count.toString())
                        binder.daily.countInput.setText(count.toString())
                        binder.daily.countInput.isEnabled = true
                        endCountText = count.toString()
                        endDateDisabled = false
                    } else {
                        // The weekdays-only form greys out and locks the count input and sets
                        // endDateDisabled.
                        endDateDisabled = true
                        binder.daily.countInput.setTextColor(resources.getColor(2131099859))
                        binder.daily.countInput.isEnabled = false
                        binder.daily.countInput.isFocusable = false
                        binder.daily.countInput.isClickable = false
                        binder.daily.countArrow.imageTintList = disabledTint
                    }
                }

                "2" -> {
                    val weekly = viewModel.weeklyModelLiveData.value
                    selectedType = (taskRecurringHeaderAdapter.items as ArrayList<*>)[1] as ActionResultCollector

                    binder.daily.root.visibility = View.GONE
                    binder.weekly.root.visibility = View.VISIBLE
                    binder.weekly.intervalInput.setText(weekly?.taskId.toString())
                    endCountText = weekly?.taskId.toString()
                    // The weekly interval also goes into endCountText, and its item id goes to
                    // endCountId, which the weekly container anchor pre-checks. An interval of 2
                    // gives 2131363426.
                    endCountId = dayOfMonthCodeToId(endCountText)

                    // Same bracket stripping and trimming as the pre-selection above, so the
                    // weekday adapter ends up showing the stored days.
                    val storedDays: List<String>? = weekly?.weeklyRepeatDay
                        ?.replace("[", "")
                        ?.replace("]", "")
                        ?.split(",")

                    val storedIds = ArrayList<String>()
                    for (token in storedDays!!) storedIds.add(token.trim())
                    val daysPartial = RecurringUtils.selectedWeekDays(storedIds)
                    taskRecurringWeekDaysAdapter.updateItems(daysPartial)
                }

                "3" -> {
                    // monthlyOption chooses the form: 0 restores the ordinal-and-weekday form, and
                    // any other value restores the day-of-month form.
                    val monthly = viewModel.getMonthlyModel()
                    selectedType = (taskRecurringHeaderAdapter.items as ArrayList<*>)[2] as ActionResultCollector

                    binder.daily.root.visibility = View.GONE
                    binder.weekly.root.visibility = View.GONE
                    binder.monthly.root.visibility = View.VISIBLE

                    val dynType = viewModel.monthlyOption.value!!
                    val dayVal = monthly.monthlyRepeatDay
                    val interval = monthly.taskId
                    if (dynType == 0) {
                        monthlyOrdinalCode = monthly.monthlyRepeatMode
                        monthlyWeekdayCode = monthly.monthlyRepeatWeekDay
                        monthlyDayText = interval.toString()
                        monthlyDayCode = dayVal
                        // For mode code "2" and weekday code "4", the texts become "Second" and
                        // "Wed", and the ids become 2131363133 and 2131363472.
                        val ordinal = ordinalCodeToName(monthlyOrdinalCode)
                        val wday = weekdayCodeToName(monthlyWeekdayCode)
                        monthlyOrdinalId = ordinalWordToId(ordinal)
                        monthlyWeekdayId = weekdayNameToId(wday)
                        monthlyDayOfMonthId = dayOfMonthCodeToId(monthlyDayText)

                        binder.monthly.weekdayRadio.isChecked = true
                        binder.monthly.dayRadio.isChecked = false

                        binder.monthly.ordinalText.text = ordinal
                        binder.monthly.weekdayText.text = wday
                        binder.monthly.weekIntervalInput.setText(interval.toString())

                        // Greys the day-of-month controls with the unchecked radio colour and
                        // gives the weekday-form controls the accentTint colour, so the active
                        // form stands out.
                        binder.monthly.dayText.setTextColor(resources.getColor(2131099859))
                        binder.monthly.dayIntervalText.setTextColor(resources.getColor(2131099859))
                        binder.monthly.dayArrow.imageTintList = disabledTint
                        binder.monthly.dayIntervalArrow.imageTintList = disabledTint
                        binder.monthly.weekIntervalInput.apply {
                            isEnabled = true
                            isFocusable = true
                            isFocusableInTouchMode = true
                            isClickable = true
                            isLongClickable = true
                        }

                        binder.monthly.ordinalText.setTextColor(resources.getColor(2131100602))
                        binder.monthly.ordinalArrow.imageTintList = accentTint
                        binder.monthly.weekdayText.setTextColor(resources.getColor(2131100602))
                        binder.monthly.weekdayArrow.imageTintList = accentTint
                        binder.monthly.weekIntervalInput.setTextColor(resources.getColor(2131100602))
                        binder.monthly.weekIntervalArrow.imageTintList = accentTint
                    } else {
                        monthlyDayText = interval.toString()
                        monthlyDayCode = dayVal.toString()
                        monthlyDayId = dayOfMonthCodeToId(monthlyDayCode)
                        dayOfMonthId = dayOfMonthCodeToId(monthlyDayText)
                        binder.monthly.weekdayRadio.isChecked = false
                        binder.monthly.dayRadio.isChecked = true

                        binder.monthly.dayText.text = dayVal.toString()
                        binder.monthly.dayIntervalText.text = interval.toString()
                        // The week interval input is locked while the day-of-month form is active.
                        binder.monthly.weekIntervalInput.apply {
                            isEnabled = false
                            isFocusable = false
                            isFocusableInTouchMode = false
                            isClickable = false
                            isLongClickable = false
                        }
                    }
                }

                "4" -> {
                    val yearly = viewModel.getYearlyModel()
                    selectedType = (taskRecurringHeaderAdapter.items as ArrayList<*>)[3] as ActionResultCollector

                    binder.daily.root.visibility = View.GONE
                    binder.weekly.root.visibility = View.GONE
                    binder.monthly.root.visibility = View.GONE
                    binder.yearly.root.visibility = View.VISIBLE

                    val yrdDay = yearly.yearlyRepeatDay
                    println("::::: args.recurring!!.YRD.toString()" + yrdDay)

                    // yearlyOption 1 restores the month-and-day form; any other value restores the
                    // ordinal, weekday and month form.
                    val yrdType = viewModel.yearlyOption.value!!
                    val yrd = yearly.yearlyRepeatMonth
                    if (yrdType == 1) {
                        // yearlyRepeatMonth 1 with day 14 shows "Feb", sets yearlyMonthId to
                        // 2131362462 and sets yearlyDayOfMonthId to 0, since 14 lies beyond the
                        // twelve days dayOfMonthCodeToId maps.
                        yearlyMonthCode = yrd.toString()
                        yearlyDayCode = yrdDay.toString()
                        val month = monthCodeToName(yearlyMonthCode)
                        yearlyMonthId = monthCodeToId(yearlyMonthCode)
                        yearlyDayOfMonthId = dayOfMonthCodeToId(yearlyDayCode)

                        binder.yearly.weekdayRadio.isChecked = false
                        binder.yearly.dateRadio.isChecked = true

                        binder.yearly.dayInput.setText(yrdDay.toString())
                        binder.yearly.monthText.text = month
                    } else {
                        // yearlyDayCode is emptied because this form has no day of the month.
                        yearlyWeekdayCode = yearly.yearlyRepeatDayMonth.toString()
                        yearlyWeekdayCodeRaw = yearly.yearlyRepeatWeekDay.toString()
                        yearlyMonthCode = yrd.toString()
                        yearlyDayCode = ""
                        val month = monthCodeToName(yearlyMonthCode)
                        val ordinal = ordinalCodeToName(yearlyWeekdayCode)
                        val wday = weekdayCodeToName(yearlyWeekdayCodeRaw)
                        yearlyOrdinalId = ordinalWordToId(ordinal)
                        yearlyWeekdayId = weekdayNameToId(wday)
                        yearlyMonthSelectedId = monthCodeToId(yearlyMonthCode)

                        binder.yearly.weekdayRadio.isChecked = true
                        binder.yearly.dateRadio.isChecked = false

                        binder.yearly.ordinalText.text = ordinal
                        binder.yearly.weekdayText.text = wday
                        binder.yearly.weekMonthText.text = month
                        // As in the monthly weekday form, the date controls are greyed out and
                        // locked, the ordinal, weekday and month controls take the accent colour,
                        // and weekMonthText becomes interactive.
                        binder.yearly.monthText.setTextColor(resources.getColor(2131099859))
                        binder.yearly.dayInput.setTextColor(resources.getColor(2131099859))
                        binder.yearly.monthArrow.imageTintList = disabledTint
                        binder.yearly.dayArrow.imageTintList = disabledTint
                        binder.yearly.dayInput.apply {
                            isEnabled = false
                            isFocusable = false
                            isFocusableInTouchMode = false
                            isClickable = false
                            isLongClickable = false
                        }

                        binder.yearly.ordinalText.setTextColor(resources.getColor(2131100602))
                        binder.yearly.weekdayText.setTextColor(resources.getColor(2131100602))
                        binder.yearly.weekdayArrow.imageTintList = accentTint
                        binder.yearly.ordinalArrow.imageTintList = accentTint
                        binder.yearly.weekMonthText.setTextColor(resources.getColor(2131100602))
                        binder.yearly.weekMonthArrow.imageTintList = accentTint
                        binder.yearly.weekMonthText.apply {
                            isEnabled = true
                            isFocusable = true
                            isFocusableInTouchMode = true
                            isClickable = true
                            isLongClickable = true
                        }
                    }
                }
            }
        }
        // recurrenceLimit is compared as text: "1" restores Until with the date stored in
        // recurrenceUnit, "3" restores For with recurrenceCount, and any other value means no end
        // date.
        if (endModel.recurrenceLimit.toString() == "1") {
            endDateText = endModel.recurrenceUnit.toString()
            endType = 1
            binder.ending.endOptionText.text = "Until"
            binder.ending.detailLayout.visibility = View.VISIBLE
            binder.ending.countInput.visibility = View.GONE
            binder.ending.detailArrow.visibility = View.GONE
            binder.ending.untilDateText.visibility = View.VISIBLE
            binder.ending.untilDateText.text = endModel.recurrenceUnit
            // selectedItemId takes the id of the until-date view, and endOptionId takes the Until
            // item id that handleRepeatItemSelected handles, so the end option popup pre-checks
            // Until.
            selectedItemId = 2131363058
            endOptionId = 2131363059

        } else if (endModel.recurrenceLimit.toString() == "3") {
            endDateText = endModel.recurrenceCount.toString()
            endType = 3
            // A count of 5 gives 2131362493, the id handleRepeatItemSelected also uses for 5;
            // counts above 12 give 0.
            repeatCountId = dayOfMonthCodeToId(endDateText)
            binder.ending.endOptionText.text = "For"
            binder.ending.detailLayout.visibility = View.VISIBLE
            binder.ending.countInput.visibility = View.VISIBLE
            binder.ending.countInput.setText(endModel.recurrenceCount.toString())
            selectedItemId = 2131363054
            endOptionId = 2131363055

        } else {
            // No end date stores the literal "2" in endDateText to match endType 2.
            endDateText = "2"
            endType = 2
            binder.ending.endOptionText.text = "No end date"
            binder.ending.detailLayout.visibility = View.GONE
            selectedItemId = 2131363057
            endOptionId = 2131363057
        }

        // The time fields are set to 23:59:59 and the zone to UTC, and the resulting instant is
        // formatted below.
        val defaultTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            timeZone = TimeZone.getTimeZone("UTC")
        }.time.time

        // Formatting through a UTC clone leaves the shared dateFormat in the device time zone,
        // which handleRepeatItemSelected later uses for the Until option.
        selectedDate = (dateFormat.clone() as SimpleDateFormat).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(defaultTime)

        // Most listeners receive this fragment, and many also receive the section binding and the
        // root view. One class is reused for several views with a different integer each, which
        // tells those instances apart.
        val daily = binder.daily
        daily.everyDayRadio.setOnClickListener(ClickDispatcher(9, this, view))
        val dailyListener = ClickHandler(this, daily, view, 27)
        daily.weekdayRadio.setOnClickListener(dailyListener)
        // These ids belong to the daily radios found in onCreateView, so findViewById on the root
        // reaches the same views as the binding fields.
        view.findViewById<RadioButton>(2131363014)!!.buttonTintList = radioTint
        view.findViewById<RadioButton>(2131362991)!!.buttonTintList = radioTint

        val monthly = binder.monthly
        monthly.dayRadio.setOnClickListener(RecurrenceTypeClickListener(this, monthly, view, 0))
        monthly.weekdayRadio.setOnClickListener(RecurrenceTypeClickListener(this, monthly, view, 1))
        monthly.dayLayout.setOnClickListener(MonthlyRecurringOptionClickListener(monthly, this, 1))
        monthly.dayIntervalLayout.setOnClickListener(MonthlyRecurringOptionClickListener(monthly, this, 2))
        monthly.weekdayLayout.setOnClickListener(MonthlyRecurringOptionClickListener(monthly, this, 3))
        monthly.weekdayText.setOnClickListener(MonthlyRecurringOptionClickListener(monthly, this, 4))
        // The week interval layout gets a listener that receives neither this fragment nor the
        // binding.
        monthly.weekIntervalLayout.setOnClickListener(IndexedClickListener(1))
        monthly.ordinalLayout.setOnClickListener(MonthlyRecurringOptionClickListener(monthly, this, 0))
        monthly.ordinalText.setOnClickListener(MonthlyRecurringOptionClickListener(monthly, this, 5))
        view.findViewById<RadioButton>(2131362995)!!.buttonTintList = radioTint
        view.findViewById<RadioButton>(2131362993)!!.buttonTintList = radioTint

        val yearly = binder.yearly
        yearly.weekdayLayout.setOnClickListener(RecurringOptionClickListener(yearly, this, 3))
        yearly.weekdayText.setOnClickListener(RecurringOptionClickListener(yearly, this, 4))
        yearly.dateRadio.setOnClickListener(YearlyOptionClickListener(this, yearly, view, 0))
        yearly.weekdayRadio.setOnClickListener(YearlyOptionClickListener(this, yearly, view, 1))
        view.findViewById<RadioButton>(2131362996)!!.buttonTintList = radioTint
        view.findViewById<RadioButton>(2131362994)!!.buttonTintList = radioTint
        yearly.monthLayout.setOnClickListener(RecurringOptionClickListener(yearly, this, 5))
        yearly.monthText.setOnClickListener(RecurringOptionClickListener(yearly, this, 6))
        yearly.ordinalLayout.setOnClickListener(RecurringOptionClickListener(yearly, this, 7))
        yearly.ordinalText.setOnClickListener(RecurringOptionClickListener(yearly, this, 0))
        yearly.weekMonthLayout.setOnClickListener(RecurringOptionClickListener(yearly, this, 1))
        yearly.weekMonthText.setOnClickListener(RecurringOptionClickListener(yearly, this, 2))
        view.findViewById<RadioButton>(2131362996)!!.buttonTintList = radioTint

        val ending = binder.ending
        // The end option text, its arrow and the until-date text are clickable; the count input
        // gets no listener here.
        ending.endOptionText.setOnClickListener(RecurringEndDateClickListener(this, ending, 0))
        ending.endOptionArrow.setOnClickListener(RecurringEndDateClickListener(this, ending, 1))
        ending.untilDateText.setOnClickListener(RecurringEndDateClickListener(this, ending, 2))

        // Clear and done share RecurrenceSaveClickListener and differ only in the integer
        // argument.
        binder.clearAction.setOnClickListener(RecurrenceSaveClickListener(this, 0))
        binder.doneAction.setOnClickListener(RecurrenceSaveClickListener(this, 1))
    }

    /**
     * The type id goes to repeatIntervalLiveData, which onViewCreated reads back after a
     * configuration change to pick the section. For Weekly, id 2, the daily, monthly and yearly
     * sections are hidden and only the weekly section is shown.
     */
    fun setRecurringType(type: ActionResultCollector) {
        selectedType = type
        val typeValue = type.id
        viewModel.repeatIntervalLiveData.value = typeValue

        when (typeValue) {
            1 -> {
                binder.monthly.root.visibility = View.GONE
                binder.daily.root.visibility = View.VISIBLE
                binder.weekly.root.visibility = View.GONE
                binder.yearly.root.visibility = View.GONE
            }

            2 -> {
                binder.monthly.root.visibility = View.GONE
                binder.daily.root.visibility = View.GONE
                binder.weekly.root.visibility = View.VISIBLE
                binder.yearly.root.visibility = View.GONE
            }

            3 -> {
                binder.daily.root.visibility = View.GONE
                binder.monthly.root.visibility = View.VISIBLE
                binder.weekly.root.visibility = View.GONE
                binder.yearly.root.visibility = View.GONE
            }

            4 -> {
                binder.daily.root.visibility = View.GONE
                binder.monthly.root.visibility = View.GONE
                binder.weekly.root.visibility = View.GONE
                binder.yearly.root.visibility = View.VISIBLE
            }

            else -> {
                binder.daily.root.visibility = View.GONE
                binder.monthly.root.visibility = View.GONE
                binder.weekly.root.visibility = View.GONE
            }

        }
    }

    /**
     * Builds a new PopupMenu on each call, inflates menuRes into it, pre-checks the item
     * remembered for the anchor and restyles that item's title. Anchors not listed below keep
     * whatever selectedItemId already holds, such as the last picked item.
     */
    fun showRepeatPopup(anchor: View, menuRes: Int) {
        val popup = PopupMenu(context, anchor)
        popupMenu = popup

        popup.menuInflater.inflate(menuRes, popup.menu)

        // The cases are ids of views found in onCreateView: the end option text and arrow, the
        // daily count arrow, the monthly day, interval, ordinal and weekday layouts, the yearly
        // layouts and containers, the end count input, and a weekly container.
        when (anchor.id) {
            2131362437 -> {
                selectedItemId = endOptionId
            }

            2131362765 -> {
                selectedItemId = monthlyDayId
            }

            2131362989 -> {
                selectedItemId = endOptionId
            }

            2131363005 -> {
                selectedItemId = repeatItemId
            }

            2131363018 -> {
                selectedItemId = dayOfMonthId
            }

            2131363020 -> {
                selectedItemId = monthlyDayOfMonthId
            }

            2131363023 -> {
                selectedItemId = monthlyOrdinalId
            }

            2131363029 -> {
                selectedItemId = monthlyWeekdayId
            }

            2131363030 -> {
                selectedItemId = yearlyWeekdayId
            }

            2131363031 -> {
                selectedItemId = yearlyMonthSelectedId
            }

            2131363035 -> {
                selectedItemId = yearlyDayOfMonthId
            }

            2131363037 -> {
                selectedItemId = yearlyOrdinalId
            }

            2131363054 -> {
                selectedItemId = repeatCountId
            }

            2131363473 -> {
                selectedItemId = endCountId
            }

            2131363498 -> {
                selectedItemId = yearlyMonthId
            }

        }

        // Each click goes to a new MenuItemClickHandler together with the anchor, so the handler
        // can tell which popup the item came from.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            MenuItemClickHandler(2, anchor, this).onMenuItemClick(item)
        }

        // When no item has the id, for example 0 from dayOfMonthCodeToId for days above 12,
        // findItem returns null and nothing is checked.
        popup.menu.findItem(selectedItemId)?.isChecked = true
        popup.show()

        // The title is restyled after show with a colour, bold and a 16 dip size across the whole
        // text; clearSpans removes these three span kinds.
        val menuItem = popup.menu.findItem(selectedItemId)
        if (menuItem != null) {
            val title = menuItem.title
            val spannable = SpannableString(title)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        binder.root.context,
                        2131100523
                    )
                ), 0, spannable.length, 0
            )
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The true argument makes 16 a dip value, so the size scales with screen density.
            spannable.setSpan(AbsoluteSizeSpan(16, true), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            menuItem.title = spannable
        }

    }

    /**
     * Serves the popups whose anchor MenuItemClickHandler passes on, and branches only on the item
     * id. Ids it doesn't list only update selectedItemId and repeatItemId.
     */
    fun handleRepeatItemSelected(item: MenuItem) {
        val id = item.itemId
        // selectedItemId keeps the picked id, so the next popup opened from an anchor without its
        // own field pre-checks it.
        selectedItemId = id
        // repeatItemId follows only the count items, so the daily count anchor pre-checks the
        // count that was picked last.
        val countItemIds = intArrayOf(
            2131362887, 2131363426, 2131363361, 2131362503, 2131362493, 2131363197, 2131363158,
            2131362428, 2131362832, 2131363331, 2131362431, 2131363415, 2131363358, 2131362504,
            2131362467, 2131363198, 2131363159, 2131362429, 2131362833, 2131363416, 2131363421,
            2131363425, 2131363424, 2131363419, 2131363418, 2131363423, 2131363422, 2131363417,
            2131363420, 2131363359, 2131363360
        )
        if (id in countItemIds) repeatItemId = id
        item.isChecked = true

        // Asks the host activity to rebuild its options menu; with no attached activity the call
        // is skipped.
        activity?.invalidateOptionsMenu()

        when (selectedItemId) {

            // No end date hides the whole detail area, sets limit 2 with count "0" and pushes the
            // model to the view model.
            2131363057 -> {
                binder.ending.detailArrow.visibility = View.GONE
                binder.ending.untilDateText.visibility = View.GONE
                binder.ending.detailLayout.visibility = View.GONE
                binder.ending.endOptionText.text = "No end date"
                endType = 2
                endModel = endModel.copy(recurrenceLimit = 2L, recurrenceCount = "0")
                viewModel.setEndRecurringModel(endModel)
                endOptionId = 2131363057
            }

            // Until starts at the current date formatted with the shared dateFormat, writes it to
            // selectedDate, endDateText and recurrenceUnit, and hides the count input.
            2131363059 -> {
                binder.ending.untilDateText.visibility = View.VISIBLE
                binder.ending.detailLayout.visibility = View.VISIBLE
                // Setting UTC on the Calendar does not change the instant; the text takes its time
                // zone from dateFormat.
                val calendar = Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val timeInMillis = calendar.time.time
                selectedDate = dateFormat.format(timeInMillis)
                binder.ending.untilDateText.text = dateFormat.format(timeInMillis)
                endDateText = selectedDate
                binder.ending.detailArrow.visibility = View.GONE
                binder.ending.countInput.visibility = View.GONE
                binder.ending.endOptionText.text = "Until"
                endType = 1
                endModel = endModel.copy(recurrenceLimit = 1L, recurrenceUnit = endDateText)
                viewModel.setEndRecurringModel(endModel)
                endOptionId = 2131363059
            }

            // For starts at a count of 3, written both to the model and to the count input so that
            // the two agree.
            2131363055 -> {
                binder.ending.untilDateText.visibility = View.GONE
                binder.ending.countInput.visibility = View.VISIBLE
                binder.ending.detailArrow.visibility = View.GONE
                binder.ending.detailLayout.visibility = View.VISIBLE
                binder.ending.endOptionText.text = "For"
                endType = 3
                endModel = endModel.copy(recurrenceLimit = 3L, recurrenceCount = "3")
                binder.ending.countInput.setText("3")
                viewModel.setEndRecurringModel(endModel)
                endOptionId = 2131363055
            }

            // Items 1 through 31 write the daily count field and endCountText; the anchors with
            // fields of their own are handled by MenuItemClickHandler before this.
            2131362887 -> {
                binder.daily.countInput.setText("1")
                endCountText = "1"
            }

            2131363426 -> {
                binder.daily.countInput.setText("2")
                endCountText = "2"
            }

            2131363361 -> {
                binder.daily.countInput.setText("3")
                endCountText = "3"
            }

            2131362503 -> {
                binder.daily.countInput.setText("4")
                endCountText = "4"
            }

            2131362493 -> {
                binder.daily.countInput.setText("5")
                endCountText = "5"
            }

            2131363197 -> {
                binder.daily.countInput.setText("6")
                endCountText = "6"
            }

            2131363158 -> {
                binder.daily.countInput.setText("7")
                endCountText = "7"
            }

            2131362428 -> {
                binder.daily.countInput.setText("8")
                endCountText = "8"
            }

            2131362832 -> {
                binder.daily.countInput.setText("9")
                endCountText = "9"
            }
            2131363331 -> {
                binder.daily.countInput.setText("10")
                endCountText = "10"
            }
            2131362431 -> {
                binder.daily.countInput.setText("11")
                endCountText = "11"
            }
            2131363415 -> {
                binder.daily.countInput.setText("12")
                endCountText = "12"
            }
            2131363358 -> {
                binder.daily.countInput.setText("13")
                endCountText = "13"
            }
            2131362504 -> {
                binder.daily.countInput.setText("14")
                endCountText = "14"
            }
            2131362467 -> {
                binder.daily.countInput.setText("15")
                endCountText = "15"
            }
            2131363198 -> {
                binder.daily.countInput.setText("16")
                endCountText = "16"
            }
            2131363159 -> {
                binder.daily.countInput.setText("17")
                endCountText = "17"
            }
            2131362429 -> {
                binder.daily.countInput.setText("18")
                endCountText = "18"
            }
            2131362833 -> {
                binder.daily.countInput.setText("19")
                endCountText = "19"
            }
            2131363416 -> {
                binder.daily.countInput.setText("20")
                endCountText = "20"
            }
            2131363421 -> {
                binder.daily.countInput.setText("21")
                endCountText = "21"
            }
            2131363425 -> {
                binder.daily.countInput.setText("22")
                endCountText = "22"
            }
            2131363424 -> {
                binder.daily.countInput.setText("23")
                endCountText = "23"
            }
            2131363419 -> {
                binder.daily.countInput.setText("24")
                endCountText = "24"
            }
            2131363418 -> {
                binder.daily.countInput.setText("25")
                endCountText = "25"
            }
            2131363423 -> {
                binder.daily.countInput.setText("26")
                endCountText = "26"
            }
            2131363422 -> {
                binder.daily.countInput.setText("27")
                endCountText = "27"
            }
            2131363417 -> {
                binder.daily.countInput.setText("28")
                endCountText = "28"
            }
            2131363420 -> {
                binder.daily.countInput.setText("29")
                endCountText = "29"
            }
            2131363359 -> {
                binder.daily.countInput.setText("30")
                endCountText = "30"
            }
            2131363360 -> {
                binder.daily.countInput.setText("31")
                endCountText = "31"
            }
        }

    }

    /**
     * Converters between the string codes stored in the models, display names and menu item ids;
     * none of them touches a fragment instance.
     */
    companion object {

        /**
         * Removes every ForegroundColorSpan, StyleSpan and AbsoluteSizeSpan across the whole text,
         * the three kinds showRepeatPopup adds to the highlighted title; other span kinds stay.
         */
        @JvmStatic
        fun clearSpans(spannable: SpannableString) {
            spannable.getSpans(0, spannable.length, ForegroundColorSpan::class.java).forEach {
                spannable.removeSpan(it)
            }
            spannable.getSpans(0, spannable.length, StyleSpan::class.java).forEach {
                spannable.removeSpan(it)
            }
            spannable.getSpans(0, spannable.length, AbsoluteSizeSpan::class.java).forEach {
                spannable.removeSpan(it)
            }
        }

        /**
         * Months are zero based: "0" gives 2131362611 and "11" gives 2131362319. Unknown codes
         * fall back to the id for "0".
         */
        @JvmStatic
        fun monthCodeToId(selectedMRWD: String): Int {
            return when (selectedMRWD) {
                "0" -> 2131362611
                "1" -> 2131362462
                "2" -> 2131362701
                "3" -> 2131362062
                "4" -> 2131362731
                "5" -> 2131362615
                "6" -> 2131362612
                "7" -> 2131362100
                "8" -> 2131363154
                "9" -> 2131362875
                "10" -> 2131362873
                "11" -> 2131362319
                else -> 2131362611
            }
        }

        /**
         * Maps "1" to "Sun" through "7" to "Sat"; any other code, including the "-1" defaults,
         * gives an empty name.
         */
        @JvmStatic
        fun weekdayCodeToName(selectedYRM: String): String {
            return when (selectedYRM) {
                "1" -> "Sun"
                "2" -> "Mon"
                "3" -> "Tue"
                "4" -> "Wed"
                "5" -> "Thu"
                "6" -> "Fri"
                "7" -> "Sat"
                else -> ""
            }
        }

        /**
         * Zero based like monthCodeToId, so "1" gives "Feb"; unknown codes give an empty string.
         */
        @JvmStatic
        fun monthCodeToName(selectedYRM: String): String {
            return when (selectedYRM) {
                "0" -> "Jan"
                "1" -> "Feb"
                "2" -> "Mar"
                "3" -> "Apr"
                "4" -> "May"
                "5" -> "Jun"
                "6" -> "Jul"
                "7" -> "Aug"
                "8" -> "Sep"
                "9" -> "Oct"
                "10" -> "Nov"
                "11" -> "Dec"
                else -> ""
            }
        }

        /**
         * Only "1" to "12" are mapped, and any other value gives 0. The twelve ids are the first
         * twelve count item ids in handleRepeatItemSelected, so a count of 4 pre-checks the item
         * that sets 4.
         */
        @JvmStatic
        fun dayOfMonthCodeToId(selectedDay: String): Int {
            return when (selectedDay) {
                "1" -> 2131362887
                "2" -> 2131363426
                "3" -> 2131363361
                "4" -> 2131362503
                "5" -> 2131362493
                "6" -> 2131363197
                "7" -> 2131363158
                "8" -> 2131362428
                "9" -> 2131362832
                "10" -> 2131363331
                "11" -> 2131362431
                "12" -> 2131363415
                else -> 0
            }
        }

        /**
         * Codes "1" to "4" give First to Fourth and "5" gives Last; other codes give an empty
         * string.
         */
        @JvmStatic
        fun ordinalCodeToName(
            selectedYRM: String
        ): String {
            return when (selectedYRM) {
                "1" -> "First"
                "2" -> "Second"
                "3" -> "Third"
                "4" -> "Fourth"
                "5" -> "Last"
                else -> ""
            }
        }

        /**
         * Matching ignores case by lowercasing in the default locale, so "Second" and "second"
         * give the same id. Unknown words, including the empty string from ordinalCodeToName, fall
         * back to the first-ordinal id.
         */
        @JvmStatic
        fun ordinalWordToId(word: String): Int {
            return when (word.lowercase(Locale.getDefault())) {
                "first" -> 2131362487
                "second" -> 2131363133
                "third" -> 2131363357
                "fourth" -> 2131362505
                "last" -> 2131362629
                else -> 2131362487
            }
        }

        /**
         * Takes the three-letter names weekdayCodeToName produces, ignoring case; for example,
         * "Wed" gives 2131363472. Any other name gets 2131362487.
         */
        @JvmStatic
        fun weekdayNameToId(name: String): Int {
            return when (name.lowercase(Locale.getDefault())) {
                "mon" -> 2131362757
                "tue" -> 2131363408
                "wed" -> 2131363472
                "thu" -> 2131361808
                "fri" -> 2131362509
                "sat" -> 2131363096
                "sun" -> 2131363265
                else -> 2131362487
            }
        }

    }


}
