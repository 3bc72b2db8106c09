/*
 * A confirmation dialog for closing an account. The close button passes the stored user data and
 * token callback to WebSessionHandler.closeAccount, and the cancel button just dismisses. Both
 * values are set directly on the instance by getInstance, not put into arguments, so getInstance
 * is the only shown way to supply them.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.mail.task.R
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment

class CloseAccountDialogFragment : DialogFragment() {

    private var tokenCallback: IAMTokenCallback? = null
    private var userData: UserData? = null

    /**
     * userData is force-unwrapped, so this depends on getInstance having set it on this same
     * instance.
     */
    private fun onCloseClick(view: View) {
        WebSessionHandler.getInstance()
            .closeAccount(requireContext(), userData!!, tokenCallback)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.close_account_dialog_fragment, container, false)
    }

    /**
     * Any pause, such as the host going to the background, dismisses the dialog, so it never comes
     * back on resume.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The dialog window exists by onResume, and clearing its background leaves only the
        // inflated layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks either id instead of returning null.
        val closeButton: Button = view.requireViewById(R.id.close)
        val cancelButton: Button = view.requireViewById(R.id.cancel)
        closeButton.setOnClickListener(this::onCloseClick)
        cancelButton.setOnClickListener(this::onCancelClick)
    }

    companion object {
        fun getInstance(
            userData: UserData,
            callback: IAMTokenCallback?
        ): CloseAccountDialogFragment {
            val closeDialogFragment = CloseAccountDialogFragment()
            closeDialogFragment.tokenCallback = callback
            closeDialogFragment.userData = userData
            return closeDialogFragment
        }
    }

}
