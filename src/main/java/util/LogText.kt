package util

import app.annotation.Logger

// Writes a text to the debug log.
fun String.log() = Logger.log(this)
