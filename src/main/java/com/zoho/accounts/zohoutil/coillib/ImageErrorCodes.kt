/*
 * Lists image failure reasons, each with a readable description and the Throwable behind it.
 */
package com.zoho.accounts.zohoutil.coillib

enum class ImageErrorCodes(var description : String) {
    PHOTO_FETCH_FAILED("Photo fetch failed"),
    PERMISSION_FAILED_FOR_CAMERA("Permission needed to access camera"),
    PERMISSION_FAILED_FOR_STORAGE("Permission needed to access gallery"),
    PHOTO_URL_FAILED("Required image url is null"),
    PHOTO_UNSELECTED("Photo not selected");

    /**
     * Enum constants are single shared instances, so setting trace on one is seen by every holder
     * of that constant.
     */
    var trace: Throwable = Exception("No Exception")

    fun getName(): String = name

}
