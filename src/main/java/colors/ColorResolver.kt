package colors

import android.content.Context
import androidx.core.content.ContextCompat

/** A color resource resolved against the context's theme. */
object ColorResolver {

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun resolve(context: Context, id: Int) = getColor(context, id)
}
