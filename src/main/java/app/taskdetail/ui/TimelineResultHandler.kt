/*
 * Renders a timeline API result into a TaskTimeline fragment. On Success it hides the progress bar
 * and refills the fragment's shared items list, newest first. It splits the entries of one
 * activity type into two rows and attaches a new TimelineAdapter. On an error result it shows the
 * error layout; other results are ignored.
 */
package app.taskdetail.ui

import android.view.View
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import views.show
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.data.TimelineDTO
import com.zoho.mail.task.features.taskdetail.view.TaskTimeline

class TimelineResultHandler(private val timeline: TaskTimeline) : Function1<ApiResult<TimelineDTO>, Unit> {
    override fun invoke(p1: ApiResult<TimelineDTO>) {
        when (p1) {
            is Success -> {
                timeline.binding.progressBar.apply {
                    animation = null
                    visibility = View.GONE
                }
                // When data is null, the progress bar still hides, but the old list and adapter
                // stay as they were.
                p1.data?.apply {
                    val list = timeline.items
                    // items is cleared first so old and new entries never mix. A null or empty map
                    // shows the empty text and still gets an adapter over the empty list.
                    list.clear()
                    if (this.list.isNullOrEmpty()) {
                        timeline.binding.emptyText.show()
                    } else {
                        list.addAll(this.list.values)
                        if (list.size > 1) {
                            list.sortByDescending(TimelineDTO.Timeline::time)
                        }
                        val list2 = mutableListOf<TimelineDTO.Timeline>()
                        list.forEach {
                            if (it.activityType == 317) {
                                // Split a combined entry into two timeline items
                                it.activityMessage?.split(",")?.apply {
                                    // Only a message containing a comma is split. The text before
                                    // the first comma stays on the original entry, and the second
                                    // part becomes a new entry with type 777 and the same id, time
                                    // and author, placed right after it. For example, "A, B" gives
                                    // "A" and "B"; any parts after the second are dropped. A type
                                    // 317 entry with no comma or a null message never reaches
                                    // list2, so it is not shown.
                                    if (isNotEmpty() && size > 1) {
                                        val time2 = TimelineDTO.Timeline(
                                            it.invitees,
                                            it.mby,
                                            "",
                                            this[1].trim(),
                                            it.id,
                                            it.time,
                                            777,
                                            it.on
                                        )
                                        it.activityMessage = first().trim()
                                        list2.add(it)
                                        list2.add(time2)
                                    }
                                }
                            } else {
                                list2.add(it)
                            }
                        }
                        // list2 is copied back into items so the fragment and the new adapter
                        // share the rebuilt list.
                        list.clear()
                        list.addAll(list2)
                    }

                    val adapter = TimelineAdapter(timeline, list)
                    timeline.recyclerView.adapter = adapter
                }
            }
            is ApiErrorResult -> {
                timeline.binding.progressBar.apply {
                    animation = null
                    visibility = View.GONE
                }
                timeline.binding.errorLayout.apply {
                    root.show()
                    error_img.setImageResource(R.drawable.ic_sync_error_black_24dp)
                    error_txt.text = "Error in fetching timeline"
                }
            }
            else -> {}
        }
    }
}
