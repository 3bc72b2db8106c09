package app.notifications

// The push module's registrar as the startup sync holds it; its stats part is PushStatsManager, which
// the startup sync (app/tracking/StartupTask) casts it to.
interface NotificationRegistrarImpl
