/*
 * Writes the given text into the comment input when it is non-empty. An empty string leaves
 * whatever the input already holds unchanged.
 */
package app.comments.nav

import databinding.AddCommentBottomSheetBinding

class TextInputSetter(
    val binding: AddCommentBottomSheetBinding,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            0 -> if (text.isNotEmpty()) {
                binding.commentInput.setText(text)
            }
            else -> if (text.isNotEmpty()) {
                binding.commentInput.setText(text)
            }
        }
    }
}
