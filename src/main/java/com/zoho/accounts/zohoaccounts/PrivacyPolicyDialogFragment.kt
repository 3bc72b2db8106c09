/*
 * Shows a privacy-policy dialog whose accept button works only while a checkbox is ticked, then
 * sends acceptance down one of several flows chosen by the callingMethod string. The companion
 * factories build a fresh instance and set its callbacks and options directly on fields. The
 * choiceMade flag is shared by the accept path, the reject path and onDismiss, so a token callback
 * gets at most one user_cancelled failure from this dialog. Because onPause dismisses the dialog,
 * leaving the screen always ends in onDismiss.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.mail.task.R
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import java.util.HashMap

class PrivacyPolicyDialogFragment : DialogFragment() {
    /**
     * Gets user_cancelled on reject or on a dismissal with no choice made; the login and WeChat
     * accept branches dereference it with !!, so those flows need it set.
     */
    private var tokenCallback: IAMTokenCallback? = null
    private var cnURL: String? = null
    /**
     * Picks the branch in onAcceptClicked; null or any unmatched value falls through to the
     * sign-up screen.
     */
    private var callingMethod: String? = null
    private var params: Map<String, String>? = null
    private var customSignUpURL: String? = null
    private var privacyPolicyScreenCallback: PrivacyPolicyScreenCallback? = null
    private var wechatAppId: String? = null
    /**
     * Set before each dismiss() so that onDismiss does not report a second cancellation after
     * accept or reject.
     */
    private var choiceMade = false

    // UI widgets
    private lateinit var checkBox: CheckBox
    private lateinit var agreeTerms: TextView

    companion object {
        /**
         * Only this factory puts params into the arguments bundle, as a Serializable HashMap;
         * getInstance keeps them just in the field.
         */
        fun newInstance(callback: IAMTokenCallback?,
                        params: HashMap<String, String>?,
                        callingMethod: String): PrivacyPolicyDialogFragment {
            val args = Bundle()
            args.putSerializable("params", params)
            val fragment = PrivacyPolicyDialogFragment()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            return fragment
        }

        fun getInstance(callback: IAMTokenCallback?,
                        params: Map<String, String>?,
                        callingMethod: String): PrivacyPolicyDialogFragment {
            val args = Bundle()
            val fragment = PrivacyPolicyDialogFragment()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            fragment.params = params
            return fragment
        }

        fun getInstance(callback: IAMTokenCallback?,
                        callingMethod: String): PrivacyPolicyDialogFragment {
            val args = Bundle()
            val fragment = PrivacyPolicyDialogFragment()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            return fragment
        }

        fun getInstance(callback: IAMTokenCallback?,
                        callingMethod: String,
                        _wechatAppId: String?): PrivacyPolicyDialogFragment {
            val args = Bundle()
            val fragment = PrivacyPolicyDialogFragment()
            fragment.tokenCallback = callback
            fragment.arguments = args
            fragment.callingMethod = callingMethod
            fragment.wechatAppId = _wechatAppId
            return fragment
        }

        /**
         * Fixes callingMethod to "privacy_screen" and sets no arguments bundle and no token
         * callback, so only the screen callback hears the outcome.
         */
        fun getInstance(_privacyPolicyScreenCallback: PrivacyPolicyScreenCallback): PrivacyPolicyDialogFragment {
            val fragment = PrivacyPolicyDialogFragment()
            fragment.privacyPolicyScreenCallback = _privacyPolicyScreenCallback
            fragment.callingMethod = "privacy_screen"
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         return inflater.inflate(R.layout.privacy_policy_bottom_sheet_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // ColorDrawable(0) is fully transparent, so the dialog window paints no background behind
        // the inflated layout.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val acceptButton = view.findViewById<Button>(R.id.accept)
        val rejectButton = view.findViewById<Button>(R.id.reject)
        checkBox = view.findViewById(R.id.checkbox)
        agreeTerms = view.findViewById(R.id.acknowledgment_note)

        // Enabling, text colour and tint follow the checkbox; until the first toggle, the button
        // keeps the state set in the layout.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isChecked) {
                acceptButton.isEnabled = true
                acceptButton.setTextColor(getColor(view.context, R.color.sso_privacy_accept_checked_state))
                acceptButton.background.setTint(getColor(view.context, R.color.sso_privacy_policy_accept_background))
            } else {
                acceptButton.isEnabled = false
                acceptButton.setTextColor(getColor(view.context, R.color.sso_privacy_accept_unchecked_state))
                acceptButton.background.setTint(getColor(view.context, R.color.sso_btn_disable_color))
            }
        }

        acceptButton.setOnClickListener { onAcceptClicked() }

        // choiceMade is set first so that the onDismiss triggered by dismiss() skips its own
        // user_cancelled report.
        rejectButton.setOnClickListener {
            choiceMade = true
            privacyPolicyScreenCallback?.onRejected()
            tokenCallback?.onTokenFetchFailed(IAMErrorCodes.user_cancelled)
            dismiss()
        }

        // Makes links in the acknowledgment text respond to taps.
        agreeTerms.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onAcceptClicked() {
        choiceMade = true
        // Acceptance is stored under "privacy_policy" before any branch runs.
        PreferenceHelper.setBooleanIntoStoredPref(requireContext(), "privacy_policy", true)
        when (callingMethod) {
            "login_screen" -> {
                IAMOAuth2SDK.getInstance(requireContext()).presentLoginScreen(requireActivity(), tokenCallback!!)
                dismiss()
            }
            "wechat_login_screen" -> {
                IAMOAuth2SDK.getInstance(requireContext()).presentWeChatLogin(requireActivity(), wechatAppId, tokenCallback!!)
                dismiss()
            }
            "account_chooser" -> {
                // The account chooser is shown on the activity's fragment manager with an empty
                // tag, after which this dialog closes.
                AccountChooserBottomSheetDialog.newInstance(requireActivity(), tokenCallback).show(requireActivity().supportFragmentManager, "")
                dismiss()
            }
            "privacy_screen" -> {
                privacyPolicyScreenCallback!!.onAccepted()
                dismiss()
            }
            else -> {
                IAMOAuth2SDKImpl.getInstance(requireContext())
                        .internalPresentSignUpScreen(requireActivity(), tokenCallback)
                dismiss()
            }
        }
    }

    /**
     * This runs on every dismissal path: accept, reject and pause. onDismissed therefore follows
     * onAccepted or onRejected. A pending token request with no choice made ends as user_cancelled.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!choiceMade) {
            choiceMade = true
            tokenCallback?.onTokenFetchFailed(IAMErrorCodes.user_cancelled)
        }
        privacyPolicyScreenCallback?.onDismissed()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // Any pause, including one caused by the login activity this dialog starts, closes the
        // dialog; after accept, choiceMade is already true, so no cancellation follows.
        dismiss()
    }
}
