package activity.result

import kotlin.random.Random

internal object RandomRequestCodeGenerator : Function0<Int> {

    override fun invoke(): Int {
        // Request code in the range [0x10000, Int.MAX_VALUE]
        val positiveRequestCode = Random.nextInt(2147418112)

        // The largest draw, 2147418111, plus 65536 is exactly Int.MAX_VALUE, so the sum never
        // overflows.
        return positiveRequestCode + MAX_REQUEST_CODE
    }

    const val MAX_REQUEST_CODE = 0x00010000
}
