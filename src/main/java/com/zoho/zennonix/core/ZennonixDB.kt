package com.zoho.zennonix.core

import androidx.room.RoomDatabase
import app.feedback.FeedbackAttachmentDao
import app.feedback.FeedbackDao
import engagement.EngagementDao

abstract class ZennonixDB : RoomDatabase() {
    abstract fun feedbackDao(): FeedbackDao

    abstract fun attachmentDao(): FeedbackAttachmentDao

    abstract fun engagementDao(): EngagementDao
}
