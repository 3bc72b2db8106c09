package analytics2

import app.screen.ScreenTracker

/**
 * Holds the [ScreenTracker] instance.
 */
class ScreenTrackerHolder(val screenTracker: ScreenTracker)
