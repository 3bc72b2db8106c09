package app.crosspromo

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity

// An app row of the cross-promotion list; the activity runs its icon load and opens the store or the app.
internal class CrossPromoAppViewHolder(val view: View, val activity: ZennonixCrossPromotionActivity) : RecyclerView.ViewHolder(view) {
    val context: Context = activity
}
