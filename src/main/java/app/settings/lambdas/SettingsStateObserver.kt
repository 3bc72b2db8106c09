/*
 * Reflects sync states on the settings screen, chosen by type. Type 0 drives the calendar sync
 * icon and rebinds the calendar option's click listener. Any other type drives the data sync icon
 * and the enabled state of the contact and group sync options. Loading starts
 * fragment.loadingAnimation, and Success or ApiErrorResult clears the icon's animation.
 */
package app.settings.lambdas

import app.ui.binding.SettingsScreenBinding
import com.zoho.mail.task.features.settings.view.SettingsFragment
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.network.client.ApiErrorResult

// Updates the settings screen's sync indicators from a sync state.
class SettingsStateObserver(private val binding : SettingsScreenBinding , private val fragment: SettingsFragment , private val type: Int) : (Any?) -> Unit{
    override operator fun invoke(p0: Any?){
        when(type){
            0->{
                val state = p0 as ApiResult<*>
                if (state is Success) {
                    // Setting the animation to null stops the one started on Loading.
                    binding.calendarSyncIcon.animation = null
                    val onFeendbackClickListener = SettingsOptionClickListener(fragment, 12)
                    binding.calendarOption.setOnClickListener(onFeendbackClickListener)

                } else if (state is Loading) {
                    binding.calendarSyncIcon.startAnimation(fragment.loadingAnimation)

                }
                else if(state is ApiErrorResult){
                    binding.calendarSyncIcon.animation = null
                    // Type 13 falls to the else branch of SettingsOptionClickListener, which
                    // navigates to calendar selection just as 12 does.
                    val onFeendbackClickListener = SettingsOptionClickListener(fragment, 13)
                    binding.calendarOption.setOnClickListener(onFeendbackClickListener)
                }
            }

            else->{
                val state = p0 as ApiResult<*>

                if (state is Success) {
                    // Success re-enables both sync options and resets injectedFlag, so the next
                    // Loading can start the animation again.
                    binding.dataSyncIcon.animation = null
                    binding.syncContactsOption.isEnabled = true
                    binding.syncGroupsOption.isEnabled = true
                    fragment.injectedFlag = false


                } else if (state is Loading) {
                    // injectedFlag guards against repeated Loading states. The animation starts
                    // and the options are disabled only once, until Success or ApiErrorResult sets
                    // the flag back to false.
                    if(!fragment.injectedFlag) {
                        fragment.injectedFlag = true
                        binding.dataSyncIcon.startAnimation(fragment.loadingAnimation)


                        binding.syncContactsOption.isEnabled = false
                        binding.syncGroupsOption.isEnabled = false
                    }
                } else if(state is ApiErrorResult){
                    binding.dataSyncIcon.animation = null
                    binding.syncContactsOption.isEnabled = true
                    binding.syncGroupsOption.isEnabled = true
                    fragment.injectedFlag = false
                    val message = state.message

                }
            }
        }
    }
}
