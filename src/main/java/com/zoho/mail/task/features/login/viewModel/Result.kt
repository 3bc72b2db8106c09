package com.zoho.mail.task.features.login.viewModel

/** The outcome of one sign-in; Success takes the user on to the home graph. */
sealed class Result {
    object Success : Result()
    object Error : Result()
}
