package app.creation.ui

import android.view.View

// Click listener of a subtask row on the creation screens; kind 0 only takes the click, so it does not reach the list behind.
class BooleanCallback(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
