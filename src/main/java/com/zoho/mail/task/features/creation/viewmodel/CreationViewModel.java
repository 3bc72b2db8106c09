/*
 * Holds task-creation screen state in LiveData fields and starts background jobs that create
 * tasks, groups and tags. Each create method launches a coroutine in the view model scope, so a
 * running job is cancelled when the view model is cleared. Several fields are paired aliases of
 * the same LiveData object, so a value posted through either name reaches the same observers. The
 * group and tag helpers turn user input into a URL and request before launching.
 */
package com.zoho.mail.task.features.creation.viewmodel;

import app.notification.data.NotificationRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import com.zoho.mail.task.features.creation.data.FullCreationData;
import com.zoho.mail.task.features.todolist.data.QuickCreationData;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import tasks.TaskCreationJob;
import app.groups.GroupCreationJob;
import app.groups.TagCreationJob;
import android.net.Uri;
import com.zoho.mail.task.features.datasync.util.UserDataConstants;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest;
import com.zoho.mail.task.features.raltavan.data.GroupMembers;
import config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public final class CreationViewModel extends AndroidViewModel {

    public final NotificationRepository repository;
    public final String tag;
    public final MutableLiveData mutableAssignees;
    public final MutableLiveData assignees;
    public final MutableLiveData mutableGroups;
    public final MutableLiveData groups;

    public final MutableLiveData mutableReminder;
    public final MutableLiveData mutableAttachments;
    public final MutableLiveData mutableSelectedAssignees;
    public final MutableLiveData mutableComments;
    public final MutableLiveData comments;


    public final MutableLiveData mutableStatus;
    public final MutableLiveData status;
    public final MutableLiveData mutableError;
    public final MutableLiveData error;


    public CreationViewModel(NotificationRepository repository, Application application) {
        super(application);
        NotificationRepository notificationRepository = repository;
        this.repository = notificationRepository;
        this.tag = "CreationViewModel";
        this.mutableAssignees = new MutableLiveData();
        // This is the same object as mutableAssignees, not a copy; the groups, comments, status
        // and error pairs below follow the same pattern.
        this.assignees = this.mutableAssignees;
        this.mutableGroups = new MutableLiveData();
        this.groups = this.mutableGroups;
        this.mutableReminder = new MutableLiveData();
        this.mutableAttachments = new MutableLiveData();
        // Starts as an empty list rather than null, so readers get a list before anything is
        // selected.
        this.mutableSelectedAssignees = new MutableLiveData(new ArrayList());
        this.mutableComments = new MutableLiveData();
        this.comments = this.mutableComments;
        this.mutableStatus = new MutableLiveData();
        this.status = this.mutableStatus;
        this.mutableError = new MutableLiveData();
        this.error = this.mutableError;
    }

    /**
     * Declared after the constructor, but field initializers still run right after super and
     * before the rest of the constructor body.
     */
    public final MutableLiveData startDate = new MutableLiveData();
    public final MutableLiveData dueDate = new MutableLiveData();
    public final MutableLiveData removedItem = new MutableLiveData();
    public final MutableLiveData creationResult = new MutableLiveData();

    public final void saveCreateTask(FullCreationData data) {
        // Uses the same job class as createTask but passes the full creation data; launch returns
        // at once without waiting for the job.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskCreationJob(this, data, null));
    }

    public final void createTask(QuickCreationData data) {
        // The quick path passes QuickCreationData to the same job type.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskCreationJob(this, data, null));
    }

    public final MutableLiveData<Boolean> creationComplete = new MutableLiveData<>();

    public final void createGroup(String url, GroupCreateRequest request) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupCreationJob(this, url, request));
    }

    public final void addNewGroup(String name, String description, List<?> members) {
        ArrayList<GroupMembers> picked = new ArrayList<>();
        // Each member must be an OrgContacts whose zuid parses as a long. Any other element throws
        // ClassCastException, and a null or non-numeric zuid throws NumberFormatException, either
        // way before any request is made.
        for (Object member : members) picked.add(new GroupMembers(Long.parseLong(((OrgContacts) member).getZuid()), String.valueOf(((OrgContacts) member).primaryEmailId)));
        // The path is appended straight onto BASE_URL, so BASE_URL must end with a slash; a base
        // of host/ gives host/api/streams/groups/.
        createGroup(UserDataConstants.INSTANCE.getBASE_URL() + "api/streams/groups/", new GroupCreateRequest(name, description, picked));
    }

    public final void createTag(String url) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TagCreationJob(this, url));
    }

    public final void addNewTag(String tagName, String tagColor) {
        // Unlike the group URL, this path starts with a slash. The Uri builder encodes both
        // parameters, so a tag name "a b" is sent as a%20b, and tagColor comes before tagName in
        // the query.
        createTag(Uri.parse(ApiConfig.INSTANCE.getBaseUrl() + "/api/v1/tasks/tags").buildUpon()
                .appendQueryParameter("tagColor", tagColor).appendQueryParameter("tagName", tagName).toString());
    }

    public final MutableLiveData selectedContacts = new MutableLiveData();
}
