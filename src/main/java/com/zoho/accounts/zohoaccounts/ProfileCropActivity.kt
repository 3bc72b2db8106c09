/*
 * Lets the user crop the current user's profile photo, loaded from the URL in the "imageUrl"
 * extra. The photo is fetched asynchronously and shown in a PhotoCropView. On send, the bitmap and
 * crop coordinates go into the ImageUtilConfig singleton, not the result intent, and RESULT_OK is
 * returned. Cancel and a failed fetch both return RESULT_CANCELED. The layout is drawn edge to
 * edge, with system bar insets applied as margins.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.mail.task.R
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.zoho.accounts.zohoutil.ImageUtilConfig
import com.zoho.accounts.zohoutil.coillib.ImageData
import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary

class ProfileCropActivity : AppCompatActivity() {

    private var imageLoadingLibrary = ImageLoadingLibrary()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars; the insets listener below pushes the root view
        // back out of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_profile_crop)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.parent_view), ::applySystemBarInsets)

        val sendImage = findViewById<ImageView>(R.id.send_image)
        val cancelImage = findViewById<ImageView>(R.id.cancel_image)
        val cropProfileUi = findViewById<PhotoCropView>(R.id.crop_profile_ui)

        // The "imageUrl" extra is required; without it the !! throws.
        val photoUrl = intent.getStringExtra("imageUrl")!!

        val currentUser = IAMOAuth2SDK.getInstance(this).currentUser
        // A signed-in current user is a precondition, because its zuid is dereferenced with !!.
        val imageData = ImageData(photoUrl, currentUser?.zuid!!)

        var imageCallback = object: ImageLoadingLibrary.PhotoFetchCallback{
            override fun photoFetchInitiated(placeholderDrawable: Drawable?) {}

            override fun photoFetchComplete(bitmap: Bitmap?, fromNetwork: Boolean) {
                // A null bitmap is passed to the crop view unchanged.
                cropProfileUi.setBitmap(bitmap)
            }

            override fun photoFetchFailed(error: ImageErrorCodes) {
                setResult(RESULT_CANCELED, intent)
                finish()
            }
        }

        this.imageLoadingLibrary.getImage(this, imageData, imageCallback)

        sendImage.setOnClickListener {
            // The caller has to read the cropped image and its coordinates from ImageUtilConfig
            // once RESULT_OK arrives.
            ImageUtilConfig.getInstance().setImage(cropProfileUi.getBitmap())
            ImageUtilConfig.getInstance().setImageCoordinates(cropProfileUi.getImageCoordinates())

            setResult(RESULT_OK, intent)
            finish()
        }

        cancelImage.setOnClickListener {
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * Each margin equals the matching system bar inset; for example, a 63 px status bar gives a
     * topMargin of 63. CONSUMED stops the insets from reaching child views.
     */
    private fun applySystemBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val mlp: MarginLayoutParams = v.getLayoutParams() as MarginLayoutParams
        mlp.topMargin = insets.top
        mlp.leftMargin = insets.left
        mlp.bottomMargin = insets.bottom
        mlp.rightMargin = insets.right
        v.setLayoutParams(mlp)
        // Return `WindowInsetsCompat.CONSUMED` if you don't want descendant views to dispatch insets.
        return WindowInsetsCompat.CONSUMED;
    }
}
