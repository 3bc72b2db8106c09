package com.zoho.zennonix.crosspromotion

// One app of the cross-promotion list: its id, package, name and description and icon URL; isInstalled is set when its row binds.
class ZennonixAppInfo(val id: Long, val packageName: String, val title: String, val content: String, val iconUrl: String) {
    var isInstalled = false
}
