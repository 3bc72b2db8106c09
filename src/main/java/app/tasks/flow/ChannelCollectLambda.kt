/*
 * Turns the channel held by single into a flow and collects every element with a ConsumerLambda
 * built from 2 and action.
 */
package app.tasks.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow

public class ChannelCollectLambda(

    private var single : ChannelHolder ,

    private var action : SendScope

) {

    public suspend fun collectChannel(scope: CoroutineScope) {

        val channel = single.channel

        // consumeAsFlow allows one collection only; collecting this flow a second time throws
        // IllegalStateException.
        val listOfBasicData: Flow<Any?> = channel.consumeAsFlow()

        listOfBasicData.collect(
            ConsumerLambda(2, action)
        )

    }

}
