package strings

import android.text.Spanned
import androidx.core.text.HtmlCompat

// Text from the server arrives HTML-escaped; normalize turns it back into displayable text.
object StringUtils {
    @JvmStatic
    fun normalize(text: String): Spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
