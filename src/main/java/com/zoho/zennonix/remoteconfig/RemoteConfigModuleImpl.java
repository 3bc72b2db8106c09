package com.zoho.zennonix.remoteconfig;

import android.content.SharedPreferences;

import app.zennonix.util.ZennonixModule;
import app.zennonix.util.ModuleName;

import app.remoteconfig.ColdUpdatesFetcher;
import app.remoteconfig.RemoteConfigLoader;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

import configdata.Pair;

public final class RemoteConfigModuleImpl extends ZennonixModule {

    public static final RemoteConfigModuleImpl INSTANCE = new RemoteConfigModuleImpl();

    /**
     * Static and shared by every caller. Stays null until setRemoteConfigData runs.
     */
    public static Pair remoteConfigData = null;


    private RemoteConfigModuleImpl() {

    }

    @Override
    public ModuleName getModuleName() {
        return ModuleName.REMOTE_CONFIG;
    }


    @Override
    public Void getModuleActivityLifeCycle() {
        return null;
    }

    @Override
    public Void getModuleFragmentLifeCycle() {
        return null;
    }

    @Override
    public void onInit() {
    }

    @Override
    public Void getModuleAppLifeCycle() {
        return null;
    }

    public SharedPreferences getSharedPreferences() {
        return getPreference();
    }

    public Pair getRemoteConfigData() {
        return remoteConfigData;
    }

    /**
     * Writes the static field, so the value is seen through any reference to this module.
     */
    public void setRemoteConfigData(Pair config) {
        remoteConfigData = config;
    }

    /**
     * Runs the fetch on the IO dispatcher. Called from Java, it may return the coroutine
     * suspension marker instead of the result.
     */
    public Object fetchRemoteConfig(Continuation<? super JSONObject> $completion) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                new ColdUpdatesFetcher(2, null)
                , $completion);
    }

    public Object fetchRemoteConfigFallback(Continuation<? super JSONObject> $completion) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                new RemoteConfigLoader(2, null)
                , $completion);
    }

}
