/*
 * Holds login state for the UI in three LiveData pairs, where each public field is the same object
 * as its mutable counterpart. The constructor seeds account state from AuthManager. The
 * authorizeUser method sets the Loading state and starts a LoginCollector in a coroutine. The
 * outcome is expected to arrive through login, which publishes success or error.
 */
package com.zoho.mail.task.features.login.viewModel;

import account.flows.AuthManager;

import app.api.TaskRepository;
import app.login.LoginCollector;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginViewModel extends AndroidViewModel {

    public final MutableLiveData<LoginState> mutableLoginState = new MutableLiveData<>();
    /**
     * Same object as mutableLoginState.
     */
    public final MutableLiveData<LoginState> loginState = mutableLoginState;

    public final MutableLiveData<Boolean> mutableAccountState = new MutableLiveData<>();
    /**
     * Same object as mutableAccountState.
     */
    public final MutableLiveData<Boolean> accountState = mutableAccountState;
    public int retryCount;

    public final MutableLiveData<Result> mutableResult = new MutableLiveData<>();
    /**
     * Same object as mutableResult.
     */
    public final MutableLiveData<Result> result = mutableResult;

    public LoginViewModel(TaskRepository repository,
                          Application application) {
        super(application);
        // LiveData.setValue must run on the main thread, so the view model has to be created
        // there.
        mutableAccountState.setValue(AuthManager.INSTANCE.isSignedIn());
    }

    public final void authorizeUser(FragmentActivity activity) {
        // Loading is published before the coroutine starts, so observers see it even if collection
        // finishes at once.
        mutableLoginState.setValue(LoginState.Loading.INSTANCE);
        LoginCollector collector = new LoginCollector(activity, this);
        // The coroutine runs in viewModelScope and is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> collector.collectLogins(continuation));
    }

    public final void login(Object signedIn) {
        // Only Boolean true counts as success. Null or any other value takes the error branch.
        if (Boolean.TRUE.equals(signedIn)) {
            mutableAccountState.setValue(true);
            mutableLoginState.setValue(LoginState.Success.INSTANCE);
            mutableResult.setValue(Result.Success.INSTANCE);
        } else {
            // On failure, account state keeps its previous value.
            mutableLoginState.setValue(LoginState.Error.INSTANCE);
            mutableResult.setValue(Result.Error.INSTANCE);
        }
    }
}
