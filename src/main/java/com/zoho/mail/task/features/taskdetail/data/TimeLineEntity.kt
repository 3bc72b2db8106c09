/*
 * Pairs a date-time string and a timeline entry with an integer.
 */
package com.zoho.mail.task.features.taskdetail.data

data class TimeLineEntity(
    val dateTime: String,
    val timeline: TimelineDTO.Timeline,
    val constant: Int
)
