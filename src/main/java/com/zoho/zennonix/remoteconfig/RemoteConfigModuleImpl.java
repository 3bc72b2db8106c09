/*
 * Singleton module for remote configuration. It exposes the preferences of its base class, the
 * live JSON config from the service locator's update manager and a cached static pair. Two fetch
 * methods run a loader on the IO dispatcher and resume the caller's continuation with a
 * JSONObject. Its init is empty and all lifecycle getters return null.
 */
package com.zoho.zennonix.remoteconfig;

import android.content.SharedPreferences;
import androidx.lifecycle.MutableLiveData;
import app.zennonix.core.ServiceLocator;
import analytics3.ActivityLifeCycle;
import analytics3.AppLifeCycle;
import analytics3.FragmentLifeCycle;

import app.zennonix.util.ZennonixModule;
import app.zennonix.util.ModuleName;

import app.remoteconfig.ColdUpdatesFetcher;
import app.remoteconfig.RemoteConfigLoader;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

import kotlin.Pair;

public final class RemoteConfigModuleImpl extends ZennonixModule {

    public static final RemoteConfigModuleImpl INSTANCE = new RemoteConfigModuleImpl();

    /**
     * Static, so one value is shared by the whole process; it is null until setRemoteConfigData
     * stores a pair.
     */
    public static Pair remoteConfigData = null;


    private RemoteConfigModuleImpl() {

    }

    @Override
    public ModuleName getModuleName() {
        return ModuleName.REMOTE_CONFIG;
    }


    @Override
    public ActivityLifeCycle getModuleActivityLifeCycle() {
        return null;
    }

    @Override
    public FragmentLifeCycle getModuleFragmentLifeCycle() {
        return null;
    }

    @Override
    public void onInit() {
    }

    @Override
    public AppLifeCycle getModuleAppLifeCycle() {
        return null;
    }

    public SharedPreferences getSharedPreferences() {
        return getPreference();
    }

    /** The remote config the update manager publishes from each fetch. */
    public MutableLiveData<JSONObject> getRcModuleConfiguration() {
        // Looks up the update manager on every call rather than keeping a reference.
        return ServiceLocator.INSTANCE.zennonixUpdateManager().getRemoteConfigState();
    }

    public Pair getRemoteConfigData() {
        return remoteConfigData;
    }

    public void setRemoteConfigData(Pair config) {
        remoteConfigData = config;
    }

    public Object fetchRemoteConfig(Continuation<? super JSONObject> $completion) {
        // Called from Kotlin as a suspend function; the caller passes its continuation, and the
        // return may be a suspension marker rather than the JSONObject. withContext moves the
        // fetch onto the IO dispatcher and resumes the caller with its result.
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, continuation) -> new ColdUpdatesFetcher().fetch((Continuation) continuation)
                , $completion);
    }

    /**
     * Same shape as fetchRemoteConfig but uses RemoteConfigLoader; the caller chooses when to use
     * it instead.
     */
    public Object fetchRemoteConfigFallback(Continuation<? super JSONObject> $completion) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, continuation) -> new RemoteConfigLoader().load((Continuation) continuation)
                , $completion);
    }

}
