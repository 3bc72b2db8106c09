package feedbackui

import android.R
import android.widget.ArrayAdapter
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

// The feedback screen's sender spinner over the view model's account list.
internal class AccountsAdapter(activity: IZAFeedbackActivity) :
    ArrayAdapter<String>(activity, R.layout.simple_spinner_item, activity.viewModel.accountsList) {
    init {
        setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    }
}
