/*
 * Supplies, on each call, an object taken from a FullCreationScreen or its host activity, chosen
 * by a fixed kind code. It can return the screen itself, its arguments bundle, or the activity's
 * view model creation extras, provider factory or view model store.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.FullCreationScreen
import kotlin.jvm.internal.Lambda

/**
 * Kinds 16, 17 and any unlisted code return the screen.
 */
class FragmentStoreProvider(val screen: FullCreationScreen, val kind: Int): Lambda<Any?>(0),Function0<Any?>
{	
	override fun invoke():Any? { return when(kind) {
            16-> screen
            17-> screen
            // Fails at call time when the fragment was created without arguments.
            15->screen.arguments ?: throw IllegalStateException("Fragment $screen has null arguments")
            // requireActivity throws if the screen is not attached to an activity, and the same
            // holds for every activity-backed kind below.
            10-> screen.requireActivity().defaultViewModelCreationExtras
            13-> screen.requireActivity().defaultViewModelCreationExtras
            1-> screen.requireActivity().defaultViewModelCreationExtras
            4-> screen.requireActivity().defaultViewModelCreationExtras
            7-> screen.requireActivity().defaultViewModelCreationExtras
            11-> screen.requireActivity().defaultViewModelProviderFactory
            5-> screen.requireActivity().defaultViewModelProviderFactory
            8-> screen.requireActivity().defaultViewModelProviderFactory
            2-> screen.requireActivity().defaultViewModelProviderFactory
            14-> screen.requireActivity().defaultViewModelProviderFactory
            9-> screen.requireActivity().viewModelStore
            6-> screen.requireActivity().viewModelStore
            3-> screen.requireActivity().viewModelStore
            12-> screen.requireActivity().viewModelStore
            0-> screen.requireActivity().viewModelStore
            else-> screen
         }
     }
}
