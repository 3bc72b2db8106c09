/*
 * Returns one value from a tags sheet, picked by kind: 0, 1 and 2 give its host activity's view
 * model store, creation extras and factory, 3 gives its arguments, and any other kind gives the
 * sheet itself.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.TagsBottomSheet

class TagsSheetProvider(val sheet: TagsBottomSheet,val kind: Int): () -> Any {

    override fun invoke(): Any {
        val fragment = sheet
        when (kind) {
            0 ->   return fragment.requireActivity().viewModelStore
            1 ->   return fragment.requireActivity().defaultViewModelCreationExtras
            2 ->   return fragment.requireActivity().defaultViewModelProviderFactory
            3 ->   return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            else ->{ return fragment }
        }
    }
}
