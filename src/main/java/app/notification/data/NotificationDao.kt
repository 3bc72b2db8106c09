/*
 * Declares no members, so any class can implement it as is.
 */
package app.notification.data

interface NotificationDao
