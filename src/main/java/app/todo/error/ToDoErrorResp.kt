/*
 * Gson maps the error body; every field has a default, so absent fields keep it.
 */
package app.todo.error

import com.google.gson.annotations.SerializedName

data class ToDoErrorResp(
	@SerializedName("msg")  val msg: String = "success" ,
	@SerializedName("code")  val code: String = "" ,
	@SerializedName("accessRequest")  val accessRequest: String = ""
)
