package c8

import kotlin.coroutines.Continuation
import okhttp3.Call

/**
 * Adapts a call and suspends the caller until it completes; a failure while
 * starting is handed to the continuation instead of being thrown.
 */
class o_2(
    serviceBuilder: N_2,
    callFactory: Call.Factory,
    factoryEventKey: k_2,
    @JvmField val d: f_2,
    @JvmField val e: Boolean
) : q_2(serviceBuilder, callFactory, factoryEventKey) {

    /**
     * The continuation is taken from the last argument, so this adapter only fits suspend methods.
     */
    override fun b(call: x_2, args: Array<Any?>): Any? {
        val adaptedCall = d.h(call) as d_2
        // The continuation is always the last argument of a suspend method
        val continuation = args[args.size - 1] as Continuation<Any?>
        return try {
            if (e) {
                Z_2.c(adaptedCall, continuation)
            } else {
                Z_2.b(adaptedCall, continuation)
            }
        } catch (error: VirtualMachineError) {
            throw error
        } catch (error: ThreadDeath) {
            throw error
        } catch (error: LinkageError) {
            throw error
        } catch (error: Throwable) {
            Z_2.r(error, continuation)
            E7.a_2.COROUTINE_SUSPENDED
        }
    }
}
