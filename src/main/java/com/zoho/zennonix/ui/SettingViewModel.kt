/*
 * Backs a tracking-consent settings screen: switches for crash tracking, usage tracking and user
 * id are kept as LiveData and folded into one TrackingMode kept by SettingAction. Init reads the
 * stored mode and spreads it over the switches and group visibilities; each update method sets one
 * switch, then saveState rebuilds the mode from the three switches, stores it and recomputes the
 * visibilities. The logs switch stands apart and is written straight through
 * setRemoteLoggerEnabled. Visibilities hold View.VISIBLE or View.GONE for the layout to apply.
 */
package com.zoho.zennonix.ui

import analytics.startup.TrackingMode
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import settings.SettingAction

class SettingViewModel (private val settingAction: SettingAction):ViewModel(){

    val crashTrackingSwitchState = MutableLiveData<Boolean>()
    val usageTrackingSwitchState = MutableLiveData<Boolean>()
    val userIdSwitchState = MutableLiveData<Boolean>()
    val logsSwitchState = MutableLiveData<Boolean>()

    val crashUIGroupVisibility = MutableLiveData<Int>()

    val logsUIGroupVisibility = MutableLiveData<Int>()
    val userUIGroupVisibility = MutableLiveData<Int>()

    init {
        // Init must leave the three tracking switches non-null, because saveState reads them with
        // !!; crash starts from whether the crash module exists and usage from false, and
        // setConsentState may then overwrite both.
        crashTrackingSwitchState.value = settingAction.checkCrashModuleIsPresent()
        usageTrackingSwitchState.value = false
        setConsentState(settingAction.getConsentState())
        crashUIGroupVisibility.value = getCrashVisibilityState()
        // Set after setConsentState for every mode, so the user id switch has a value even when
        // setUpUserIdSwitch skipped it.
        userIdSwitchState.value = getUserIdState()
        setUpLogsControl()
    }

    private fun getCrashVisibilityState():Int{
        return if (settingAction.checkCrashModuleIsPresent()) View.VISIBLE else View.GONE
    }

    private fun getUserIdState():Boolean{
        // Only the three WITH_PII modes count as user id on; NO_TRACKING and the WITHOUT_PII modes
        // give false.
        return when(settingAction.getConsentState()){
            TrackingMode.ONLY_CRASH_TRACKING_WITH_PII,TrackingMode.ONLY_USAGE_TRACKING_WITH_PII, TrackingMode.USAGE_AND_CRASH_TRACKING_WITH_PII -> true
            else -> false
        }
    }



    fun updateCrashTrackingSwitchState(checked: Boolean) {
        crashTrackingSwitchState.value = checked
        saveState()
    }

    fun updateTrackingState(checked: Boolean) {
        usageTrackingSwitchState.value = checked
        saveState()
    }

    fun updateUserIdSwitchState(checked: Boolean) {
        userIdSwitchState.value = checked
        saveState()
    }

    /**
     * Folds the switches into a mode: crash on, usage off, user id on gives
     * ONLY_CRASH_TRACKING_WITH_PII; crash and usage both off give NO_TRACKING whatever the user id
     * switch says. Calling it before the three switches hold values throws on the !!.
     */
    private fun saveState() {
        val isCrashTrackingEnabled = crashTrackingSwitchState.value!!
        val trackingStatus: TrackingMode
        val isUsageTrackingEnabled = usageTrackingSwitchState.value!!
        val isUserIdEnabled = userIdSwitchState.value!!
        trackingStatus = if(isCrashTrackingEnabled && isUsageTrackingEnabled){
            if(isUserIdEnabled){
                TrackingMode.USAGE_AND_CRASH_TRACKING_WITH_PII
            }else {
                TrackingMode.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            }
        } else if(isCrashTrackingEnabled){
            if(isUserIdEnabled){
                TrackingMode.ONLY_CRASH_TRACKING_WITH_PII
            }else{
                TrackingMode.ONLY_CRASH_TRACKING_WITHOUT_PII
            }
        }else{
            if(isUsageTrackingEnabled){
                if(isUserIdEnabled){
                    TrackingMode.ONLY_USAGE_TRACKING_WITH_PII
                }else{
                    TrackingMode.ONLY_USAGE_TRACKING_WITHOUT_PII
                }
            }else{
                TrackingMode.NO_TRACKING
            }
        }
        settingAction.setTrackingStatus(trackingStatus)
        setUpLogsControl()
        // This looks at the mode and, like setUpUserIdSwitch, at anonymityType.
        if(trackingStatus == TrackingMode.NO_TRACKING || settingAction.anonymityType == 0){
            userUIGroupVisibility.value = View.GONE
        }else{
            userUIGroupVisibility.value = View.VISIBLE
        }

    }

    private fun setConsentState(trackingMode: TrackingMode){
        // NO_TRACKING hides the user id group but leaves its switch alone; any mode reaching else
        // leaves the switches at the defaults init set.
        when(trackingMode) {
            TrackingMode.USAGE_AND_CRASH_TRACKING_WITH_PII -> {
                crashTrackingSwitchState.value = true
                usageTrackingSwitchState.value = true
                setUpUserIdSwitch(true)
            }

            TrackingMode.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitchState.value = true
                usageTrackingSwitchState.value = true
                setUpUserIdSwitch(false)
            }

            TrackingMode.ONLY_USAGE_TRACKING_WITH_PII -> {
                crashTrackingSwitchState.value = false
                usageTrackingSwitchState.value = true
                setUpUserIdSwitch(true)
            }

            TrackingMode.ONLY_USAGE_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitchState.value = false
                usageTrackingSwitchState.value = true
                setUpUserIdSwitch(false)
            }

            TrackingMode.ONLY_CRASH_TRACKING_WITH_PII -> {
                crashTrackingSwitchState.value = true
                usageTrackingSwitchState.value = false
                setUpUserIdSwitch(true)
            }

            TrackingMode.ONLY_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitchState.value = true
                usageTrackingSwitchState.value = false
                setUpUserIdSwitch(false)
            }

            TrackingMode.NO_TRACKING -> {
                crashTrackingSwitchState.value = false
                usageTrackingSwitchState.value = false
                userUIGroupVisibility.value = View.GONE

            }

            else -> {}
        }
    }

    /**
     * Only stores the choice; logsSwitchState is not updated here and changes only when
     * setUpLogsControl runs again.
     */
    fun setRemoteLoggerEnabled(isChecked: Boolean){
        settingAction.setRemoteLoggerEnabled(isChecked)
    }

    private fun setUpLogsControl(){
        // Without a logger the group is hidden and logsSwitchState keeps whatever it held,
        // possibly no value.
        if(settingAction.checkLoggerIsPresent()){
            logsUIGroupVisibility.value = View.VISIBLE
            logsSwitchState.value = settingAction.getRemoteLoggerState()
        }else{
            logsUIGroupVisibility.value = View.GONE
        }
    }

    private fun setUpUserIdSwitch(isUserIdEnabled:Boolean){
        // With anonymityType 0 the group is hidden and the switch is left as it was, so the user
        // id choice is neither shown nor changed here.
        if(settingAction.anonymityType == 0){
            userUIGroupVisibility.value = View.GONE
        }
        else{
            userUIGroupVisibility.value = View.VISIBLE
            userIdSwitchState.value = isUserIdEnabled
        }

    }
}
