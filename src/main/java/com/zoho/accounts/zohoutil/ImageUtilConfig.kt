package com.zoho.accounts.zohoutil

import android.graphics.Bitmap
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

/**
 * Used for image configuration for loading images
 */
internal class ImageUtilConfig {

    companion object {

        /**
         * One shared instance, so cache policies and coordinates changed through it are seen by
         * every caller.
         */
        val instance = ImageUtilConfig()

    }

    fun getCircularImage() = CircleCropTransformation()

    fun getRoundCornerImage(cornerRadius: Float) = RoundedCornersTransformation(cornerRadius)

    var image: Bitmap? = null
        set(bitmap) {
            // Assigning null throws IllegalArgumentException; the image is null only until its
            // first assignment.
            field = requireNotNull(bitmap)
        }
    var memoryCachePolicy = CachePolicy.ENABLED
    var diskCachePolicy = CachePolicy.ENABLED
    var networkCachePolicy = CachePolicy.ENABLED
    var imageCoordinates: HashMap<String, Int> = HashMap()

}
