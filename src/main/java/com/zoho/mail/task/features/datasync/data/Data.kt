package com.zoho.mail.task.features.datasync.data

// The payload of a group deletion reply; the app reads only the reply's status.
class Data
