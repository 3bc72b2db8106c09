package recurrence

import android.view.View

// Click listener of the monthly week-interval row: it takes the row's clicks, so they reach no view below it.
class IndexedClickListener(val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
