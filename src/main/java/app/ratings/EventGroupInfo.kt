/*
 * Group and event name pair, used by value as the key of eventHitCounts.
 */
package app.ratings

data class EventGroupInfo(
    val groupName: String,
    val eventName: String
)
