/*
 * Declares the SDK's Room database as an abstract class with one accessor per DAO: feedback,
 * feedback attachments, engagement, and crash, non-fatal and ANR statistics. The database
 * implementation supplies each accessor's body.
 */
package com.zoho.zennonix.core

import androidx.room.RoomDatabase
import app.zennonix.crash.AnrStatsDao
import app.zennonix.crash.CrashStatsDao
import app.zennonix.crash.NonFatalStatsDao
import app.feedback.FeedbackAttachmentDao
import app.feedback.FeedbackDao
import engagement.EngagementDao

abstract class ZennonixDB : RoomDatabase() {
    abstract fun feedbackDao(): FeedbackDao

    abstract fun attachmentDao(): FeedbackAttachmentDao

    abstract fun engagementDao(): EngagementDao
    abstract fun crashStatsDao(): CrashStatsDao

    abstract fun nonFatalStatsDao(): NonFatalStatsDao

    abstract fun anrStatsDao(): AnrStatsDao
}
