package com.zoho.mail.task.features.login.viewModel;

import account.flows.AuthManager;

import app.api.TaskRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class LoginViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> mutableLoginState = new MutableLiveData<>();
    /**
     * Same object as mutableLoginState, not a separate read-only copy.
     */
    public final MutableLiveData<Boolean> loginState = mutableLoginState;
    /**
     * Starts at zero.
     */
    public int retryCount;

    public final MutableLiveData<Object> mutableResult = new MutableLiveData<>();
    /**
     * Same object as mutableResult.
     */
    public final MutableLiveData<Object> result = mutableResult;

    public LoginViewModel(TaskRepository repository,
                          Application application) {
        super(application);
        mutableLoginState.k(AuthManager.isSignedIn());
    }
}
