package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

// A recycled row's image view drops any pending load and its old image before the new one is set.
fun ImageView.prepareForNewImage() = Glide.with(this).clear(this)
