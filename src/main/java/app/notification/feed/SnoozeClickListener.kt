/*
 * Turns a tap on one snooze option into either a snooze result sent through the sheet or
 * navigation via action_customTime_to_resultFragment, with one listener instance bound to each
 * option.
 */
package app.notification.feed

import android.view.View
import navigation.NavHelper
import androidx.navigation.ActionOnlyNavDirections
import com.zoho.mail.task.R
import com.zoho.mail.task.features.notificationcenter.view.SnoozeBottomSheet

/** Click handler for the snooze options; [kind] selects the option. */
public class SnoozeClickListener(
    val sheet: SnoozeBottomSheet,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The clicked view is ignored, so the kind given at construction alone decides the action.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> sheet.sendSnoozeResult(SnoozeBottomSheet.formatSnoozeTime(0))
            1 -> sheet.sendSnoozeResult(SnoozeBottomSheet.formatSnoozeTime(1))
            // The value passed to formatSnoozeTime does not follow kind order: kind 2 passes 4,
            // while kinds 3 and 4 pass 2 and 3, so reordering options must keep this mapping.
            2 -> sheet.sendSnoozeResult(SnoozeBottomSheet.formatSnoozeTime(4))
            3 -> sheet.sendSnoozeResult(SnoozeBottomSheet.formatSnoozeTime(2))
            4 -> sheet.sendSnoozeResult(SnoozeBottomSheet.formatSnoozeTime(3))
            else -> NavHelper.findNavController(sheet).navigate(ActionOnlyNavDirections(R.id.action_customTime_to_resultFragment))
        }
    }
}
