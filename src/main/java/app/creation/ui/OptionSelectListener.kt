package app.creation.ui

import android.view.View
import android.widget.ImageView

// One option of the paste prompt: its check image shows and the other two hide, so the done action reads the choice from visibility.
class OptionSelectListener(private val selected: ImageView, private val other: ImageView, private val another: ImageView, private val option: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        selected.visibility = View.VISIBLE
        other.visibility = View.GONE
        another.visibility = View.GONE
    }
}
