/*
 * Logging entry point called with a tag and a message.
 */
package app.task

object TagLogger
{
    fun log(tag:String, message:String)
    {
    }
}
