/*
 * Pairs an id with a name; both fields are mutable vars.
 */
package com.zoho.mail.task.features.taskdetail.data

data class LikeModel(var id: String, var name: String){
}
