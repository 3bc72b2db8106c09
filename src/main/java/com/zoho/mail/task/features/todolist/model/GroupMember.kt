/*
 * Pairs a string-keyed map of Glist entries with a result string.
 */
package com.zoho.mail.task.features.todolist.model

data class GroupMember(val glist:Map<String,Glist>,
                       val result:String)
