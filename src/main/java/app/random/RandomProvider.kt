/*
 * Hands out java.util.Random objects, cast from a ThreadLocalCache built with 5.
 */
package app.random

import app.threading.ThreadLocalCache
import java.util.Random

class RandomProvider() : AppUpdateStore() {

    val randoms = ThreadLocalCache(5)

    override fun getRandom(): Random = randoms.get() as Random
}
