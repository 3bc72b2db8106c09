package app.sync

import androidx.appcompat.app.AppCompatDelegate

// AppCompat's auto night-mode manager (package-private there): a time or power-save broadcast re-applies the delegate's day/night mode
class SyncScheduler(private val delegate: AppCompatDelegate) {
    fun start() {
        delegate.applyDayNight()
    }
}
