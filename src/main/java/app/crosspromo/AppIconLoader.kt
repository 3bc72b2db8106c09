package app.crosspromo

import android.graphics.BitmapFactory
import com.zoho.zennonix.crosspromotion.CrossPromoImageView
import com.zoho.zennonix.crosspromotion.ZennonixAppInfo
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Downloads the app's icon and shows it if the view still belongs to that app (its tag is the package).
suspend fun loadAppIcon(appInfo: ZennonixAppInfo, imageView: CrossPromoImageView) {
    val bitmap = try {
        URL(appInfo.iconUrl).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }
    withContext(Dispatchers.Main) {
        if (bitmap != null && imageView.tag == appInfo.packageName) {
            imageView.setImageBitmap(bitmap)
        }
    }
}
