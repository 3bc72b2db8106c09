/*
 * Produces view model factories or runs navigator cleanup, with the branch chosen by a mode number
 * fixed at construction. Modes 0 to 3 and 5 to 7 come from the second constructor. They read the
 * lazy target and return its default factory when it offers one, otherwise the factory of the
 * owner cast to that mode's sheet type. Mode 4 passes the entry to the owner's e, and mode 8 calls
 * b on the owner for each item of f's value. Both of those return Unit.
 */
package app.reminder.listeners

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import com.zoho.mail.task.features.common.view.ASStatusBottomSheetFragment
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import x0.m_2
import x0.o_2

class ViewModelFactoryLambda : Function0<Any> {
    /**
     * The first constructor fixes this at 8 and the third at 4, while the second takes it from the
     * caller.
     */
    private val mode: Int
    /**
     * Holds a Lazy for the factory modes, an m_2 for mode 4, or the fragment for mode 8, where it
     * is used only in the log message.
     */
    private val target: Any?
    private val owner: Any?

    constructor(fragment: Fragment, entry: m_2, owner: o_2) {
        mode = 8; target = fragment; this.owner = owner
    }

    /**
     * The mode must match the owner's concrete sheet type, since the fallback casts the owner and
     * a mismatch throws ClassCastException.
     */
    constructor(owner: BottomSheetDialogFragment, target: Lazy<*>, mode: Int) {
        this.mode = mode; this.target = target; this.owner = owner
    }

    constructor(owner: o_2, entry: m_2, flag: Boolean) {
        mode = 4; target = entry; this.owner = owner
    }

    override fun invoke(): Any {
        when (mode) {
            0 -> {
                // Reading value initializes the lazy. For example, a lazy fragment implements
                // HasDefaultViewModelProviderFactory, so its factory wins; a value without that
                // interface falls back to the owner's factory.
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as ASStatusBottomSheetFragment).defaultViewModelProviderFactory
            }
            1 -> {
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as QuickCreationBottomSheetFragment).defaultViewModelProviderFactory
            }
            2 -> {
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as TagsBottomSheet).defaultViewModelProviderFactory
            }
            3 -> {
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as WQuickCreationBottomSheetFragment).defaultViewModelProviderFactory
            }
            4 -> {
                (owner as o_2).e(target as m_2)
                return Unit
            }
            5 -> {
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as AddMembersBottomSheet).defaultViewModelProviderFactory
            }
            6 -> {
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as GroupCreationBottomSheet).defaultViewModelProviderFactory
            }
            7 -> {
                val factoryOwner = (target as Lazy<*>).value as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelProviderFactory ?: (owner as TagCreationBottomSheet).defaultViewModelProviderFactory
            }
            else -> {
                val state = owner as o_2
                // Each item in the collection held by f's value is passed in turn to b on the same
                // owner.
                for (next in state.f.value) {
                    // Level 2 is Log.VERBOSE, so the message string is built only when verbose
                    // logging is enabled for that tag.
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentNavigator", "Marking transition complete for entry " + next + " due to fragment " + target as Fragment + " viewmodel being cleared")
                    }
                    state.b(next)
                }
                return Unit
            }
        }
    }
}
