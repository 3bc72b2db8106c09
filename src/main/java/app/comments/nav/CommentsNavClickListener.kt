/*
 * Handles clicks in the comments list by navigating. Kind 0 navigates to one destination with no
 * arguments. Any other kind navigates to a second destination with a Bundle whose fromState is
 * "from_state_add_comment". Any exception from navigation, such as an action that is not valid
 * from the current destination, is caught and dropped, so the click then does nothing.
 */
package app.comments.nav

import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.view.View
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment

class CommentsNavClickListener(
    val fragment: CommentsListFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                try {
                    fragment.findNavController().navigate(2131361885, null)
                } catch (e: Exception) {
                }
            }
            else -> {
                try {
                    val result =
                        hashMapOf<String, String>(
                            "fromState" to "from_state_add_comment",
                        )

                    fragment.findNavController().navigate(
                        2131361882,
                        result.run {
                            val bundle = Bundle()
                            // The map is built with this key just above, so the bundle always
                            // carries fromState.
                            if (containsKey("fromState")) {
                                bundle.putString("fromState", get("fromState")?.toString())
                            }
                            bundle
                        },
                    )
                } catch (e: Exception) {
                }
            }
        }
    }
}
