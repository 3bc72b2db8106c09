/*
 * Builds each page view on demand from the item list and returns the view itself as the page's
 * key; the pager hands that key back to destroyItem when the page leaves.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zoho.mail.task.R
import com.zoho.mail.task.features.login.data.OnboardingItem

/** One onboarding page (image, title, description) per item of the sign-in screen's pager. */
class OnboardingPagerAdapter(private val onboardingItems: ArrayList<OnboardingItem>) : PagerAdapter() {

    override fun getCount(): Int = onboardingItems.size

    /**
     * instantiateItem returns the page view as its key, so a reference comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching, so the addView below adds the view exactly once.
        val view = LayoutInflater.from(container.context).inflate(R.layout.onboarding_item, container, false)
        val item = onboardingItems[position]
        view.findViewById<ImageView>(R.id.onboarding_image)!!.setImageResource(item.onboardingImage)
        view.findViewById<TextView>(R.id.onboarding_title)!!.text = item.onboardingTitle
        view.findViewById<TextView>(R.id.onboarding_description)!!.text = item.onboardingDescription
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView(`object` as View)
    }
}
