package app.network.client

/**
 * The outcome of an API call as the view models publish it: Loading before the call, then
 * Success with the parsed data or ApiErrorResult with a message.
 */
sealed class ApiResult<out T>(val data: T? = null, val message: String? = null)

class Success<out T>(data: T) : ApiResult<T>(data = data)

class Loading<out T> : ApiResult<T>()
