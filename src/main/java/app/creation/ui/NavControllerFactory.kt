/*
 * Serves as a factory lambda whose product depends on kind. Most kinds just invoke another
 * supplier held in source and cast the result to a ViewModelStoreOwner. Kind 7 returns a
 * NavInflater instead. Any other kind builds a NavController for a NavHostFragment in a fixed
 * order: it attaches the lifecycle, sets the view model store and adds the dialog and fragment
 * navigators. It then restores the saved controller state and graph id, registers providers that
 * save them again, and finally applies a graph. The store must be set before any graph, which the
 * check in that step enforces.
 */
package app.creation.ui

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavController
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavInflater
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.R
import app.raltavan.listeners.AddMembersViewModelProvider
import app.raltavan.listeners.GroupCreationViewModelProvider
import app.raltavan.listeners.TagCreationViewModelProvider

class NavControllerFactory(
    val kind: Int,
    val source: Any
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // Kinds 0 to 6 and 8 to 10 only delegate. A source of another type, or a null or
            // non-owner result, throws ClassCastException.
            0 -> return (source as OwnerProducer).invoke() as ViewModelStoreOwner
            1 -> return (source as QuickCreationLambda).invoke() as ViewModelStoreOwner
            2 -> return (source as TagsSheetProvider).invoke() as ViewModelStoreOwner
            3 -> return (source as FragmentViewModelAccessor).invoke() as ViewModelStoreOwner
            // Kinds 4, 5 and 6 take the identical path.
            4 -> return (source as WidgetScreenLambda).invoke() as ViewModelStoreOwner
            5 -> return (source as WidgetScreenLambda).invoke() as ViewModelStoreOwner
            6 -> return (source as WidgetScreenLambda).invoke() as ViewModelStoreOwner
            7 -> {
                val controller = source as NavController
                // Kind 7 returns a NavInflater built from two of the controller's own fields, not
                // a store owner.
                return NavInflater(controller.a, controller.w)
            }
            8 -> return (source as AddMembersViewModelProvider).invoke() as ViewModelStoreOwner
            9 -> return (source as GroupCreationViewModelProvider).invoke() as ViewModelStoreOwner
            10 -> return (source as TagCreationViewModelProvider).invoke() as ViewModelStoreOwner
            else -> {
                // Builds the host fragment's controller and restores its saved navigation state.
                val receiver = source as NavHostFragment
                val context = receiver.context
                // Throws IllegalStateException unless the fragment is attached, so this branch may
                // only run after attach.
                checkNotNull(context) { "NavController cannot be created before the fragment is attached" }
                val navController = NavController(context)
                // The lifecycle observer is moved from the previously stored owner to this
                // fragment, so one lifecycle drives it. This is skipped when the fragment is
                // already stored.
                if (receiver != navController.p_2) {
                    val oldOwner = navController.p_2
                    val observer = navController.t_3
                    oldOwner?.lifecycle?.removeObserver(observer)
                    navController.p_2 = receiver
                    receiver.lifecycle.addObserver(observer)
                }
                val viewModelStore = receiver.viewModelStore
                val viewModel = navController.q
                val factory = NavControllerViewModel.b
                // The view model from this fragment's store replaces the controller's only when
                // they differ. The check throws unless the collection it tests is still empty.
                if (viewModel != androidx.lifecycle.g0_2(viewModelStore, factory, 0).a(NavControllerViewModel::class.java)) {
                    check(navController.g.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                    navController.q =
                        androidx.lifecycle.g0_2(viewModelStore, factory, 0).a(NavControllerViewModel::class.java)
                }
                // Both navigators are bound to the host's child fragment manager, and the dialog
                // navigator is added first.
                val dialogNavigator = DialogFragmentNavigator(
                    receiver.requireContext(),
                    receiver.childFragmentManager
                )
                val provider = navController.w
                provider.addNavigator(dialogNavigator)
                val fragmentNavigator = FragmentNavigator(
                    receiver.requireContext(),
                    receiver.childFragmentManager,
                    if (receiver.id == 0 || receiver.id == -1) R.id.nav_host_fragment_container else receiver.id
                )
                provider.addNavigator(fragmentNavigator)
                // consumeRestoredStateForKey returns null when nothing was saved under the key, as
                // on first creation. It hands out the bundle only once.
                val state = receiver.savedStateRegistry.consumeRestoredStateForKey(
                    "android-support-nav:fragment:navControllerState"
                )
                if (state != null) {
                    // The class loader is set so that the parcelables read below can be
                    // unmarshalled with the app's classes.
                    state.classLoader = context.classLoader
                    navController.d = state.getBundle("android-support-nav:controller:navigatorState")
                    navController.e = state.getParcelableArray("android-support-nav:controller:backStack")
                    val backStackMap = navController.o
                    // The map is cleared before it is refilled, so no entries from before the
                    // restore remain.
                    backStackMap.clear()
                    // Ids and names are paired by position: ids [3, 7] with names ["a", "b"] store
                    // 3 to "a" and 7 to "b". Pairing is skipped if either array is missing.
                    val ids = state.getIntArray("android-support-nav:controller:backStackDestIds")
                    val names = state.getStringArrayList("android-support-nav:controller:backStackIds")
                    var index = 0
                    if (ids != null && names != null) {
                        for (id in ids) {
                            navController.n[id] = names[index++]
                        }
                    }
                    val backStackStateIds =
                        state.getStringArrayList("android-support-nav:controller:backStackStates")
                    // Each saved id names its own parcelable array under the prefix plus that id.
                    // Ids without an array are skipped, and each array is copied in order into an
                    // ArrayDeque.
                    if (backStackStateIds != null) {
                        for (id in backStackStateIds) {
                            val key = "android-support-nav:controller:backStackStates:" + id
                            val statesArray = state.getParcelableArray(key)
                            if (statesArray != null) {
                                val array = ArrayDeque<NavBackStackEntryState>(statesArray.size)
                                for (parcelable in statesArray) {
                                    array.addLast(parcelable as NavBackStackEntryState)
                                }
                                backStackMap[id] = array
                            }
                        }
                    }
                    navController.f =
                        state.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                // The provider is registered right after the consume, so the next save writes this
                // key again and a later recreation can read it.
                receiver.savedStateRegistry.registerSavedStateProvider(
                    "android-support-nav:fragment:navControllerState",
                    androidx.activity.f_2(2, navController)
                )
                val graphState = receiver.savedStateRegistry.consumeRestoredStateForKey(
                    "android-support-nav:fragment:graphId"
                )
                if (graphState != null) {
                    receiver.c =
                        graphState.getInt("android-support-nav:fragment:graphId")
                }
                receiver.savedStateRegistry.registerSavedStateProvider(
                    "android-support-nav:fragment:graphId",
                    androidx.activity.f_2(3, receiver)
                )
                // A non-zero restored graph id takes precedence. Otherwise the graph id and start
                // arguments come from the fragment arguments, and an id of 0, including when there
                // are no arguments, applies no graph.
                if (receiver.c != 0) {
                    navController.A(receiver.c)
                } else {
                    val arguments = receiver.arguments
                    val resId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val args = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (resId != 0) {
                        navController.B(navController.D.value.b(resId), args)
                    }
                }
                return navController
            }
        }
    }
}
