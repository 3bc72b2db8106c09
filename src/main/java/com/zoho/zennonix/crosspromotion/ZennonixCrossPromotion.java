/*
 * Singleton module that reports itself as the cross-promotion module and exposes two values read
 * from its base class when the class loads. Its init is empty and all three lifecycle getters
 * return null, so it supplies no lifecycle handlers.
 */
package com.zoho.zennonix.crosspromotion;

import androidx.lifecycle.LiveData;

import app.zennonix.util.ZennonixModule;
import app.zennonix.util.ModuleName;

import engagement.EngagementManager;

public final class ZennonixCrossPromotion extends ZennonixModule {

    public static final ZennonixCrossPromotion INSTANCE = new ZennonixCrossPromotion();
    /**
     * Static fields initialise in textual order, so INSTANCE exists before these two calls; moving
     * them above INSTANCE would make the calls on null. Each field holds whatever its getter
     * returned at class load.
     */
    public static final LiveData crossPromoModuleConfiguration = ZennonixCrossPromotion.INSTANCE.getCrossPromoModuleConfiguration();
    public static final EngagementManager engagementManager = ZennonixCrossPromotion.INSTANCE.getEngagementManager();


    private ZennonixCrossPromotion() {

    }

    @Override
    public ModuleName getModuleName() {
        return ModuleName.CROSS_PROMOTION;
    }

    @Override
    public void onInit() {

    }

    @Override
    public analytics3.AppLifeCycle getModuleAppLifeCycle() {
        return null;
    }

    @Override
    public analytics3.ActivityLifeCycle getModuleActivityLifeCycle() {
        return null;
    }

    @Override
    public analytics3.FragmentLifeCycle getModuleFragmentLifeCycle() {
        return null;
    }

}
