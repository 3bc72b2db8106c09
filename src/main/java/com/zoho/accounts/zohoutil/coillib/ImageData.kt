/*
 * Describes one image request: a URL and zuid, with an optional placeholder, error image and
 * target ImageView. Each secondary constructor delegates to the primary one and then sets only the
 * fields it takes, leaving the rest null.
 */
package com.zoho.accounts.zohoutil.coillib

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageData(
    val imageUrl: String,
    val zuid: String )
    {

        constructor(imageUrl : String, zuid: String, placeHolderImage: Drawable?) : this(imageUrl,zuid) {
            this.placeHolderImage = placeHolderImage
        }
        constructor(imageUrl: String, zuid: String, imageView: ImageView?, placeHolderImage: Drawable?) : this(imageUrl,zuid) {
            this.imageView = imageView
            this.placeHolderImage = placeHolderImage
        }

        /**
         * This has the same parameter count as the ImageView overload, so a bare null third
         * argument is ambiguous and needs a cast.
         */
        constructor(imageUrl: String, zuid: String, placeHolderImage: Drawable?, errorImage: Drawable?) : this(imageUrl,zuid) {
            this.placeHolderImage = placeHolderImage
            this.errorImage = errorImage
        }

        constructor(imageUrl: String, zuid: String, imageView: ImageView?, placeHolderImage: Drawable?, errorImage: Drawable?) : this(imageUrl,zuid) {
            this.imageView = imageView
            this.placeHolderImage = placeHolderImage
            this.errorImage = errorImage
        }
        /**
         * These null initializers run inside the primary constructor, before any secondary
         * constructor body, so the values assigned there are kept.
         */
        private var placeHolderImage: Drawable? = null
        private var errorImage: Drawable?  = null
        private var imageView: ImageView? = null
    }
