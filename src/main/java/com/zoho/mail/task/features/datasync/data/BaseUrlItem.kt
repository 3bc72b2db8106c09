/*
 * Holds a pair of base URL strings, one for downloads and one for uploads.
 */
package com.zoho.mail.task.features.datasync.data

class BaseUrlItem(val download: String, val upload: String)
