/*
 * Failure variant of ApiResult that carries only a message. Its Nothing type lets it stand in for
 * any ApiResult<T>.
 */
package app.network.client

class ApiErrorResult(message: String) : ApiResult<Nothing>(message = message)
