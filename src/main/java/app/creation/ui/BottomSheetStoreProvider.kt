/*
 * Supplies, by kind, the hosting activity's view-model store (0), default creation extras (1) or
 * provider factory (2); any other kind returns the sheet's arguments, throwing
 * IllegalStateException when they are null.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.CreationGroupBottomsheet

class BottomSheetStoreProvider(
    val owner: CreationGroupBottomsheet,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.requireActivity().viewModelStore
        1 -> owner.requireActivity().defaultViewModelCreationExtras
        2 -> owner.requireActivity().defaultViewModelProviderFactory
        else -> owner.arguments ?: throw IllegalStateException("Fragment $owner has null arguments")
    }
}
