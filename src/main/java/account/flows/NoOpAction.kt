/*
 * Supplies do-nothing callbacks, such as the block for awaitClose; every mode branch is empty, so
 * invoking any instance has no effect.
 */
package account.flows

class NoOpAction(
    private val mode: Int
): () -> Unit {

    override operator fun invoke() {
        when(mode) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }

    companion object {
        val noOpFirst = NoOpAction(0)
        val noOpSecond = NoOpAction(1)
        val noOpThird = NoOpAction(2)
    }
}
