/*
 * Holds a group id and an entity id that defaults to empty.
 */
package com.zoho.mail.task.features.todolist.data

data class PushNotificationData(val groupId:String,val entityId:String = "")
