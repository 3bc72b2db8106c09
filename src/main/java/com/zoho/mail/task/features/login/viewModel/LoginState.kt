package com.zoho.mail.task.features.login.viewModel

/** What the sign-in screen shows while the account chooser runs. */
sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    object Success : LoginState()
    object Error : LoginState()
}
