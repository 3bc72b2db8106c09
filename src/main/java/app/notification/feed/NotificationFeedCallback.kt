/*
 * Handles one result per call, with kind choosing how. Kind 1 expects a Boolean and, when it is
 * true, starts observing the feed and clears the loading state. Kind 2 only toasts errors. Kind 0
 * and every other kind toast an error on ApiErrorResult and a success message on Success, though
 * kind 0 does so only when the data is true. Results of any other type are ignored, and every call
 * returns Unit.
 */
package app.notification.feed

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.network.client.ApiErrorResult
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Extending Lambda with arity 1 and Function1 lets an instance be passed wherever a function of
 * one argument is expected.
 */
class NotificationFeedCallback(private val fragment: NotificationFeedPageFragment,private val kind: Int) :
    Lambda<Any>(1), Function1<Any?, Any> {

    override operator fun invoke(p1: Any?): Any {
        when(kind){
            2-> {
                when (p1) {
                    is ApiErrorResult -> {
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.general_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {

                    }
                }
            }
            1 -> {
                // A non-Boolean result throws ClassCastException here; false leaves the loading
                // state untouched.
                val success = p1 as Boolean
                if (success) {
                    // The coroutine is tied to the fragment's lifecycle, and launch returns
                    // without waiting for it, so loadingState can become false before
                    // observeFeedModel has finished.
                    fragment.lifecycleScope.launch {
                        fragment.observeFeedModel()
                    }
                    fragment.viewModel.loadingState.value = false
                }
            }
            0->{
                when (p1) {
                    is ApiErrorResult -> {
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.general_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is Success<*> -> {
                        // Only data equal to true shows the message; false or any other value is
                        // silent.
                        if(p1.data == true) {
                            Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.rejectedinvitedsuccess),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    else -> {
                    }
                }
            }

            else->{
                when (p1) {
                    is ApiErrorResult -> {
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.general_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is Success<*> -> {
                        // The data is appended after two spaces: data 3 gives the accept message,
                        // two spaces, then 3.
                        Toast.makeText(
                            fragment.requireContext(),
                            "${fragment.getString(R.string.acceptinvitedsuccess)}  ${p1.data}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                    }
                }
            }
        }

        return Unit
    }
}
