/*
 * Returns one of the add-comment sheet's owner objects, chosen by variant: the activity's
 * ViewModel store, its creation extras, its factory, a navigation back stack entry, or the
 * fragment's arguments.
 */
package app.comments.nav

import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet

class BottomSheetOwnerLambda(private val comment : AddCommentBottomSheet, private val variant: Int) :  Function0<Any>
{

    override fun invoke(): Any {
        // Callers cast the Any result. Variant 10 and above, or a negative one, returns the
        // arguments and throws if there are none.
        return when (variant) {
            0, 3, 6 -> comment.requireActivity().viewModelStore
            1, 4, 7 -> comment.requireActivity().defaultViewModelCreationExtras
            2, 5, 8 -> comment.requireActivity().defaultViewModelProviderFactory
            9 -> {
                val navController = comment.findNavController()
                navController.getBackStackEntry(R.id.addComment)
            }
            else -> comment.arguments
                ?: throw IllegalStateException("Fragment $comment has null arguments")
        }
    }

}
