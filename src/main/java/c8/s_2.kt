/*
 * Adapts b into a one-argument callback (arity 1 through j_2) for L7.l_2; invoking it ignores
 * cause and a, cancels b, then returns y7.l_2.a.
 */
package c8

import kotlin.jvm.internal.j_2

class s_2(@JvmField val b: d_2, @JvmField val a: Int) : j_2(1), L7.l_2 {

    // Every variant cancels the wrapped call
    override fun invoke(cause: Any?): Any? {
        when (a) {
            0 -> {
                b.cancel()
                return y7.l_2.a
            }
            1 -> {
                b.cancel()
                return y7.l_2.a
            }
            else -> {
                b.cancel()
                return y7.l_2.a
            }
        }
    }
}
