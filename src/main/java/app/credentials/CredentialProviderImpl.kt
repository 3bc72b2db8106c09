package app.credentials

import android.content.Context
import Y1.l_2
import Y1.p
import Y1.q_2
import Y1.w_2

// variant selects the construction path; every path keeps the context
class CredentialProviderImpl(private val context: Context, variant: Int) : CredentialGetter, q_2 {
    /**
     * The argument is ignored; each call returns a new l_2 over the same context.
     */
    override fun e(w: w_2): p {
        return l_2(context, 0)
    }
}
