/*
 * Handles left-only swipes on feed rows. While a row is being swiped, it draws a colored
 * background and a delete icon in the revealed strip. It also lifts the row above its siblings,
 * keeping the old elevation in a view tag that clearView restores. A finished swipe is sent
 * through NotificationClickListener with action 1, which takes the delete path, and the adapter
 * then rebinds that position.
 */
package app.notification.feed

import androidx.core.view.ViewCompat
import androidx.core.content.ContextCompat

import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.TypedValue

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.zoho.mail.task.R

class NotificationSwipeCallback(
    val adapter: NotificationFeedAdapter,
) :
    ItemTouchHelper.Callback() {

    // draws the background and the delete icon behind the swiped item
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val tp = Typeface.SANS_SERIF
        // top, right and bottom margins of the background
        val insets = intArrayOf(0, 0, 0)
        // 16 dp is converted to pixels, so density 2.0 gives 32. The result serves both as the
        // swipe distance before the icon appears and as the icon's gap from the right edge.
        val sideMarginPx = 16.0f
        val textSizePx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                sideMarginPx,
                recyclerView.context.resources.displayMetrics
            ).toInt()

        val color = ContextCompat.getColor(
            recyclerView.context,
            R.color.manage_mail_lis_bg_color
        )

        // 1 is the swipe action state
        if (actionState == 1) {
            // Drawing errors are logged and not rethrown, so the elevation and translation steps
            // below still run.
            try {
                // A rightward offset only clips the canvas; nothing is drawn in that branch.
                if (dX > 0) {
                    //left
                    c.clipRect(
                        viewHolder.itemView.left,
                        viewHolder.itemView.top,
                        viewHolder.itemView.left + dX.toInt(),
                        viewHolder.itemView.bottom
                    )
                } else if (dX < 0) {
                    //right
                    c.clipRect(
                        viewHolder.itemView.right + dX.toInt(),
                        viewHolder.itemView.top,
                        viewHolder.itemView.right,
                        viewHolder.itemView.bottom
                    )
                    //draw background color
                    if (color != 0) {
                        // The fill covers the strip clipped just above, from right + dX to right.
                        // With right 1080 and dX -200 that is 880 to 1080; insets would shrink it,
                        // but all three are 0.
                        val p = ColorDrawable(color)
                        p.setBounds(
                            /* left */viewHolder.itemView.right + dX.toInt(),
                            /* top */viewHolder.itemView.top + insets[0],
                            /* right */viewHolder.itemView.right - insets[1],
                            /* bottom */viewHolder.itemView.bottom - insets[2]
                        )
                        p.draw(c)
                    }


                    val startXPadding = viewHolder.itemView.right
                    // The icon appears only after the swipe passes textSizePx. At 32 px, dX -20
                    // shows no icon while dX -40 does.
                    if (dX < -textSizePx) {

                        val iconDrawable = ContextCompat.getDrawable(
                            recyclerView.context,
                            R.drawable.delete_icon
                        )
                        iconDrawable?.let {
                            val halfHeight = iconDrawable.intrinsicHeight / 2
                            // ds centres the icon vertically. Top 100, bottom 300 and height 48
                            // give 200 / 2 - 24 + 100 = 176, so the icon spans 176 to 224 around
                            // centre 200.
                            val ds =
                                (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 - halfHeight + viewHolder.itemView.top
                            // The right edge sits textSizePx in from the row's right edge, and the
                            // width is twice halfHeight, which is the icon's height rounded down
                            // to even.
                            iconDrawable.setBounds(
                                viewHolder.itemView.right - textSizePx - insets[1] - (halfHeight * 2),
                                ds,
                                viewHolder.itemView.right - textSizePx - insets[1],
                                (iconDrawable.intrinsicHeight) + ds
                            )
                            iconDrawable.draw(c)
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.e(NotificationSwipeCallback::class.java.name, ex.message.toString())
            }
        }


        // lift the active item above its siblings, keeping its original elevation in a tag
        val itemView = viewHolder.itemView
        // The tag check makes this run once per swipe; later frames find the tag already set.
        if (isCurrentlyActive && itemView.getTag(R.id.recycler_view_item_swipe_elevation_original_value) == null) {
            val originalElevation = ViewCompat.getElevation(itemView)
            // The maximum starts at 0, so siblings with negative elevation never lower it; if the
            // highest sibling is at 4, the row is raised to 5.
            var maxElevation = 0.0f
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                if (child !== itemView) {
                    val elevation = ViewCompat.getElevation(child)
                    if (elevation > maxElevation) {
                        maxElevation = elevation
                    }
                }
            }
            ViewCompat.setElevation(itemView, maxElevation + 1.0f)

            itemView.setTag(
                R.id.recycler_view_item_swipe_elevation_original_value,
                originalElevation
            )
        }

        // Translation is applied on every call, including non-swipe action states.
        itemView.translationX = dX
        itemView.translationY = dY
    }

    /**
     * No drag directions and only leftward swipes are allowed.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * Elevation is restored only when the tag holds a Float. The tag is then cleared, so the next
     * swipe records a fresh original value.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val itemView = viewHolder.itemView
        val originalElevation = itemView.getTag(R.id.recycler_view_item_swipe_elevation_original_value)
        if (originalElevation is Float) {
            ViewCompat.setElevation(itemView, originalElevation)
        }
        itemView.setTag(R.id.recycler_view_item_swipe_elevation_original_value, null)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val holder = viewHolder as NotificationViewHolder
        val position = holder.bindingAdapterPosition
        // If the adapter has no item at this position, nothing is deleted and the row is not
        // rebound.
        val response = adapter.peek(position) ?: return
        // Action 1 is not SNOOZE, so this runs the delete path in NotificationClickListener.
        NotificationClickListener(adapter, response, holder, 1).onClick(holder.itemView)
        adapter.notifyItemChanged(position)
    }
}
