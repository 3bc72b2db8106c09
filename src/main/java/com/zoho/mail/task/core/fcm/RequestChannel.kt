package com.zoho.mail.task.core.fcm

import kotlinx.coroutines.channels.SendChannel

/** Where the messaging service hands on a push's data; nothing in this version opens a channel here. */
var requestChannel: SendChannel<Map<String, String>>? = null
