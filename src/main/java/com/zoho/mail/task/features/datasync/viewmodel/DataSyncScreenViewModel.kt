package com.zoho.mail.task.features.datasync.viewmodel

import account.flows.AuthManager
import android.app.Application
import android.content.Context
import android.net.Uri
import android.support.v4.media.session.a_2 as Analytics
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.ui.menu.MenuItemModel
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.datasync.data.ContactResponse
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.datasync.data.GroupOrderDTO
import com.zoho.mail.task.features.datasync.data.GroupResponse
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.datasync.util.UserDataConstants
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest
import com.zoho.mail.task.features.raltavan.data.TagRequestResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import org.json.JSONArray
import java.util.Calendar

class DataSyncScreenViewModel constructor(
    val dataRepository: DataRepository,
    application: Application
) : AndroidViewModel(application) {
    val TAG = "DataSyncScreenViewModel"

    private val defaultDispatcher = Dispatchers.Default

    internal val _contactResponse: MutableLiveData<ApiResult<List<ContactResponse>>> =
        MutableLiveData()
    val contactResponse: LiveData<ApiResult<List<ContactResponse>>> = _contactResponse

    internal val _groupResponse: MutableLiveData<ApiResult<GroupResponse>> = MutableLiveData()
    val groupResponse: LiveData<ApiResult<GroupResponse>> = _groupResponse

    internal val _allGroups = MutableLiveData<Any>()
    private val allGroup: LiveData<Any> = _allGroups

    internal var _isGroupDeleted: MutableLiveData<ApiResult<Boolean>> = MutableLiveData()
    private val isGroupDeleted: LiveData<ApiResult<Boolean>> = _isGroupDeleted

    internal val _tagResponse: MutableLiveData<ApiResult<List<TagResponse>>> = MutableLiveData()
    val tagResponse: LiveData<ApiResult<List<TagResponse>>> = _tagResponse

    internal val _personalTaskCount: MutableLiveData<Any> = MutableLiveData()
    val personalTaskCount: LiveData<Any> = _personalTaskCount

    internal val _categoryResponse: MutableLiveData<Any> = MutableLiveData()
    val categoryResponse: LiveData<Any> = _categoryResponse

    var contactList: MutableList<ContactResponse> = ArrayList()
    internal val latestContactList: MutableList<ContactResponse> = ArrayList()
    private val groupList: MutableList<GroupResponse> = ArrayList()
    internal val _customStatus = MutableLiveData<Any>()
    val customStatus: LiveData<Any> = _customStatus
    lateinit var groupOrderResponse: GroupOrderDTO

    var contactFilteredList: MutableList<OrgContacts> = ArrayList()
    private var _isNewUser: MutableLiveData<Boolean> = MutableLiveData()
    private val isNewUser: LiveData<Boolean> = _isNewUser

    private val _tagCreationResponse = MutableLiveData<ApiResult<*>>()
    val tagCreationResponse: LiveData<ApiResult<*>> = _tagCreationResponse

    private val _newUserSetupCompleted = MutableLiveData<Boolean>()
    val newUserSetupCompleted: LiveData<Boolean> = _newUserSetupCompleted

    var tagMenuList: List<MenuItemModel>?

    internal val _getAccount = MutableLiveData<Any>()
    val getAccounts: LiveData<Any> = _getAccount
    internal val _getAccountId = MutableLiveData("")
    val getAccountsId: LiveData<String> = _getAccountId

    internal val _groupCreationResponse = MutableLiveData<ApiResult<*>>()
    val groupCreationResponse: LiveData<ApiResult<*>> = _groupCreationResponse

    internal val _getAttachBaseUrl = MutableLiveData<Any>()
    val getAttachBaseUrl: LiveData<Any> = _getAttachBaseUrl

    init {
        // This runs before tagMenuList gets its empty list on the next line.
        initializeDataSync()
        tagMenuList = emptyList()
    }

    /**
     * Fetches paged data of the list of contacts.
     *
     * @return a [Flow] representing the paged data.
     */
    fun getPagerData(): Flow<PagingData<OrgContacts>> {
        val config = PagingConfig(2)
        val pager = Pager(config, null) {
            dataRepository.getContactPaged()
        }
        return pager.flow.cachedIn(viewModelScope)
    }


    fun getPagerData(ids: List<String>): Flow<PagingData<OrgContacts>> {
        val config = PagingConfig(1)
        val pager = Pager(config, null) {
            dataRepository.getContactPaged(ids)
        }
        return pager.flow.cachedIn(viewModelScope)
    }

    /**
     * Checks whether the current user is a mail user.
     */
    private fun checkMailUser() {
        viewModelScope.launch {
            dataRepository.getUserType(
                DataSyncUtils.checkMailUser()
            ).collect(CheckMailUserCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Creates the given categories for a new user, starting at [index].
     *
     * @param list The names of the categories to be created.
     * @param index The index of the category to be created.
     */
    fun createCategories(list: ArrayList<String>, index: Int = 0) {
        viewModelScope.launch {
            val User = AuthManager.getCurrentUser()
            // With no signed-in user this becomes the string "null".
            val zuid = User?.zuid.toString()
             // list[index] throws if index is outside the list.
             dataRepository.getGroups(
                DataSyncUtils.createCategoryApiUrl(
                    zuid, list[index], "#CDC8C8"
                )
            ).collect(CreateCategoriesCollector(index, list, this@DataSyncScreenViewModel, zuid))
        }
    }


    /**
     * Fetches categories for a new user for a specific group from the server.
     *
     * @param groupId The ID of the group.
     */
    fun fetchCategoriesForNewUser(groupId: String) {
        viewModelScope.launch {
            dataRepository.getCategoris(
                DataSyncUtils.categoriesApiUrl(groupId)
            ).collect(FetchCategoriesForNewUserCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Fetches the organization ID for new to-do users.
     */
    private fun fetchOrgId() {
        viewModelScope.launch {
            dataRepository.getUserType(
                DataSyncUtils.newToDoUser()
            ).collect(FetchOrgIdCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Fetches the personal task count from the server and updates it.
     */
    private fun fetchPersonalTaskCount() {
        viewModelScope.launch {
            val user = AuthManager.getCurrentUser()
            user?.zuid?.let { zuid ->
                dataRepository.getGroupCount(
                    DataSyncUtils.groupCountUrl(zuid)
                ).collect(FetchPersonalTaskCountCollector(this@DataSyncScreenViewModel, zuid))
            }
        }
    }

    /**
     * Fetches the list of users and updates the contact list.
     *
     * @param page The page number for paginated data retrieval.
     */
    fun fetchUserList(page: Int = 1) {
        viewModelScope.launch {
            // Loading is posted before every page request, including later pages.
            _contactResponse.value = Loading()
            // Only page 1 replaces the filtered and contact lists. For later pages they are left
            // as they are.
            if (page == 1) {
                contactFilteredList = ArrayList()
                contactList = ArrayList()
            }
            dataRepository
                .getUsers(
                    DataSyncUtils
                        .contactsApiUrl(page)
                )
                .collect(
                    FetchUserListCollector(this@DataSyncScreenViewModel, page)
                )
        }
    }

    private fun getAccountId() {
        viewModelScope.launch {
            dataRepository.getAccountType(
                DataSyncUtils.tagAccountId()
            ).collect(GetAccountIdCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Requests the attachment base API from the server.
     */
    private fun getAttachmentBaseApi() {
        viewModelScope.launch {
            dataRepository.getUserType(
                DataSyncUtils.attachmentBaseApi()
            ).collect(AttachmentBaseUrlCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Checks if the contacts list is empty.
     *
     * @return true if contacts are empty, false otherwise.
     */
    private suspend fun getContactsIsEmpty(): Boolean {
        return dataRepository.isEmptyContacts()
    }

    fun getGroupCount() {
        // groupOrderResponse must be assigned before this call, otherwise lateinit access throws.
        // A null or empty order does nothing.
        groupOrderResponse.groupOrder?.let {
            if (it.isNotEmpty())
                setGroupCount(it)
        }
    }

    /**
     * Fetches the self contact list and add it into the contact list.
     */
    fun getSelfContacts(page: Int = 1) {
        viewModelScope.launch {
            dataRepository.getUsers(
                DataSyncUtils
                    .selfContactsApiUrl(page)
            ).collect(SelfContactsCollector(this@DataSyncScreenViewModel, page))
        }
    }

    /**
     * Handles contact fetching based on the existence of contacts in the database.
     */
    private fun handleContactFetch() {
        // The emptiness check runs on Default. Either branch then starts its own coroutine on
        // viewModelScope.
        viewModelScope.launch(defaultDispatcher) {
            if (getContactsIsEmpty()) {
                fetchUserList()
            } else {
                handleContactsSynced()
            }
        }
    }

    /**
     * Handles the synchronization of contacts and update the LiveData with the current contact list.
     */
    private fun handleContactsSynced() {
        // This nested launch uses viewModelScope's main dispatcher. handleContactFetch starts it
        // from Default, and LiveData.value must be set on the main thread.
        viewModelScope.launch {
            _contactResponse.value = Success(contactList)
            syncLatestContacts(
                lastSyncTime = Analytics.preferences?.getLong(
                    "LAST_SYNC_TIME",
                    0
                ).toString()

            )

        }
    }

    /**
     * Sets up a new user by creating default categories.
     */
    fun handleNewUserSetup() {
        viewModelScope.launch {
            _isNewUser.value = true
            // These two names become the default categories, one request each, starting at index
            // 0.
            val tasks = arrayListOf<String>("My tasks", "Work")
           // Starts at index 0. isNewUser is set before any category request is made.
           createCategories(tasks)
        }
    }

    /**
     * Inserts a list of contacts into the database.
     *
     * @param orgContactsList The list of contacts to insert.
     */
    private fun insertAllContacts(orgContactsList: List<OrgContacts>) {
        viewModelScope.launch(defaultDispatcher) {
            dataRepository.insertAllContacts(orgContactsList)
        }
    }

    /**
     * Inserts a list of groups into the database.
     *
     * @param groups The list of groups to insert.
     */
    fun insertAllGroups(groups: List<Group>) {
        viewModelScope.launch(defaultDispatcher) {
            dataRepository.insertAllGroups(groups)
        }
    }


    /**
     * Inserts a list of tags into the database.
     *
     * @param tags The list of tags to insert.
     */
    private fun insertAllTags(tags: List<TagResponse>) {
        // Tags are written on IO, while contacts and groups are written on defaultDispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.insertAllTags(tags)
        }
    }

    /**
     * Inserts a list of recent contacts into the database.
     *
     */
    fun insertRecentContacts(orgContactsList: List<OrgContacts>) {
        viewModelScope.launch(defaultDispatcher) {
            dataRepository.insertRecentContacts(orgContactsList)
        }
    }

    /**
     * Syncs the latest contacts from the server and updates the local data.
     *
     * @param page The index for paginated data retrieval.
     */
    fun syncLatestContacts(page: Int = 0, lastSyncTime: String) {
        // The URL is built on the calling thread, before the coroutine starts. Paging here starts
        // at 0, not at 1 as in fetchUserList.
        val url = DataSyncUtils.getContactSyncAPI(page, lastSyncTime)
        viewModelScope.launch(defaultDispatcher) {
            dataRepository.getUsers(url).collect(
                SyncLatestContactsCollector(page, this@DataSyncScreenViewModel, lastSyncTime)
            )
        }
    }

    /**
     * Updates the weightage of contact in the contacts list, set last sync time and updates the LiveData.
     *
     * @param latestContactFilteredList The list of contacts with updated weightage.
     */
    fun updateContactsWeightage(latestContactFilteredList: List<OrgContacts>) {
        // If two entries share the same contactZuId, associateBy keeps the later one.
        val existingMap = latestContactFilteredList.associateBy {
            it.contactZuId
        }

        val weightageMap = existingMap.mapValues {
            it.value.usageCount
        }

        // Contacts whose contactZuId is not among the latest entries keep their current weightage.
        contactFilteredList.forEach { contact ->
            contact.weightage = weightageMap[contact.contactZuId] ?: return@forEach
        }

        // The current time in milliseconds is saved as LAST_SYNC_TIME, and handleContactsSynced
        // passes it to the next syncLatestContacts call.
        val calendar = Calendar.getInstance()
        val dateTime = calendar.timeInMillis

        Analytics.preferences?.edit()?.apply {
            putLong("LAST_SYNC_TIME", dateTime)
            apply()
        }
        _contactResponse.value = Success(contactList)
        insertAllContacts(contactFilteredList)
    }

    fun addGroupResponse(group: Group) {
        try {
            // Throws when no value has been posted yet, and the catch below logs it. toMutableMap
            // works on a copy, so the previous value's map is not modified.
            val list = (_groupResponse.value!!.data?.list)?.toMutableMap() //group list
            list?.let {
                // A group whose id is already present replaces the existing entry.
                it[group.groupId.toString()] = group
            }
            _groupResponse.value = Success(
                GroupResponse(
                    list?.toMutableMap() ?: linkedMapOf(),
                    ArrayList()
                )
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error in inserting groups into Database table :::: ${e.message}")
        }
    }

    fun addTagToResponse(newTagsMenuItem: TagRequestResponse) {
        val listTag=ArrayList<TagResponse> ()
        listTag.add(
            TagResponse(
                sequence = 0,
                tagId = newTagsMenuItem.data.tagId.toLong(),
                tagColor = newTagsMenuItem.data.tagColor,
                tagName = newTagsMenuItem.data.tagName
            )
        )
        // The new tag goes first and any existing tags follow. While the current value has no
        // data, the list holds only the new tag.
        _tagResponse.value?.data?.let { listTag.addAll(it) }
        _tagResponse.value = Success(listTag)
    }

    /**
     * Clear group deleted state
     */
    fun clearGroupDeletedState() {
        // This replaces the instance in _isGroupDeleted with a new, empty LiveData rather than
        // changing its value; isGroupDeleted() hands out the current instance.
        _isGroupDeleted = MutableLiveData()
    }

    /**
     * Create tasks to new user
     */
     fun createNewUserTasks(categoryResponse: CategoryResponse) {
        viewModelScope.launch {
            addNewUserTasks(categoryResponse)
        }
    }

    /**
     * Deletes a group from the server.
     *
     * @param groupId The ID of the group to delete.
     */
    fun deleteGroup(groupId: String) {
        viewModelScope.launch {
            dataRepository.deleteGroup(
                DataSyncUtils.groupDeleteUrl(groupId)
            ).collect(DeleteGroupCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Fetches categories from server for a specific group based on the provided group ID.
     *
     * @param groupId The ID of the group for which to fetch categories.
     */
    fun fetchCategories(groupId: String) {
        viewModelScope.launch {
            dataRepository.getCategoris(
                DataSyncUtils.categoriesApiUrl(groupId)
            ).collect(FetchCategoriesCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Fetches a list of groups from the server and updates LiveData and database accordingly.
     *
     * @param isForceFetch Indicates whether to refresh the data.
     */
    fun fetchGroupList(isForceFetch: Boolean = false) {
        viewModelScope.launch {
            // Without force, an already loaded group response is kept and no request is made.
            if (groupResponse.value?.data == null || isForceFetch) {
                _groupResponse.value = Loading()

                val list = dataRepository.getGroups(DataSyncUtils.groupApiUrl())

                val order = dataRepository.getGroupOrder(DataSyncUtils.groupOrderUrl())

                // zip pairs the n-th emission of the group list with the n-th of the group order.
                // It stops as soon as either flow completes, so an extra emission from one side is
                // dropped.
                val combinedFlow =
                    list.zip(order, FetchGroupListMapper(this, this@DataSyncScreenViewModel)::invoke)

                // flowOn moves the zip and both requests onto IO. catch handles only errors thrown
                // upstream of it, not errors thrown inside the collector.
                combinedFlow
                    .flowOn(Dispatchers.IO)
                    .catch(FetchGroupListErrorHandler(this@DataSyncScreenViewModel)::invoke)
                    .collect(FetchGroupListCollector(this, this@DataSyncScreenViewModel))
            }
        }
    }

    /**
     * Fetches the list of tags from the server and updates LiveData
     *
     */
    fun fetchTagsList(isForceFetch: Boolean = false) {
        viewModelScope.launch {
            // Without force, an already loaded tag response is kept and no request is made.
            if (tagResponse.value?.data == null || isForceFetch) {
                _tagResponse.value = Loading()
                dataRepository
                    .getTags(
                        DataSyncUtils.tagApiUrl()
                    )
                    .collect(FetchTagsListCollector(this@DataSyncScreenViewModel))
            }
        }
    }

    /**
     * Fetches the list of all custom status from API call to server
     */
    fun getAllCustomStatus() {
        viewModelScope.launch {
            dataRepository.getAllCustomStatus(
                DataSyncUtils.getAllStatusApiUrl()
            ).collect(AllCustomStatusCollector(this@DataSyncScreenViewModel))
        }
    }

    fun getAllGroup(): LiveData<Any> {
        return allGroup
    }

    fun getAllGroups(): LiveData<Result<GroupResponse?>?> {
        return dataRepository.getGroupResponse()
    }

    fun getAllGroupsDB(): LiveData<List<Group>>? {
        return dataRepository.getAllGroups()
    }

    fun getAllGroupsDBLHS(): LiveData<Any> {
        // Each call creates a new LiveData and a new collection that lasts until the ViewModel is
        // cleared.
        val allGroups = MutableLiveData<Any>()
        viewModelScope.launch {
            // collectLatest cancels handling of an older emission when a newer one arrives.
            dataRepository.getAllGroupsFlow()
                .flowOn(Dispatchers.IO)
                .collectLatest(AllGroupsCollector(allGroups)::emit)
        }
        return allGroups
    }

    fun getAllTagsDB(): LiveData<List<TagResponse>>? {
        return dataRepository.getAllTags()
    }

    /**
     * Fetches paged data of contacts based on a search query.
     *
     * @param query The search query.
     * @return A [Flow] containing paged data of contacts matching the query.
     */
    fun getAssigneeSearchResultsPaged(query: String): Flow<PagingData<OrgContacts>> {
        val config = PagingConfig(2)
        val pager = Pager(config, null) {
            dataRepository.getSearchedContactPaged(query)
        }
        return pager.flow.cachedIn(viewModelScope)
    }

    fun getAssigneeSearchResultsPagedOrderBy(
        query: String,
        ids: List<String>
    ): Flow<PagingData<OrgContacts>> {
        val config = PagingConfig(2)
        val pager = Pager(config, null) {
            dataRepository.getSearchedContactPagedOrderBy(query, ids)
        }
        return pager.flow.cachedIn(viewModelScope)
    }


    /**
     * Gets the name of a group based on its ID.
     *
     * @param groupIdCreation The ID of the group.
     * @return The name of the group.
     */
    fun getGroupName(groupIdCreation: String): String {

        // Throws if _groupResponse has never been set. Returns an empty string when the id is
        // absent or the map is empty.
        _groupResponse.value!!.data?.list?.let {list ->
            if (list.isNotEmpty()) {
                _groupResponse.value!!.data?.list?.forEach {
                    val (key, value) = it
                    if (key == groupIdCreation) {
                        return value.name
                    }
                }
            }
        }
        return ""
    }

    fun getallcontacts(): LiveData<*>? {
        return dataRepository.getAllContacts()
    }

    /**
     * Resets the tag, contact and group responses on sign-out.
     */
    fun handleSignOut() {
        _tagResponse.value = Success(ArrayList<TagResponse>())
        _contactResponse.value = Success(ArrayList<ContactResponse>())
        _groupResponse.value = Success(GroupResponse(emptyMap(), ArrayList()))
        // Each Success is dispatched to active observers before Loading replaces it, so they see
        // empty lists first. Loading is what stays, and fetchGroupList and fetchTagsList without
        // force refetch only when the current value carries no data.
        _tagResponse.value = Loading()
        _contactResponse.value = Loading()
        _groupResponse.value = Loading()
    }

    /**
     * Initializes registration for push notification with a specified context.
     *
     * @param context The context for initializing registration.
     */
    fun initRegistration(context: Context) {
        viewModelScope.launch {
            // appendQueryParameter encodes and joins the pairs. The result is BASE_URL followed by
            // "zm/MailAppAPI?action=getInsId&isWhiteLabel=true".
            val request = Uri.parse("${UserDataConstants.BASE_URL}zm/MailAppAPI").buildUpon()
            request.appendQueryParameter("action", "getInsId")
            request.appendQueryParameter("isWhiteLabel", "true")
            dataRepository.getPnsId(request.toString()).collect(RegistrationCollector(context, this@DataSyncScreenViewModel))
        }
    }

    fun initializeDataSync() {
        // Nothing is fetched for a signed-out user. initBaseUrls is called before any of the
        // requests below start.
        if (AuthManager.isSignedIn()) {
            AuthManager.initBaseUrls()
            handleContactFetch()
            // Forced, so values already held in the LiveData do not stop the refresh.
            fetchGroupList(true)
            fetchTagsList(true)
            fetchPersonalTaskCount()
            getAllCustomStatus()
            fetchOrgId()
            getAccountId()
            getAttachmentBaseApi()
            syncMultipleAssigneeSupport()
            checkMailUser()
        }
    }

    /**
     * Gets the flag indicating whether a group has been deleted.
     *
     * @return LiveData of a boolean flag indicating whether a group has been deleted.
     */
    fun isGroupDeleted() : LiveData<ApiResult<Boolean>> {
        return _isGroupDeleted
    }

    /**
     * Gets the flag indicating whether a user is new.
     *
     * @return LiveData of a boolean flag indicating whether a user is new.
     */
    fun isNewUser() : LiveData<Boolean> {
        return isNewUser
    }

    /**
     * Sets the created group response.
     *
     * @param groupResponse The response from the group creation API.
     */
    fun setCreatedGroupResponse(groupResponse: ApiResult<*>) {
        _groupCreationResponse.value = groupResponse
    }

    /**
     * Sets the created tag response.
     *
     * @param tagResponse The response indicating the success or failure of tag creation.
     */
    fun setCreatedTagResponse(tagResponse: ApiResult<*>) {
        _tagCreationResponse.value = tagResponse
    }

    /**
     * Sets the group count based on a list of group IDs in the specified order.
     *
     * @param orderList The list of group IDs in the desired order.
     */
    fun setGroupCount(orderList: List<Long>) {
        val groupCountHashMap: LinkedHashMap<String, String> = LinkedHashMap()
        viewModelScope.launch {
            GroupCountBatches(orderList, 10, this@DataSyncScreenViewModel, groupCountHashMap).run()
            val groupCountHashMapLiveData = groupResponse.value?.data
            if (groupCountHashMapLiveData != null) {
                groupCountHashMapLiveData.list.forEach {
                    val (key, value) = it
                    val groupCount = groupCountHashMap[key].orEmpty()
                    value.groupCount = groupCount
                }
                // The copied response is posted as a new value even when no count was found. Ids
                // missing from groupCountHashMap get an empty string as their count.
                _groupResponse.postValue(Success(groupCountHashMapLiveData.copy(groupCountHashMapLiveData.list)))
            }
        }
    }

    fun setGroupCreation(url: String, group: GroupCreateRequest) {
        viewModelScope.launch {
            dataRepository.setGroupCreation(
                url, group
            ).collect(GroupCreationCollector(this@DataSyncScreenViewModel))
        }
    }

    /**
     * Sets the new user end state
     *
     * @param respData The response for the newly created category
     * @param count The current list index
     * @param tasks Array of tags -> {My tasks, Work}
     */
    fun setNewUserCategory(respData: ApiResult<*>, count: Int, tasks: JSONArray) {
        if (respData is Success<*>) {
            // Completion is reported only for the last index. For example, with two tasks, the
            // success for count 1 sets true, and the success for count 0 changes nothing. Any
            // error sets false at once.
            if (count == (tasks.length() - 1))
                _newUserSetupCompleted.value = true
        } else if (respData is ApiErrorResult) {
            _newUserSetupCompleted.value = false
        }
    }

    fun syncMultipleAssigneeSupport(){
        viewModelScope.launch {
            dataRepository.getUserType(
                DataSyncUtils.newToDoUser()
            ).collect(SyncMultipleAssigneeCollector)
        }
    }

    fun getSearchedPagerData(query: String): Flow<PagingData<OrgContacts>> {
        val config = PagingConfig(2)
        val pager = Pager(config, null) {
            dataRepository.getSearchedContactPaged(query)
        }
        return pager.flow.cachedIn(viewModelScope)
    }
}
