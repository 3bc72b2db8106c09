/*
 * Declares a one-method callback for a paste, which passes no arguments.
 */
package app.tasks.util

interface TextPasteListener {
    fun onPaste()
}
