package app.todo.error

import P4.b_2

/**
 * Every field has a default, so each argument is optional; msg defaults to "success".
 */
data class ToDoErrorResp(
	@b_2("msg")  val msg: String = "success" ,
	@b_2("code")  val code: String = "" ,
	@b_2("accessRequest")  val accessRequest: String = ""
)
