/*
 * Names the SDK's modules; registry lookups and per-module preference file names key on these
 * constants.
 */
package app.zennonix.util

enum class ModuleName {
    ANALYTICS,
    CRASH,
    FEEDBACK,
    SCREEN_RECORD,
    APP_UPDATE,
    IN_APP_RATING,
    REMOTE_CONFIG,
    CROSS_PROMOTION,
    LOGGER,
    PNS
}
