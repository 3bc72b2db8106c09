/*
 * Handles taps on popup menu items for three different screens, choosing what to do from an
 * integer kind fixed at construction. Kind 0 acts on one comment: it deletes it after a
 * confirmation dialog, copies its text, or copies a link to it. Kind 1 turns a chosen reminder
 * option into a day count and writes it to the reminder sheet's model. Any other kind fills in
 * recurrence settings on a task recurrence sheet, routing by the id of the view the menu was
 * anchored to and writing the choice into the sheet's fields, its views and its view model. The
 * source and target objects are cast on every click, so the caller must pair them with the
 * matching kind.
 */
package app.comments.nav

import account.flows.AuthManager
import android.app.Dialog
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.PopupMenu
import android.widget.Toast
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import util.UtilCodes
import androidx.lifecycle.viewModelScope
import app.comments.viewmodel.DeleteCommentCoroutine
import kotlinx.coroutines.launch
import databinding.FragmentReminderBottomSheetBinding

/**
 * One instance serves one popup menu. The caller builds it with the kind and the two context
 * objects and registers it as the menu's item click listener; PopupMenu then calls onMenuItemClick
 * once per tapped item.
 */
public class MenuItemClickHandler : PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch in onMenuItemClick: 0 for comment actions, 1 for reminder offsets, and
     * any other value, negative ones included, for the recurrence pickers.
     */
    @JvmField
    val kind: Int
    /**
     * source and target are typed Any? and cast only when a click arrives. For kind 0 they must be
     * a CommentsListFragment and the Comment being acted on. For kind 1 they must be a
     * ReminderBottomSheetFragment and its FragmentReminderBottomSheetBinding. Otherwise they must
     * be the anchor View and a TaskRecurringBottomSheet. A mismatched or null value is not caught
     * here and throws at the first click.
     */
    @JvmField
    val source: Any?
    @JvmField
    val target: Any?

    public constructor(kind: Int, source: Any?, target: Any?) {
        // All three are vals set only here, so one handler keeps acting on the same fragment,
        // comment, sheet or binding for its whole life.
        this.kind = kind
        this.source = source
        this.target = target
    }

    /**
     * Returns true when the tap was handled. Kind 0 returns false for any item id other than its
     * three comment actions, so PopupMenu treats the event as unhandled. Kind 1 and the recurrence
     * branch return true for every item, even one whose id or title matches none of the cases
     * below.
     */
    public override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // 0: comment actions, 1: reminder offset, otherwise: recurrence pickers
        when (kind) {
            // Both casts run before the item id is checked, so a wrong source or target throws
            // even for items this branch would otherwise ignore.
            0 -> {
                val fragment = source as CommentsListFragment
                val comment = target as Comment
                when (menuItem.itemId) {
                    R.id.action_delete_comment -> {
                        // The dialog is built from the fragment's context. requireContext throws
                        // IllegalStateException if the fragment is no longer attached when the
                        // item is tapped.
                        val dialog = Dialog(fragment.requireContext())
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // Together with setCanceledOnTouchOutside(false) below, this stops back
                        // presses and outside taps from closing the dialog. The only ways out are
                        // the cancel and delete views wired below.
                        dialog.setCancelable(false)
                        dialog.setContentView(R.layout.dialog_delete_confirmation)
                        val window = dialog.window
                        window?.let {
                            // The dialog's window may be null, in which case styling is skipped
                            // and the dialog is still shown.
                            UtilCodes.applyWindowStyle(0, it)
                        }
                        // requireViewById throws IllegalArgumentException if the layout lacks the
                        // id, so dialog_delete_confirmation must contain both of these views.
                        val deleteDialog: MaterialTextView = dialog.requireViewById(R.id.delete_dialog)
                        val cancelbtn: MaterialTextView = dialog.requireViewById(R.id.cancelBtnDeleteDialog)
                        cancelbtn.setOnClickListener { dialog.dismiss() }
                        // The delete runs as DeleteCommentCoroutine inside the view model's scope,
                        // so launch returns at once and the dialog closes without waiting for it.
                        // The work outlives the dialog and stops only when viewModelScope is
                        // cancelled, which happens when the view model is cleared.
                        deleteDialog.setOnClickListener {
                                fragment.viewModel.viewModelScope.launch(block = DeleteCommentCoroutine(fragment.viewModel, comment))
                                dialog.dismiss()
                        }
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        // true only tells PopupMenu the click was consumed. The deletion has not
                        // happened yet and does not happen at all if the user taps cancel.
                        return true
                    }
                    R.id.action_copy_comment -> {
                        // The text is copied only when the fragment still has a context;
                        // comment.text is copied as it stands.
                        fragment.context?.let {
                            ToDoApplication.copyToClipboard(it, comment.text)
                        }
                        Toast.makeText(fragment.requireContext(), R.string.comment_text_copied, Toast.LENGTH_SHORT).show()
                        // The map holds a single entry whose value is the string "true", not a
                        // Boolean, and it is passed together with the label string to a_2.a.
                        val params = HashMap<String,String>()
                        params.put("Comment_Text_Copied", "true")
                        android.support.v4.media.session.a_2.a("Comment_text_copied-Comments", params)
                        return true
                    }

                    // Works like the text copy, but the clipboard receives a permalink built from
                    // the view model's task and project ids and the comment's id.
                    R.id.action_copy_comment_link -> {
                        fragment.context?.let {
                            val model = fragment.viewModel
                            // If the view model's currentZuid equals the signed-in user's zuid,
                            // the link uses "viewSelfData"; otherwise it uses "viewGroupEntity".
                            // With no signed-in user the safe call yields null, so the result is
                            // "viewSelfData" only when currentZuid is null as well.
                            val viewType = if (model.currentZuid == AuthManager.getCurrentUser()?.zuid) "viewSelfData" else "viewGroupEntity"
                            // The link has the form prefix + "/zm/#task/tab/" + taskId + "/" +
                            // projectId + "/3/" + viewType + "/" + commentId, where the prefix is
                            // held in d_2.todoBaseUrl. For example, taskId 42, projectId 7 and comment id 9
                            // give "<prefix>/zm/#task/tab/42/7/3/viewSelfData/9". A null id is
                            // written as the text "null".
                            ToDoApplication.copyToClipboard(it, com.bumptech.glide.d_2.todoBaseUrl + "/zm/#task/tab/" + model.taskId + "/" + model.projectId + "/3/" + viewType + "/" + comment.id)
                    }
                    // This sits outside the context?.let block, so the toast is shown whether or
                    // not the link was copied.
                    Toast.makeText(fragment.requireContext(), R.string.comment_permalink_copied, Toast.LENGTH_SHORT).show()
                    // Follows the same pattern as the text-copy branch, with a different key and
                    // label passed to a_2.a.
                    val params = HashMap<String,String>()
                    params.put("Comment_Permalink_Copied", "true")
                    android.support.v4.media.session.a_2.a("Comment_permalink_copied-Comments", params)
                    return true
                }  }
                // Reached for any item id other than the three comment actions.
                return false
            }
            1 -> {
                // Shows the chosen option's title in the sheet and stores a day count derived from
                // the item id.
                val reminderFragment = source as ReminderBottomSheetFragment
                val binding = target as FragmentReminderBottomSheetBinding
                // The menu title may carry spans used to render the popup. SpannableString copies
                // the text together with its spans, so the removals below change only this copy
                // and leave the menu item's title as it was.
                val title = SpannableString(menuItem.title)
                // Three passes remove foreground colour spans, typeface style spans and absolute
                // size spans, in that order; any other span type stays. getSpans returns an empty
                // array when there are none, so a plain title skips every loop.
                var spans: Array<out Any> = title.getSpans(0, title.length, ForegroundColorSpan::class.java)!!
                var index = 0
                while (index < spans.size) {
                    // getSpans returned its own array, so removing each span from the text while
                    // walking it does not change the array being walked.
                    title.removeSpan(spans[index] as ForegroundColorSpan)
                    index += 1
                }
                // The spans variable is typed Array<out Any>, which lets it hold each of the three
                // span-type arrays in turn; the cast inside each loop restores the concrete type
                // for removeSpan.
                spans = title.getSpans(0, title.length, StyleSpan::class.java)!!
                index = 0
                while (index < spans.size) {
                    title.removeSpan(spans[index] as StyleSpan)
                    index += 1
                }
                spans = title.getSpans(0, title.length, AbsoluteSizeSpan::class.java)!!
                index = 0
                while (index < spans.size) {
                    title.removeSpan(spans[index] as AbsoluteSizeSpan)
                    index += 1
                }
                // The title is set before the day count is worked out, so it shows even for an
                // item id that matches none of the cases below.
                binding.daysText.text = title
                // days starts at 0 and keeps that value for any item id not listed in the when, so
                // an unknown item stores a zero-day offset.
                var days = 0
                // Each listed item id maps to one fixed count: 1 to 6, 10, 20 or 30. The ids do
                // not rise with the day counts, so a new option needs its own case rather than an
                // extended range.
                when (menuItem.itemId) {
                    2131362302 -> {
                        days = 1
                    }
                    2131362303 -> {
                        days = 10
                    }
                    2131362304 -> {
                        days = 2
                    }
                    2131362305 -> {
                        days = 20
                    }
                    2131362306 -> {
                        days = 3
                    }
                    2131362307 -> {
                        days = 30
                    }
                    2131362308 -> {
                        days = 4
                    }
                    2131362309 -> {
                        days = 5
                    }
                    2131362310 -> {
                        days = 6
                    }
                }

                // The count goes into the fragment's daysBefore first and is then read back from
                // it, so whatever daysBefore holds after this assignment is what reaches the
                // model.
                reminderFragment.daysBefore = days
                val reminderModel = reminderFragment.reminderModel
                val reminderDays = reminderFragment.daysBefore.toLong()
                // Converted to Long before it is written to reminderId; for example, the option
                // mapped to 10 days writes 10L.
                reminderModel.reminderId.value = reminderDays

                return true
            }
            else -> {
                // the anchor view tells which recurrence field the menu belongs to
                val anchor = source as View
                // From here on, the sheet is updated through its fields, its binding and its view
                // model. binding is force-unwrapped wherever it is used, so the sheet's view must
                // still exist when a recurrence item is tapped.
                val sheet = target as TaskRecurringBottomSheet
                // After these three writes, selectedItemId and repeatCountId both hold the tapped
                // item's id, which the when below switches on.
                if (anchor.id == 2131363054) {
                    sheet.selectedItemId = sheet.repeatCountId
                    sheet.selectedItemId = menuItem.itemId
                    sheet.repeatCountId = menuItem.itemId
                    // Marks the item as checked, then asks the host activity, if the sheet has
                    // one, to rebuild its options menu. A sheet with no activity skips the
                    // rebuild.
                    menuItem.setChecked(true)
                    val activity = sheet.activity
                    if (activity != null) {
                        activity.invalidateOptionsMenu()
                    }

                    // Each listed item id writes one count, from 1 to 31, as text to both
                    // countInput and endDateText. For example, the id whose case sets 8 leaves
                    // countInput showing "8" and endDateText holding "8". An unlisted id leaves
                    // both unchanged.
                    when (sheet.selectedItemId) {
                        2131362428 -> {
                            sheet.binding!!.ending.countInput.setText(8.toString())
                            sheet.endDateText = 8.toString()
                        }
                        2131362429 -> {
                            sheet.binding!!.ending.countInput.setText(18.toString())
                            sheet.endDateText = 18.toString()
                        }
                        2131362431 -> {
                            sheet.binding!!.ending.countInput.setText(11.toString())
                            sheet.endDateText = 11.toString()
                        }
                        2131362467 -> {
                            sheet.binding!!.ending.countInput.setText(15.toString())
                            sheet.endDateText = 15.toString()
                        }
                        2131362493 -> {
                            sheet.binding!!.ending.countInput.setText(5.toString())
                            sheet.endDateText = 5.toString()
                        }
                        2131362503 -> {
                            sheet.binding!!.ending.countInput.setText(4.toString())
                            sheet.endDateText = 4.toString()
                        }
                        2131362504 -> {
                            sheet.binding!!.ending.countInput.setText(14.toString())
                            sheet.endDateText = 14.toString()
                        }
                        2131362832 -> {
                            sheet.binding!!.ending.countInput.setText(9.toString())
                            sheet.endDateText = 9.toString()
                        }
                        2131362833 -> {
                            sheet.binding!!.ending.countInput.setText(19.toString())
                            sheet.endDateText = 19.toString()
                        }
                        2131362887 -> {
                            sheet.binding!!.ending.countInput.setText(1.toString())
                            sheet.endDateText = 1.toString()
                        }
                        2131363158 -> {
                            sheet.binding!!.ending.countInput.setText(7.toString())
                            sheet.endDateText = 7.toString()
                        }
                        2131363159 -> {
                            sheet.binding!!.ending.countInput.setText(17.toString())
                            sheet.endDateText = 17.toString()
                        }
                        2131363197 -> {
                            sheet.binding!!.ending.countInput.setText(6.toString())
                            sheet.endDateText = 6.toString()
                        }
                        2131363198 -> {
                            sheet.binding!!.ending.countInput.setText(16.toString())
                            sheet.endDateText = 16.toString()
                        }
                        2131363331 -> {
                            sheet.binding!!.ending.countInput.setText(10.toString())
                            sheet.endDateText = 10.toString()
                        }
                        2131363358 -> {
                            sheet.binding!!.ending.countInput.setText(13.toString())
                            sheet.endDateText = 13.toString()
                        }
                        2131363359 -> {
                            sheet.binding!!.ending.countInput.setText(30.toString())
                            sheet.endDateText = 30.toString()
                        }
                        2131363360 -> {
                            sheet.binding!!.ending.countInput.setText(31.toString())
                            sheet.endDateText = 31.toString()
                        }
                        2131363361 -> {
                            sheet.binding!!.ending.countInput.setText(3.toString())
                            sheet.endDateText = 3.toString()
                        }
                        2131363415 -> {
                            sheet.binding!!.ending.countInput.setText(12.toString())
                            sheet.endDateText = 12.toString()
                        }
                        2131363416 -> {
                            sheet.binding!!.ending.countInput.setText(20.toString())
                            sheet.endDateText = 20.toString()
                        }
                        2131363417 -> {
                            sheet.binding!!.ending.countInput.setText(28.toString())
                            sheet.endDateText = 28.toString()
                        }
                        2131363418 -> {
                            sheet.binding!!.ending.countInput.setText(25.toString())
                            sheet.endDateText = 25.toString()
                        }
                        2131363419 -> {
                            sheet.binding!!.ending.countInput.setText(24.toString())
                            sheet.endDateText = 24.toString()
                        }
                        2131363420 -> {
                            sheet.binding!!.ending.countInput.setText(29.toString())
                            sheet.endDateText = 29.toString()
                        }
                        2131363421 -> {
                            sheet.binding!!.ending.countInput.setText(21.toString())
                            sheet.endDateText = 21.toString()
                        }
                        2131363422 -> {
                            sheet.binding!!.ending.countInput.setText(27.toString())
                            sheet.endDateText = 27.toString()
                        }
                        2131363423 -> {
                            sheet.binding!!.ending.countInput.setText(26.toString())
                            sheet.endDateText = 26.toString()
                        }
                        2131363424 -> {
                            sheet.binding!!.ending.countInput.setText(23.toString())
                            sheet.endDateText = 23.toString()
                        }
                        2131363425 -> {
                            sheet.binding!!.ending.countInput.setText(22.toString())
                            sheet.endDateText = 22.toString()
                        }
                        2131363426 -> {
                            sheet.binding!!.ending.countInput.setText(2.toString())
                            sheet.endDateText = 2.toString()
                        }
                    }
                } else if (anchor.id == 2131362437) {
                    // The previous endOptionId is put into selectedItemId, and the rest of the
                    // work is left to handleRepeatItemSelected with the tapped item.
                    sheet.selectedItemId = sheet.endOptionId
                    sheet.handleRepeatItemSelected(menuItem)
                } else if (anchor.id == 2131362765) {
                    // Like the repeat-count picker, this copies the old monthlyDayId into
                    // selectedItemId and then overwrites both with the tapped item's id.
                    sheet.selectedItemId = sheet.monthlyDayId
                    sheet.monthlyDayId = menuItem.itemId
                    sheet.selectedItemId = menuItem.itemId
                    menuItem.setChecked(true)
                    val activity = sheet.activity
                    if (activity != null) {
                        activity.invalidateOptionsMenu()
                    }

                    val binding = sheet.binding!!
                    val dayTitle = SpannableString(menuItem.title)
                    // Span stripping here goes through the sheet class's clearSpans helper instead
                    // of the inline loops used by the reminder branch.
                    TaskRecurringBottomSheet.clearSpans(dayTitle)
                    binding.monthly.dayText.setText(dayTitle)
                    // The displayed text has its spans cleared, but monthlyDayCode holds the plain
                    // title string.
                    sheet.monthlyDayCode = menuItem.title.toString()
                    // copy keeps every other field of the monthly model and changes only
                    // monthlyRepeatDay. The read and the write are separate calls, so a change
                    // made to the model between them would be overwritten.
                    val monthlyModel = sheet.viewModel.getMonthlyModel().copy(monthlyRepeatDay = sheet.monthlyDayCode)
                    sheet.viewModel.setMonthlyModel(monthlyModel)
                } else if (anchor.id == 2131363018) {
                    // Follows the same sequence as the monthly day picker, but for dayOfMonthId:
                    // it records the choice, checks the item, rebuilds the menu and shows the
                    // span-cleared title.
                    sheet.selectedItemId = sheet.dayOfMonthId
                    sheet.selectedItemId = menuItem.itemId
                    sheet.dayOfMonthId = menuItem.itemId
                    menuItem.setChecked(true)
                    val activity = sheet.activity
                    if (activity != null) {
                        activity.invalidateOptionsMenu()
                    }

                    val binding = sheet.binding!!
                    val dayTitle = SpannableString(menuItem.title)
                    TaskRecurringBottomSheet.clearSpans(dayTitle)
                    binding.monthly.dayIntervalText.setText(dayTitle)
                    sheet.monthlyDayText = menuItem.title.toString()
                    val monthlyModel = sheet.viewModel.getMonthlyModel().copy(taskId = sheet.monthlyDayText.toLong())
                    sheet.viewModel.setMonthlyModel(monthlyModel)
                } else {
                    if (anchor.id == 2131363023) {
                        // The tapped item's title is matched exactly and case-sensitively below,
                        // so the menu titles must be exactly the five English words listed.
                        sheet.selectedItemId = sheet.monthlyOrdinalId
                        sheet.selectedItemId = menuItem.itemId
                        sheet.monthlyOrdinalId = menuItem.itemId
                        menuItem.setChecked(true)
                        val activity = sheet.activity
                        if (activity != null) {
                            activity.invalidateOptionsMenu()
                        }

                        val binding = sheet.binding!!
                        // "First" through "Fourth" map to "1" through "4", and "Last" maps to "5".
                        // A title outside these five leaves monthlyOrdinalCode and ordinalText
                        // unchanged, yet the model below is still rewritten with the existing
                        // code.
                        when (menuItem.title.toString()) {
                            "First" -> {
                                sheet.monthlyOrdinalCode = "1"
                                binding.monthly.ordinalText.setText("First")
                            }
                            "Last" -> {
                                sheet.monthlyOrdinalCode = "5"
                                binding.monthly.ordinalText.setText("Last")
                            }
                            "Second" -> {
                                sheet.monthlyOrdinalCode = "2"
                                binding.monthly.ordinalText.setText("Second")
                            }
                            "Third" -> {
                                sheet.monthlyOrdinalCode = "3"
                                binding.monthly.ordinalText.setText("Third")
                            }
                            "Fourth" -> {
                                sheet.monthlyOrdinalCode = "4"
                                binding.monthly.ordinalText.setText("Fourth")
                            }
                        }

                        // monthlyRepeatMode receives the ordinal code; for example, choosing
                        // "Third" stores "3".
                        val monthlyModel = sheet.viewModel.getMonthlyModel().copy(monthlyRepeatMode = sheet.monthlyOrdinalCode)
                        sheet.viewModel.setMonthlyModel(monthlyModel)
                    } else {
                        if (anchor.id == 2131363029) {
                            // Unlike the pickers above, selectedItemId is set straight to the
                            // tapped id without first taking the previous monthlyWeekdayId.
                            sheet.selectedItemId = menuItem.itemId
                            sheet.monthlyWeekdayId = menuItem.itemId
                            menuItem.setChecked(true)
                            val activity = sheet.activity
                            if (activity != null) {
                                activity.invalidateOptionsMenu()
                            }

                            val binding = sheet.binding!!
                            // Weekdays are numbered starting at Sunday: "Sun" gives "1", "Wed"
                            // gives "4" and "Sat" gives "7". An unmatched title leaves both the
                            // code and the text unchanged.
                            when (menuItem.title.toString()) {
                                "Sun" -> {
                                    sheet.monthlyWeekdayCode = "1"
                                    binding.monthly.weekdayText.setText("Sun")
                                }
                                "Mon" -> {
                                    sheet.monthlyWeekdayCode = "2"
                                    binding.monthly.weekdayText.setText("Mon")
                                }
                                "Tue" -> {
                                    sheet.monthlyWeekdayCode = "3"
                                    binding.monthly.weekdayText.setText("Tue")
                                }
                                "Wed" -> {
                                    sheet.monthlyWeekdayCode = "4"
                                    binding.monthly.weekdayText.setText("Wed")
                                }
                                "Thu" -> {
                                    sheet.monthlyWeekdayCode = "5"
                                    binding.monthly.weekdayText.setText("Thu")
                                }
                                "Fri" -> {
                                    sheet.monthlyWeekdayCode = "6"
                                    binding.monthly.weekdayText.setText("Fri")
                                }
                                "Sat" -> {
                                    sheet.monthlyWeekdayCode = "7"
                                    binding.monthly.weekdayText.setText("Sat")
                                }
                            }

                            val monthlyModel = sheet.viewModel.getMonthlyModel().copy(monthlyRepeatWeekDay = sheet.monthlyWeekdayCode)
                            sheet.viewModel.setMonthlyModel(monthlyModel)
                        } else {
                            if (anchor.id == 2131363473) {
                                // The title goes to intervalInput and endCountText as given. No
                                // view model update happens on this path.
                                sheet.selectedItemId = menuItem.itemId
                                sheet.endCountId = menuItem.itemId
                                menuItem.setChecked(true)
                                val activity = sheet.activity
                                if (activity != null) {
                                    activity.invalidateOptionsMenu()
                                }

                                val binding = sheet.binding!!
                                binding.weekly.intervalInput.setText(menuItem.title)
                                sheet.endCountText = menuItem.title.toString()
                            } else {
                                if (anchor.id == 2131363498) {
                                    // The month is shown from the span-cleared title;
                                    // yearlyMonthCode is then chosen from the plain title text.
                                    sheet.selectedItemId = menuItem.itemId
                                    sheet.yearlyMonthId = menuItem.itemId
                                    menuItem.setChecked(true)
                                    val activity = sheet.activity
                                    if (activity != null) {
                                        activity.invalidateOptionsMenu()
                                    }

                                    val binding = sheet.binding!!
                                    val monthTitle = SpannableString(menuItem.title)
                                    TaskRecurringBottomSheet.clearSpans(monthTitle)
                                    binding.yearly.monthText.setText(monthTitle)
                                    // Months are numbered from zero: "Jan" gives "0", "Jun" gives
                                    // "5" and "Dec" gives "11". An unmatched title still shows but
                                    // keeps the previous yearlyMonthCode, which is then written to
                                    // the model.
                                    when (menuItem.title.toString()) {
                                        "Jan" -> {
                                            sheet.yearlyMonthCode = "0"
                                        }
                                        "Feb" -> {
                                            sheet.yearlyMonthCode = "1"
                                        }
                                        "Mar" -> {
                                            sheet.yearlyMonthCode = "2"
                                        }
                                        "Apr" -> {
                                            sheet.yearlyMonthCode = "3"
                                        }
                                        "May" -> {
                                            sheet.yearlyMonthCode = "4"
                                        }
                                        "Jun" -> {
                                            sheet.yearlyMonthCode = "5"
                                        }
                                        "Jul" -> {
                                            sheet.yearlyMonthCode = "6"
                                        }
                                        "Aug" -> {
                                            sheet.yearlyMonthCode = "7"
                                        }
                                        "Sep" -> {
                                            sheet.yearlyMonthCode = "8"
                                        }
                                        "Oct" -> {
                                            sheet.yearlyMonthCode = "9"
                                        }
                                        "Nov" -> {
                                            sheet.yearlyMonthCode = "10"
                                        }
                                        "Dec" -> {
                                            sheet.yearlyMonthCode = "11"
                                        }
                                    }

                                    val yearlyModel = sheet.viewModel.getYearlyModel().copy(yearlyRepeatMonth = sheet.yearlyMonthCode)
                                    sheet.viewModel.setYearlyModel(yearlyModel)
                                } else {
                                    if (anchor.id == 2131363035) {
                                        // The title is used both as the displayed day and as
                                        // yearlyRepeatDay, kept as a string with no parsing.
                                        sheet.selectedItemId = sheet.yearlyDayOfMonthId
                                        sheet.selectedItemId = menuItem.itemId
                                        sheet.yearlyDayOfMonthId = menuItem.itemId
                                        menuItem.setChecked(true)
                                        val activity = sheet.activity
                                        if (activity != null) {
                                            activity.invalidateOptionsMenu()
                                        }

                                        val binding = sheet.binding!!
                                        binding.yearly.dayInput.setText(menuItem.title)
                                        sheet.yearlyDayCode = menuItem.title.toString()
                                        val yearlyModel = sheet.viewModel.getYearlyModel()
                                        val updatedModel = yearlyModel.copy(yearlyRepeatDay = sheet.yearlyDayCode)
                                        sheet.viewModel.setYearlyModel(updatedModel)
                                    } else {
                                        if (anchor.id == 2131363037) {
                                            // The ordinal chosen here is kept in yearlyWeekdayCode
                                            // and written to the model as yearlyRepeatDayMonth.
                                            sheet.selectedItemId = menuItem.itemId
                                            sheet.yearlyOrdinalId = menuItem.itemId
                                            menuItem.setChecked(true)
                                            val activity = sheet.activity
                                            if (activity != null) {
                                                activity.invalidateOptionsMenu()
                                            }

                                            val binding = sheet.binding!!
                                            val ordinalTitle = menuItem.title
                                            // show at most the first four characters until the choice is matched below
                                            binding.yearly.ordinalText.setText(if (ordinalTitle != null) ordinalTitle.subSequence(0, minOf(4, ordinalTitle.length)) else null)
                                            // Uses the same mapping as the monthly ordinal picker,
                                            // with "Last" as "5". For example, "Second" stores "2"
                                            // and its full text replaces the shortened text set
                                            // just above; an unmatched title keeps the shortened
                                            // text.
                                            when (menuItem.title.toString()) {
                                                "First" -> {
                                                    sheet.yearlyWeekdayCode = "1"
                                                    binding.yearly.ordinalText.setText("First")
                                                }
                                                "Last" -> {
                                                    sheet.yearlyWeekdayCode = "5"
                                                    binding.yearly.ordinalText.setText("Last")
                                                }
                                                "Second" -> {
                                                    sheet.yearlyWeekdayCode = "2"
                                                    binding.yearly.ordinalText.setText("Second")
                                                }
                                                "Third" -> {
                                                    sheet.yearlyWeekdayCode = "3"
                                                    binding.yearly.ordinalText.setText("Third")
                                                }
                                                "Fourth" -> {
                                                    sheet.yearlyWeekdayCode = "4"
                                                    binding.yearly.ordinalText.setText("Fourth")
                                                }
                                            }

                                            val yearlyModel = sheet.viewModel.getYearlyModel().copy(yearlyRepeatDayMonth = sheet.yearlyWeekdayCode)
                                            sheet.viewModel.setYearlyModel(yearlyModel)
                                        } else {
                                            if (anchor.id == 2131363030) {
                                                // Weekdays use the same Sunday-first numbering as
                                                // the monthly weekday picker, but the code is kept
                                                // in yearlyWeekdayCodeRaw and written as
                                                // yearlyRepeatWeekDay.
                                                sheet.selectedItemId = menuItem.itemId
                                                sheet.yearlyWeekdayId = menuItem.itemId
                                                menuItem.setChecked(true)
                                                val activity = sheet.activity
                                                if (activity != null) {
                                                    activity.invalidateOptionsMenu()
                                                }

                                                val binding = sheet.binding!!
                                                when (menuItem.title.toString()) {
                                                    "Sun" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "1"
                                                        binding.yearly.weekdayText.setText("Sun")
                                                    }
                                                    "Mon" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "2"
                                                        binding.yearly.weekdayText.setText("Mon")
                                                    }
                                                    "Tue" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "3"
                                                        binding.yearly.weekdayText.setText("Tue")
                                                    }
                                                    "Wed" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "4"
                                                        binding.yearly.weekdayText.setText("Wed")
                                                    }
                                                    "Thu" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "5"
                                                        binding.yearly.weekdayText.setText("Thu")
                                                    }
                                                    "Fri" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "6"
                                                        binding.yearly.weekdayText.setText("Fri")
                                                    }
                                                    "Sat" -> {
                                                        sheet.yearlyWeekdayCodeRaw = "7"
                                                        binding.yearly.weekdayText.setText("Sat")
                                                    }
                                                }

                                                val yearlyModel = sheet.viewModel.getYearlyModel().copy(yearlyRepeatWeekDay = sheet.yearlyWeekdayCodeRaw)
                                                sheet.viewModel.setYearlyModel(yearlyModel)
                                            } else {
                                                if (anchor.id == 2131363031) {
                                                    // Shares yearlyMonthCode and yearlyRepeatMonth with
                                                    // the yearly month picker above, so whichever of the
                                                    // two was used last decides the stored month.
                                                    sheet.selectedItemId = menuItem.itemId
                                                    sheet.yearlyMonthSelectedId = menuItem.itemId
                                                    menuItem.setChecked(true)
                                                    val activity = sheet.activity
                                                    if (activity != null) {
                                                        activity.invalidateOptionsMenu()
                                                    }

                                                    val binding = sheet.binding!!
                                                    val monthView = binding.yearly.weekMonthText
                                                    // The raw title is shown first. A matched month then
                                                    // replaces it with plain text of the same name,
                                                    // dropping any spans, while an unmatched title keeps
                                                    // the raw text.
                                                    monthView.setText(menuItem.title)
                                                    when (menuItem.title.toString()) {
                                                        "Jan" -> {
                                                            sheet.yearlyMonthCode = "0"
                                                            monthView.setText("Jan")
                                                        }
                                                        "Feb" -> {
                                                            sheet.yearlyMonthCode = "1"
                                                            monthView.setText("Feb")
                                                        }
                                                        "Mar" -> {
                                                            sheet.yearlyMonthCode = "2"
                                                            monthView.setText("Mar")
                                                        }
                                                        "Apr" -> {
                                                            sheet.yearlyMonthCode = "3"
                                                            monthView.setText("Apr")
                                                        }
                                                        "May" -> {
                                                            sheet.yearlyMonthCode = "4"
                                                            monthView.setText("May")
                                                        }
                                                        "Jun" -> {
                                                            sheet.yearlyMonthCode = "5"
                                                            monthView.setText("Jun")
                                                        }
                                                        "Jul" -> {
                                                            sheet.yearlyMonthCode = "6"
                                                            monthView.setText("Jul")
                                                        }
                                                        "Aug" -> {
                                                            sheet.yearlyMonthCode = "7"
                                                            monthView.setText("Aug")
                                                        }
                                                        "Sep" -> {
                                                            sheet.yearlyMonthCode = "8"
                                                            monthView.setText("Sep")
                                                        }
                                                        "Oct" -> {
                                                            sheet.yearlyMonthCode = "9"
                                                            monthView.setText("Oct")
                                                        }
                                                        "Nov" -> {
                                                            sheet.yearlyMonthCode = "10"
                                                            monthView.setText("Nov")
                                                        }
                                                        "Dec" -> {
                                                            sheet.yearlyMonthCode = "11"
                                                            monthView.setText("Dec")
                                                        }
                                                    }

                                                    val yearlyModel = sheet.viewModel.getYearlyModel().copy(yearlyRepeatMonth = sheet.yearlyMonthCode)
                                                    sheet.viewModel.setYearlyModel(yearlyModel)
                                                } else {
                                                    if (anchor.id == 2131363020) {
                                                        // The title goes to weekIntervalInput and
                                                        // monthlyDayText. The day-of-month interval picker
                                                        // above also writes monthlyDayText, so the one used
                                                        // last wins. No view model update happens here.
                                                        sheet.selectedItemId = menuItem.itemId
                                                        sheet.monthlyDayOfMonthId = menuItem.itemId
                                                        menuItem.setChecked(true)
                                                        val activity = sheet.activity
                                                        if (activity != null) {
                                                            activity.invalidateOptionsMenu()
                                                        }

                                                        val binding = sheet.binding!!
                                                        binding.monthly.weekIntervalInput.setText(menuItem.title)
                                                        sheet.monthlyDayText = menuItem.title.toString()
                                                    } else {
                                                        // Any other anchor is handled as a repeat choice:
                                                        // repeatItemId becomes selectedItemId before the
                                                        // item goes to handleRepeatItemSelected, just as the
                                                        // end-option picker does with endOptionId.
                                                        sheet.selectedItemId = sheet.repeatItemId
                                                        sheet.handleRepeatItemSelected(menuItem)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Every recurrence path returns true, including the fallback and items whose
                // titles matched nothing.
                return true
            }
        }
    }
}
