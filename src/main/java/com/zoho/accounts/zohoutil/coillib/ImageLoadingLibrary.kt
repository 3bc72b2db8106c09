/*
 * Fetches remote images as bitmaps through a request builder and loader, and runs a
 * pick-or-capture-then-crop flow for a profile photo. Each getImage overload first builds a base
 * request with the URL, the cache policies, a cache key and listeners. It then adds size,
 * transformations or HTTP headers as needed and hands the request to load. The camera and gallery
 * flow is a chain of startActivityForResult and permission requests keyed by the request-code
 * fields, and the host activity must forward the results to handleActivityResult and
 * handleRequestPermissionResult on the same instance, because imageUri carries the chosen image
 * between steps. Outcomes are reported through PhotoFetchCallback, and clearCache removes entries
 * using the same key derivation the builders use.
 */
package com.zoho.accounts.zohoutil.coillib

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

import com.zoho.accounts.zohoaccounts.ProfileCropActivity
import com.zoho.accounts.zohoutil.ImageUtilConfig

import java.io.ByteArrayOutputStream

import okhttp3.Headers

import w1.e_2
import w1.h
import w1.i_2
import w1.j_2
import w1.r_2

import z1.c_2

/**
 * Each load builds a fresh loader, so the only per-instance state is imageUri plus fixed request
 * codes; one instance should therefore serve a whole capture or pick flow.
 */
class ImageLoadingLibrary {

    /**
     * Holds the output URI of the last camera capture or the URI returned by the last gallery
     * pick; handleActivityResult reads it to start cropping, and getImageUri() exposes it.
     */
    private var imageUri: Uri? = null
    /**
     * Used both for the camera intent and for the CAMERA permission request, so
     * handleActivityResult and handleRequestPermissionResult both match on 8001.
     */
    private val TAKE_PHOTO_REQUEST_CODE = 8001
    /**
     * Despite its name, this is the request code of the crop activity launched after a camera
     * capture; RESULT_OK under 8002 leads to getCroppedImage.
     */
    private val TAKE_PHOTO_CAMERA_PERMISSION = 8002
    /**
     * Request code for the gallery pick intent; handleRequestPermissionResult also treats a grant
     * under 8003 as a cue to open the gallery.
     */
    private val CHOOSE_PHOTO_REQUEST_CODE = 8003
    /**
     * Used as the crop request code after a gallery pick, mirroring 8002 on the camera path.
     */
    private val CHOOSE_PHOTO_GALLERY_PERMISSION = 8004

    /**
     * Square-size variant: a positive fixedSize is applied, while zero or a negative value takes
     * the fallback chosen in the builder below.
     */
    fun getImage(
        context: Context,
        img: ImageData,
        fixedSize: Int,
        photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, fixedSize, photoFetchCallback))
    }

    /**
     * Applies width and height on top of the base request.
     */
    fun getImage(
        context: Context, img: ImageData, width: Int,
        height: Int, photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, width, height, photoFetchCallback))
    }

    /**
     * Simplest form, using the base request only with the cache keyed by the image URL.
     */
    fun getImage(
        context: Context, img: ImageData, photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, photoFetchCallback))
    }

    /**
     * Adds the map's entries as HTTP request headers before loading.
     */
    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, header, photoFetchCallback))
    }

    /**
     * Base builder reused by most other overloads. It takes the three cache policies from the
     * shared ImageUtilConfig and keys the cache by the URL string itself, so clearCache(context,
     * url) with the same string targets this entry. A failure becomes PHOTO_FETCH_FAILED, and
     * success reaches the caller only through the drawable listener set on d.
     */
    private fun getImageRequestBuilder(
        context: Context, data: ImageData, callback: PhotoFetchCallback
    ): h {
        val requestBuilder = h(context)
        requestBuilder.c = data.imageUrl
        requestBuilder.n = ImageUtilConfig.getInstance().getMemoryCachePolicy()
        requestBuilder.o = ImageUtilConfig.getInstance().getDiskCachePolicy()
        requestBuilder.p_2 = ImageUtilConfig.getInstance().getNetworkCachePolicy()
        val imageUrl = data.imageUrl
        // A null URL leaves the key in f unset instead of building one from null.
        requestBuilder.f = if (imageUrl != null) u1.a_2(imageUrl) else null
        requestBuilder.g = data.imageUrl
        requestBuilder.e = object : i_2 {
            override fun onCancel(request: j_2) {
            }

            // The failure's c value is stored as the trace of the PHOTO_FETCH_FAILED code before
            // the caller receives it.
            override fun onError(request: j_2, result: e_2) {
                val errorCode = ImageErrorCodes.PHOTO_FETCH_FAILED
                errorCode.trace = result.c
                callback.photoFetchFailed(errorCode)
            }

            override fun onStart(request: j_2) {
            }

            override fun onSuccess(request: j_2, result: r_2) {
            }
        }
        requestBuilder.d = object : y1.a_2 {
            override fun onError(error: Drawable?) {
            }

            override fun onStart(placeholder: Drawable?) {
            }

            // The cast requires the delivered drawable to be a BitmapDrawable, otherwise it
            // throws; this path always reports forceFetch as false.
            override fun onSuccess(result: Drawable) {
                callback.photoFetchComplete((result as BitmapDrawable).bitmap, false)
            }
        }
        requestBuilder.b()
        return requestBuilder
    }

    /**
     * Opens ProfileCropActivity with the URI passed as the "imageUrl" string extra, and context
     * must be an Activity for the cast. cropRequestCode decides which branch of
     * handleActivityResult receives the crop result. A null URI, for example from a MediaStore
     * insert that returned nothing, is reported as PHOTO_URL_FAILED instead.
     */
    private fun performCrop(
        context: Context,
        uri: Uri?,
        cropRequestCode: Int,
        callback: PhotoFetchCallback
    ) {
        if (uri != null) {
            val intent = Intent(context, ProfileCropActivity::class.java)
            intent.putExtra("imageUrl", uri.toString())
            (context as Activity).startActivityForResult(intent, cropRequestCode)
        } else {
            val errorCode = ImageErrorCodes.PHOTO_URL_FAILED
            errorCode.trace = Exception(errorCode.getName())
            callback.photoFetchFailed(errorCode)
        }
    }

    /**
     * Sets both transformations in the given order as h on the base request.
     */
    private fun getImageRequestBuilder(
        context: Context, data: ImageData, transformation: c_2,
        otherTransformation: c_2, callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, callback)
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation, otherTransformation)))
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context, data: ImageData, width: Int,
        height: Int, callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, callback)
        // Width and height are wrapped separately and then combined, and b() is called again after
        // the change.
        requestBuilder.v = x1.d_2(x1.f_2(x1.a_2(width), x1.a_2(height)))
        requestBuilder.b()
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        fixedSize: Int,
        callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, callback)
        // For example, fixedSize 96 applies A1.a_2(96), while 0 or -5 picks A1.e_2.a.
        requestBuilder.i = if (fixedSize > 0) A1.a_2(fixedSize) else A1.e_2.a
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context, data: ImageData, transformation: c_2,
        callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, callback)
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation)))
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context, data: ImageData, header: HashMap<String, String>,
        transformation: c_2, otherTransformation: c_2, callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, header, callback)
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation, otherTransformation)))
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context, data: ImageData, header: HashMap<String, String>,
        width: Int, height: Int, callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, header, callback)
        requestBuilder.v = x1.d_2(x1.f_2(x1.a_2(width), x1.a_2(height)))
        requestBuilder.b()
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        header: HashMap<String, String>,
        transformation: c_2,
        callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, header, callback)
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation)))
        return requestBuilder
    }

    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        header: HashMap<String, String>,
        fixedSize: Int,
        callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, header, callback)
        requestBuilder.i = if (fixedSize > 0) A1.a_2(fixedSize) else A1.e_2.a
        return requestBuilder
    }

    /**
     * Base request plus headers; the header step works on the same builder object and returns it.
     */
    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        header: HashMap<String, String>,
        callback: PhotoFetchCallback
    ): h {
        val requestBuilder = getImageRequestBuilder(context, data, callback)
        return getImageRequestBuilder(header, requestBuilder)
    }


    /**
     * Adds each map entry to the OkHttp Headers.Builder held in j, creating the builder only when
     * the first entry needs it. An empty map leaves j as it was, and existing headers are kept
     * with the new ones appended after them. Returns the same builder so calls can be chained.
     */
    private fun getImageRequestBuilder(
        header: HashMap<String, String>,
        requestBuilder: h
    ): h {
        for ((key, value) in header) {
            var headersBuilder = requestBuilder.j
            if (headersBuilder == null) {
                headersBuilder = Headers.Builder()
                requestBuilder.j = headersBuilder
            }
            headersBuilder.add(key, value)
        }
        return requestBuilder
    }

    /**
     * Builds a fresh loader from the context and copies its options with the third value forced to
     * false. It then stores the result in m1.a_2.b and hands it the built request. Each call
     * replaces the value previously stored in m1.a_2.b.
     */
    private fun load(context: Context, requestBuilder: h) {
        val loaderBuilder = m1.f_2(context)
        val options = loaderBuilder.c
        loaderBuilder.c = B1.f_2(
            options.a,
            options.b,
            false,
            options.d,
            options.e
        )
        val build = loaderBuilder.a()
        // Locking on the class keeps concurrent loads from interleaving their writes to the shared
        // static field.
        synchronized(m1.a_2::class.java) {
            m1.a_2.b = build
        }
        build.b(requestBuilder.a())
    }

    /**
     * Inserts a row titled sso-profile-picture.jpg into external MediaStore images and returns its
     * content URI for the camera to write into; the resolver may return null here.
     */
    private fun getImageUri(inContext: Context): Uri? {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "sso-profile-picture.jpg")
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera")
        return inContext.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        width: Int,
        height: Int,
        photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, header, width, height, photoFetchCallback))
    }

    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        fixedSize: Int,
        photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, header, fixedSize, photoFetchCallback))
    }

    /**
     * Keys the cache by cacheName instead of the URL and passes forceFetch back through
     * photoFetchComplete; no transformation is applied, since null is passed for it.
     */
    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        photoFetchCallback: PhotoFetchCallback,
        cacheName: String,
        forceFetch: Boolean
    ) {
        load(
            context,
            getImageRequestBuilder(context, img, header, photoFetchCallback, cacheName, null, forceFetch)
        )
    }

    /**
     * The same single-element transformation list is set inside the builder chain and set again
     * here.
     */
    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        transformation: c_2,
        photoFetchCallback: PhotoFetchCallback
    ) {
        val requestBuilder = getImageRequestBuilder(context, img, header, transformation, photoFetchCallback)
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation)))
        load(context, requestBuilder)
    }

    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        trans: c_2,
        trans1: c_2,
        photoFetchCallback: PhotoFetchCallback
    ) {
        load(
            context,
            getImageRequestBuilder(
                context,
                img,
                header,
                trans,
                trans1,
                photoFetchCallback
            )
        )
    }

    fun getImage(
        context: Context,
        img: ImageData,
        trans: c_2,
        trans1: c_2,
        photoFetchCallback: PhotoFetchCallback
    ) {
        load(context, getImageRequestBuilder(context, img, trans, trans1, photoFetchCallback))
    }

    /**
     * Combines headers, one transformation and a caller-chosen cache key.
     */
    fun getImage(
        context: Context,
        img: ImageData,
        header: HashMap<String, String>,
        trans: c_2,
        photoFetchCallback: PhotoFetchCallback,
        cacheName: String,
        forceFetch: Boolean
    ) {
        load(
            context,
            getImageRequestBuilder(
                context,
                img,
                header,
                trans,
                photoFetchCallback,
                cacheName,
                forceFetch
            )
        )
    }

    fun getImage(
        context: Context,
        img: ImageData,
        transformation: c_2,
        photoFetchCallback: PhotoFetchCallback
    ) {
        val requestBuilder = getImageRequestBuilder(context, img, transformation, photoFetchCallback)
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation)))
        load(context, requestBuilder)
    }

    /**
     * Sets h after the inner builder has already set it, which leaves the same single
     * transformation in place.
     */
    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        header: HashMap<String, String>,
        transformation: c_2,
        photoFetchCallback: PhotoFetchCallback,
        cacheName: String?,
        forceFetch: Boolean
    ): h {
        val requestBuilder = getImageRequestBuilder(
            context,
            data,
            header,
            photoFetchCallback,
            cacheName,
            transformation,
            forceFetch
        )
        requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation)))
        return requestBuilder
    }

    /**
     * Builds the request keyed by cacheName first, then appends the headers.
     */
    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        header: HashMap<String, String>,
        photoFetchCallback: PhotoFetchCallback,
        cacheName: String?,
        transformation: c_2?,
        forceFetch: Boolean
    ): h {
        return getImageRequestBuilder(
            header,
            getImageRequestBuilder(context, data, photoFetchCallback, cacheName, transformation, forceFetch)
        )
    }


    /**
     * Standalone base builder for the cacheName variants, which keys the cache by cacheName rather
     * than the URL. A null cacheName therefore leaves the key unset even when a URL is present. On
     * success it echoes forceFetch to the caller. The two branches differ only in whether h is
     * set.
     */
    private fun getImageRequestBuilder(
        context: Context,
        data: ImageData,
        photoFetchCallback: PhotoFetchCallback,
        cacheName: String?,
        transformation: c_2?,
        forceFetch: Boolean
    ): h {
        val requestBuilder: h
        if (transformation != null) {
            requestBuilder = h(context)
            requestBuilder.c = data.imageUrl
            requestBuilder.h = a.a_2.m(z7.i_2.c0(arrayOf(transformation)))
            requestBuilder.n = ImageUtilConfig.getInstance().getMemoryCachePolicy()
            requestBuilder.o = ImageUtilConfig.getInstance().getDiskCachePolicy()
            requestBuilder.p_2 = ImageUtilConfig.getInstance().getNetworkCachePolicy()
            // To clear such an entry later, pass this same cacheName string to clearCache(context,
            // key).
            requestBuilder.f = if (cacheName != null) u1.a_2(cacheName) else null
            requestBuilder.g = cacheName
            requestBuilder.e = object : i_2 {
                override fun onCancel(request: j_2) {
                }

                override fun onError(request: j_2, result: e_2) {
                    val errorCode = ImageErrorCodes.PHOTO_FETCH_FAILED
                    errorCode.trace = result.c
                    photoFetchCallback.photoFetchFailed(errorCode)
                }

                override fun onStart(request: j_2) {
                }

                override fun onSuccess(request: j_2, result: r_2) {
                }
            }
            requestBuilder.d = object : y1.a_2 {
                override fun onError(error: Drawable?) {
                }

                override fun onStart(placeholder: Drawable?) {
                }

                override fun onSuccess(result: Drawable) {
                    photoFetchCallback.photoFetchComplete(
                        (result as BitmapDrawable).bitmap,
                        forceFetch
                    )
                }
            }
            requestBuilder.b()
        } else {
            requestBuilder = h(context)
            requestBuilder.c = data.imageUrl
            requestBuilder.n = ImageUtilConfig.getInstance().getMemoryCachePolicy()
            requestBuilder.o = ImageUtilConfig.getInstance().getDiskCachePolicy()
            requestBuilder.p_2 = ImageUtilConfig.getInstance().getNetworkCachePolicy()
            requestBuilder.f = if (cacheName != null) u1.a_2(cacheName) else null
            requestBuilder.g = cacheName
            requestBuilder.e = object : i_2 {
                override fun onCancel(request: j_2) {
                }

                override fun onError(request: j_2, result: e_2) {
                    val errorCode = ImageErrorCodes.PHOTO_FETCH_FAILED
                    errorCode.trace = result.c
                    photoFetchCallback.photoFetchFailed(errorCode)
                }

                override fun onStart(request: j_2) {
                }

                override fun onSuccess(request: j_2, result: r_2) {
                }
            }
            requestBuilder.d = object : y1.a_2 {
                override fun onError(error: Drawable?) {
                }

                override fun onStart(placeholder: Drawable?) {
                }

                override fun onSuccess(result: Drawable) {
                    photoFetchCallback.photoFetchComplete(
                        (result as BitmapDrawable).bitmap,
                        forceFetch
                    )
                }
            }
            requestBuilder.b()
        }
        return requestBuilder
    }


    /**
     * Reports the bitmap held in ImageUtilConfig.getInstance().image, or PHOTO_FETCH_FAILED if
     * that is null; it is reached once a crop activity returns RESULT_OK.
     */
    private fun getCroppedImage(callback: PhotoFetchCallback) {
        val image = ImageUtilConfig.getInstance().image
        if (image != null) {
            callback.photoFetchComplete(image, false)
        } else {
            val errorCode = ImageErrorCodes.PHOTO_FETCH_FAILED
            errorCode.trace = Exception(errorCode.getName())
            callback.photoFetchFailed(errorCode)
        }
    }

    /**
     * Launches the system picker for MediaStore images, and the result comes back under 8003. An
     * exception while starting it, such as no activity able to handle the intent, is reported as
     * PHOTO_FETCH_FAILED instead of being thrown.
     */
    private fun choosePhotoFromGallery(activity: Activity, callback: PhotoFetchCallback) {
        try {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            activity.startActivityForResult(intent, CHOOSE_PHOTO_REQUEST_CODE)
        } catch (e: Exception) {
            val errorCode = ImageErrorCodes.PHOTO_FETCH_FAILED
            errorCode.trace = e
            callback.photoFetchFailed(errorCode)
        }
    }

    /**
     * Null until a capture or pick has set it.
     */
    fun getImageUri(): Uri? {
        return imageUri
    }

    /**
     * Creates the output URI first and stores it in imageUri, because the camera's result intent
     * is never read for the image; after RESULT_OK under 8001, handleActivityResult crops
     * imageUri.
     */
    private fun takePhotoFromCamera(activity: Activity, callback: PhotoFetchCallback) {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imageUri = getImageUri(activity)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            activity.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE)
        } catch (e: Exception) {
            val errorCode = ImageErrorCodes.PHOTO_FETCH_FAILED
            errorCode.trace = e
            callback.photoFetchFailed(errorCode)
        }
    }

    /**
     * Returns true only when the check already gives PERMISSION_GRANTED. Otherwise it calls
     * E.g_2.d with the single permission and REQUEST_CODE and returns false, so the caller must
     * wait for handleRequestPermissionResult under that code.
     */
    fun checkPermission(activity: Activity, REQUEST_CODE: Int, permission: String): Boolean {
        if (F.f_2.a(
                activity, permission
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            E.g_2.d(
                activity,
                arrayOf(permission),
                REQUEST_CODE
            )
        } else {
            return true
        }
        return false
    }

    /**
     * Opens the gallery directly, without any permission check.
     */
    fun chooseFromGallery(
        activity: Activity,
        photoFetchCallback: PhotoFetchCallback
    ) {
        choosePhotoFromGallery(activity, photoFetchCallback)
    }

    /**
     * If CAMERA is not yet granted, nothing more happens here; the capture resumes in
     * handleRequestPermissionResult once request code 8001 is granted.
     */
    fun takePhoto(
        activity: Activity,
        photoFetchCallback: PhotoFetchCallback
    ) {
        if (checkPermission(
                activity, TAKE_PHOTO_REQUEST_CODE,
                Manifest.permission.CAMERA
            )
        ) {
            takePhotoFromCamera(activity, photoFetchCallback)
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 50 and returns the bytes Base64-encoded with
     * Base64.DEFAULT, which inserts line breaks. A null bitmap writes nothing, giving an empty
     * array.
     */
    fun getByteArray(bitmap: Bitmap?): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        return Base64.encode(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Queries the DATA column for the URI and returns its value from the first row only.
     */
    fun getFilePathForGalleryImage(uri: Uri?, activity: Activity): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity.managedQuery(uri, projection, null, null, null)
        val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(index)
    }

    /**
     * Routes results by request code: 8001 crops the camera output in imageUri, 8003 takes the
     * picked URI from the intent and crops it, and 8002 or 8004 means cropping has finished, so
     * the cropped bitmap is reported. Any other code, or any result other than RESULT_OK, is
     * reported as PHOTO_UNSELECTED, including results for unrelated requests. Callers should
     * therefore forward only results from this flow.
     */
    fun handleActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        photoFetchCallback: PhotoFetchCallback
    ) {
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            performCrop(context, imageUri, TAKE_PHOTO_CAMERA_PERMISSION, photoFetchCallback)
        } else if (requestCode == CHOOSE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing intent or missing data leaves imageUri null, which performCrop turns into
            // PHOTO_URL_FAILED.
            imageUri = data?.data
            performCrop(context, imageUri, CHOOSE_PHOTO_GALLERY_PERMISSION, photoFetchCallback)
        } else if ((requestCode == TAKE_PHOTO_CAMERA_PERMISSION || requestCode == CHOOSE_PHOTO_GALLERY_PERMISSION) &&
            resultCode == Activity.RESULT_OK
        ) {
            getCroppedImage(photoFetchCallback)
        } else {
            val errorCode = ImageErrorCodes.PHOTO_UNSELECTED
            errorCode.trace = Exception(errorCode.getName())
            photoFetchCallback.photoFetchFailed(errorCode)
        }
    }

    /**
     * getOrNull(0) treats an empty grantResults array, as delivered when the request is
     * interrupted, as not granted. Code 8001 either resumes the capture or fails with
     * PERMISSION_FAILED_FOR_CAMERA, and a grant under 8003 opens the gallery. Every other
     * combination, including unrelated codes, reports PERMISSION_FAILED_FOR_STORAGE.
     */
    fun handleRequestPermissionResult(
        activity: Activity,
        requestCode: Int,
        grantResults: IntArray,
        photoFetchCallback: PhotoFetchCallback
    ) {
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            takePhotoFromCamera(activity, photoFetchCallback)
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE && grantResults.getOrNull(0) != PackageManager.PERMISSION_GRANTED) {
            val errorCode = ImageErrorCodes.PERMISSION_FAILED_FOR_CAMERA
            errorCode.trace = Exception(errorCode.getName())
            photoFetchCallback.photoFetchFailed(errorCode)
        } else if (requestCode == CHOOSE_PHOTO_REQUEST_CODE && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            choosePhotoFromGallery(activity, photoFetchCallback)
        } else {
            val errorCode = ImageErrorCodes.PERMISSION_FAILED_FOR_STORAGE
            errorCode.trace = Exception(errorCode.getName())
            photoFetchCallback.photoFetchFailed(errorCode)
        }
    }

    /**
     * Removes one entry from the disk and memory caches. The key is built with u1.a_2 from the
     * given string, the same way the builders derive theirs, so pass exactly the URL or cacheName
     * used when loading. Each cache has its own try block, so a failed cast or missing cache in
     * one does not skip the other, and any exception is dropped silently.
     */
    fun clearCache(context: Context, urlWithZuid: String) {
        val loader = m1.a_2.a(context)

        try {
            val diskCache = (loader as m1.l_2).c.value as o1.h?
            if (diskCache != null) {
                diskCache.b(urlWithZuid)
            }
        } catch (e: Exception) {
        }

        try {
            val memoryCache = (loader as m1.l_2).b.value as u1.c_2?
            if (memoryCache != null) {
                val cacheKey = u1.a_2(urlWithZuid)
                memoryCache.a.e(cacheKey)
                val weakCache = memoryCache.b
                // The weak map is edited while holding a lock on its holder, and removing a key
                // that is absent changes nothing.
                synchronized(weakCache) {
                    (weakCache.b as LinkedHashMap<Any?, Any?>).remove(cacheKey)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Empties both caches. The memory part is cleared via a.b(), and the weak map is cleared and
     * its a reset to 0 in one locked step; the disk cache is then cleared via a(). As above, each
     * cache sits in its own try block with exceptions dropped.
     */
    fun clearCache(context: Context) {
        val imageLoader = m1.a_2.a(context)

        try {
            val memoryCache = (imageLoader as m1.l_2).b.value as u1.c_2?
            if (memoryCache != null) {
                memoryCache.a.b()
                val weakCache = memoryCache.b
                synchronized(weakCache) {
                    weakCache.a = 0
                    (weakCache.b as LinkedHashMap<Any?, Any?>).clear()
                }
            }
        } catch (e: Exception) {
        }


        try {
            val diskCache = (imageLoader as m1.l_2).c.value as o1.h?
            diskCache?.a()
        } catch (e: Exception) {
        }
    }

    /**
     * Receives the outcomes of image loads and of the pick-and-crop flow. photoFetchComplete's
     * forceFetch is false except in the cacheName variants, which echo the caller's value.
     */
    interface PhotoFetchCallback {
        fun photoFetchComplete(bitmap: Bitmap, forceFetch: Boolean)
        fun photoFetchFailed(errorCode: ImageErrorCodes)
        fun photoFetchInitiated(placeholder: Drawable)
    }
}
