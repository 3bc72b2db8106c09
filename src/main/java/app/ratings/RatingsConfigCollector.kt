/*
 * Keeps ZennonixInAppRatings.ratingsConfig in step with the ratings configuration flow. The class
 * is itself a suspending function of a CoroutineScope, so a caller can launch it directly.
 */
package app.ratings

import android.util.Log
import app.zennonix.util.ZennonixModule
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class RatingsConfigCollector : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is ignored; invoking simply runs collectConfigs.
     */
    override suspend fun invoke(scope: CoroutineScope) = collectConfigs()

    /**
     * Suspends while the config flow keeps emitting; each new config replaces
     * ZennonixInAppRatings.ratingsConfig.
     */
    suspend fun collectConfigs(){
        if(ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug","ZennonixRatings: Listening for Ratings configs.", null)
        // collectLatest cancels the handler for an older value when a newer one arrives, and since
        // the handler only logs and assigns, the last emitted config is the one kept.
        ZennonixInAppRatings.ratingsModuleConfiguration.collectLatest {config->
            if (ZennonixModule.isDebugEnabled()){
                Log.d("Zennonix Debug","ZennonixRatings: Retrieved Rating configurations. \n Ratings : $config", null)
            }
            ZennonixInAppRatings.ratingsConfig = config
        }

    }

}
