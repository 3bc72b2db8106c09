package app.backstack

import kotlinx.coroutines.flow.StateFlow

// The keys a back stack still uses: those on the stack, the items saved under each entry, and the pinned ones.
class BackStackState(
    val backStack: List<String>,
    val entriesByKey: StateFlow<Map<String, SavedEntry>>,
    val pinned: StateFlow<Set<String>>,
) {
    class SavedEntry(val items: List<String>)
}
