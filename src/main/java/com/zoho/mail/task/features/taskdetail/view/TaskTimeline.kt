/*
 * Shows a task's timeline as a vertical list, with contacts loaded beside it so user IDs can be
 * turned into names. Both come from a DetailMoreViewModel owned by the parent fragment and are
 * watched for this view's lifetime, each through an ObserverAdapter that hands results to a
 * separate handler built around this fragment. getContactName looks names up in the contacts list
 * those handlers keep.
 */
package com.zoho.mail.task.features.taskdetail.view

import app.fragment.base.BaseHiltFragment
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TaskTimelineBinding
import app.annotation.ClickActionListener
import app.annotation.SwitchCallback
import cm.zoho.mail.app.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.data.TimelineDTO
import dagger.hilt.android.AndroidEntryPoint
import observers.ObserverAdapter
import app.taskdetail.ui.TaskTimelineArgs
import app.taskdetail.ui.TimelineResultHandler

@AndroidEntryPoint
class TaskTimeline: BaseHiltFragment(2) {

    /**
     * The parent fragment owns this view model, so the timeline and repository are the ones the
     * task detail screen already uses.
     */
    val detailMoreViewModel by viewModels<DetailMoreViewModel>(
        ownerProducer = { requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory }
    )
    /**
     * Starts empty and lives as long as the fragment, not the view.
     */
    val items = ArrayList<TimelineDTO.Timeline>()
    val navArgs: TaskTimelineArgs by navArgs()
    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    lateinit var binding: TaskTimelineBinding
    lateinit var recyclerView: RecyclerView
    lateinit var rotateAnimation: Animation
    /**
     * Nullable and empty at first; getContactName returns "" both when the list is null and when
     * it is empty.
     */
    var contacts:ArrayList<OrgContacts>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskTimelineBinding.inflate(inflater)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate)
        // Set to repeat forever, so it keeps spinning on whatever view runs it until that view's
        // animation is cleared.
        rotateAnimation.repeatCount = Animation.INFINITE
        // Uses the whole physical display height from system resources rather than this window's
        // size, so the layout is at least one screen tall.
        binding.parentlayout.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
        // Passed along to the contacts callback; owners get "viewSelfData", everyone else
        // "viewGroupEntity".
        val screenType = if (navArgs.isOwner) "viewSelfData" else "viewGroupEntity"
        binding.back.setOnClickListener(ClickActionListener(18, this))
        // Contacts are needed to resolve user names in the timeline
        detailMoreViewModel.repository.getAllContacts().observe(
            viewLifecycleOwner,
            ObserverAdapter(18, SwitchCallback(12, this, screenType))
        )
        recyclerView = binding.list

        with(recyclerView) {
            // LinearLayoutManager's default orientation gives a vertical, top-to-bottom list.
            layoutManager = LinearLayoutManager(requireContext())
        }
        detailMoreViewModel.timeline.observe(
            viewLifecycleOwner,
            ObserverAdapter(18, TimelineResultHandler(this))
        )
    }

    /**
     * Scans every contact with no early exit, so if two share an ID the last one's name wins; with
     * no match the result is an empty string.
     */
    fun getContactName(contactId: String): String {
        var name = ""
        contacts?.forEach { contactData ->
            if (contactData.contactId == contactId) {
                // First and last name joined by one space, e.g. "Ann" and "Lee" give "Ann Lee".
                name = "${contactData.firstName} ${contactData.lastName}"
            }
        }
        return name
    }
}
