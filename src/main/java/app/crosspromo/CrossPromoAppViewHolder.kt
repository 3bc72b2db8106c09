package app.crosspromo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity

// One app row of the cross-promotion list, with the activity that loads its icon.
internal class CrossPromoAppViewHolder(val view: View, val activity: ZennonixCrossPromotionActivity) : RecyclerView.ViewHolder(view)
