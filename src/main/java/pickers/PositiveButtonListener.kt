package pickers

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

// Hands the picker's chosen selection to the handler.
class PositiveButtonListener(private val handler: (Any?) -> Unit, val kind: Int) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(selection: Any?) {
        handler(selection)
    }
}
