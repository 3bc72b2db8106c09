/*
 * Keeps one shared set of image-loading options, reached through instance: three cache policies
 * that start enabled, an optional bitmap, a coordinate map, and factories that build a new
 * transformation on each call.
 */
package com.zoho.accounts.zohoutil

import android.graphics.Bitmap
import w1.CachePolicy
import z1.CircularImageTransformation
import z1.RoundCornerTransformation

/**
 * Used for image configuration for loading images
 */
internal class ImageUtilConfig {

    companion object {

        val instance = ImageUtilConfig()

    }

    fun getCircularImage() = CircularImageTransformation()

    fun getRoundCornerImage(cornerRadius: Float) = RoundCornerTransformation(cornerRadius)

    var image: Bitmap? = null
        set(bitmap) {
            // Assigning null throws IllegalArgumentException, so the image starts null but cannot
            // be cleared once set.
            field = requireNotNull(bitmap)
        }
    var memoryCachePolicy = CachePolicy.ENABLED
    var diskCachePolicy = CachePolicy.ENABLED
    var networkCachePolicy = CachePolicy.ENABLED
    var imageCoordinates: HashMap<String, Int> = HashMap()

}
