/*
 * Runs an advanced task-search screen where the user builds a list of filter entries
 * (selectedFilters) from a fixed catalog of options. Filters come from typed text, a date picker,
 * or picker screens reached by navigation, whose results return through saved-state LiveData or
 * fragment results. Opening a picker first stores a copy of the chosen option in pendingFilter,
 * and each later action flushes or consumes that copy. Every change is mirrored into
 * AdvancedSearchViewModel.searchResults, and when the view model's searchResultsView emits a URL,
 * submitSearch navigates on with it. The Hilt plumbing (context wrapper, lazily built component,
 * one-time injection) must be in place before any view model is used.
 */
package com.zoho.mail.task.features.search.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2 as Analytics
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.FilterAdapter
import app.adapters.SearchFilterAdapter
import app.annotation.Logger
import app.navargs.AdvancedSearchCallback
import app.navargs.AdvancedSearchFilterCallback
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import app.navargs.FragmentComponent
import app.search.model.RecentSearches
import account.flows.AuthManager
import com.bumptech.glide.d_2 as ToastUtils
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import search.filter.model.SearchHolderHelper
import search.filter.model.SearchHolderBase
import com.zoho.mail.task.features.search.viewmodel.AdvancedSearchViewModel
import com.zoho.mail.task.features.search.viewmodel.RecentSearchViewModel
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.UnsafeCasts
import databinding.AdvancedSearchBinding
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Besides being a Fragment, it supplies the options menu (MenuProvider), a key listener that never
 * consumes events, and its own Hilt component through generatedComponent().
 */
class AdvancedSearchFragment : Fragment(), View.OnKeyListener, MenuProvider, GeneratedComponentManager<Any> {
    /**
     * Context wrapper returned by getContext(). ensureComponentManager creates it once, so every
     * later getContext() call gets the same object.
     */
    private var componentManager: ContextWrapper? = null
    /**
     * Holds FragmentGetContextFix's flag. When it is false, getContext() returns null once the
     * fragment has no host context. When it is true, the wrapper is returned even then.
     */
    private var contextChecked = false

    /**
     * Volatile so the double-checked locking in generatedComponent() sees a fully built manager
     * from any thread.
     */
    @Volatile
    private var generatedComponentHolder: FragmentComponentManager? = null
    /**
     * Monitor that only guards creating generatedComponentHolder.
     */
    private val lock = Any()
    /**
     * Both onAttach overloads can run for one attach. This flag makes the injection call happen
     * only once per fragment instance.
     */
    private var injectionInitialized = false

    /**
     * Assigned only in onCreateView. Reading binding before that throws a NullPointerException
     * from the !! operator.
     */
    private var _binding: AdvancedSearchBinding? = null
    val binding get() = _binding!!

    /**
     * Both keyword adapters are created in onViewCreated over the same catalog, differing only in
     * their last constructor argument. Touching either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var advancedSearchKeyWordAdapter: SearchFilterAdapter
    lateinit var advancedSearchHorizontalKeyWordAdapter: SearchFilterAdapter

    /**
     * Shows selectedFilters. Its selectedPosition and filterText are read by
     * applyPendingFilterEdit and applyTextFilter to rewrite an existing entry.
     */
    lateinit var advancedSearchSelectedKeyWordsAdapter: FilterAdapter

    /**
     * Copy of the option the user is currently editing or picking a value for. Each open*Filter
     * method and showDatePicker set it, and applyPendingFilterEdit or commitSearchText consume and
     * clear it.
     */
    var pendingFilter: SearchHolderHelper? = null

    /**
     * Template that commitSearchText copies when text is committed with nothing pending. It is
     * built from the same values as the first catalog entry.
     */
    var defaultSearchFilter: SearchHolderHelper? = null
    /**
     * Last date confirmed in the picker. It preselects the picker the next time, and today in UTC
     * is used while it is null.
     */
    var selectedDate: Date? = null
    /**
     * "-1" means no group chosen. addFilters sets it from a 4001 filter's description, and
     * clearFilters resets it.
     */
    var currentGroupId = "-1"
    /**
     * "-1" means unset. openAssigneeFilter and openGroupAssigneeFilter replace it with the current
     * user's zuid before navigating.
     */
    var currentUserId = "-1"

    /**
     * Full option catalog built in onViewCreated. refreshFilterViews and addFilters filter copies
     * of it, so the catalog itself keeps every option.
     */
    var filterOptionList = ArrayList<SearchHolderHelper>()
    /**
     * submitSearch and clearFilters replace this list with a new one instead of clearing it. The
     * view model therefore keeps the list it was last handed.
     */
    var selectedFilters = ArrayList<SearchHolderHelper>()

    /**
     * Read by saveRecentSearch for duplicate detection, and by clearFilters to decide whether the
     * recent-search views reappear.
     */
    var recentSearchList: List<RecentSearches> = ArrayList()

    private val datePickerTag = "datePicker"

    /**
     * Both view models are built through the defaultViewModelProviderFactory override below, so
     * they get Hilt's factory.
     */
    private val recentSearchViewModel: RecentSearchViewModel by viewModels()
    private val advancedSearchViewModel: AdvancedSearchViewModel by viewModels()

    /**
     * Creates the context wrapper before injecting, because generatedComponent() needs an attached
     * fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        if (!injectionInitialized) {
            injectionInitialized = true
            (generatedComponent() as FragmentComponent).injectAdvancedSearchFragment(UnsafeCasts.unsafeCast(this))
        }
    }

    /**
     * Deprecated overload kept for hosts that still call it. It shares the same once-only
     * injection guard as onAttach(Context).
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val cm = componentManager
        // Fails when a wrapper already exists for a different activity, which happens if the
        // fragment instance is reused across activities.
        Preconditions.checkState(
            cm == null || FragmentComponentManager.findActivity(cm) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                    + "should not be retained."
        )
        ensureComponentManager()
        if (!injectionInitialized) {
            injectionInitialized = true
            (generatedComponent() as FragmentComponent).injectAdvancedSearchFragment(UnsafeCasts.unsafeCast(this))
        }
    }

    /**
     * Lazy and idempotent. The first call wraps the host context and records the getContext fix
     * flag, and later calls change nothing.
     */
    fun ensureComponentManager() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * With no filters and an empty search box it shows a toast, hides the keyboard and stops.
     * Otherwise it logs an analytics event keyed by each filter's searchKey, hands the filters to
     * the view model, starts a fresh list and navigates with the URL in a bundle.
     */
    fun submitSearch(url: String) {
        if (selectedFilters.isEmpty() && binding.searchText.text!!.length == 0) {
            ToastUtils.showToast("Please provide search text.")
            hideKeyboard()
            return
        }

        val analyticsFilters = HashMap<String, String>()
        for (filter in selectedFilters) {
            if (filter != null) {
                // Key and value are both the searchKey, so filters sharing a key collapse into one
                // map entry. For example, two "repeatType" filters produce a single pair.
                val value = filter.searchKey
                analyticsFilters[value] = value
            }
        }

        Analytics.addEvent("Advance_Search-Filters", analyticsFilters)

        // Order matters here. The view model receives the current list before the field is pointed
        // at a new empty list, so the submitted filters survive in the view model.
        advancedSearchViewModel.searchResults.value = selectedFilters
        selectedFilters = ArrayList<SearchHolderHelper>()

        // When the fragment has no view nothing happens. Any exception from navigation, such as an
        // action unknown to the current destination, is caught and logged rather than crashing.
        try {
            val args = HashMap<String, String>()
            args.put("url", url)

            (view)?.let {
                val navController = Navigation.findNavController(it)
                val bundle = Bundle()
                // Only the "url" entry of the temporary map is copied into the navigation bundle.
                bundle.apply {
                    if (args.containsKey("url")) {
                        bundle.putString("url", args["url"])
                    }
                }
                navController.navigate(2131361865, bundle)
            }
        } catch (ex: Exception) {
            Logger.logError("Navigation error: ", ex.message, "message")
        }
    }

    /**
     * Flushes an in-progress text edit. This applies only when the pending filter's id is one of
     * the text ids (2002, 2004, 2007, 6001, 6003) and a row is selected in the selected-filter
     * adapter. The adapter's filterText then overwrites that row's description and label. Example:
     * pending id 2004, selected row 1, filterText "draft" makes selectedFilters[1] read "draft".
     * The pending filter is dropped in every case.
     */
    fun applyPendingFilterEdit() {
        pendingFilter?.let { pf ->
            when (pf.id) {
                2002, 2004, 2007, 6001, 6003 -> {
                    val pos = advancedSearchSelectedKeyWordsAdapter.selectedPosition
                    val q = advancedSearchSelectedKeyWordsAdapter.filterText
                    // With no selected row nothing is rewritten and the views are not refreshed.
                    if (pos != RecyclerView.NO_POSITION) {
                        selectedFilters.forEachIndexed { i, f ->
                            if (pos == i) {
                                f.description = q
                                f.label = q
                            }
                        }
                        refreshFilterViews()
                    }
                }
            }
        }
        if (pendingFilter != null) {
            pendingFilter = null
        }
    }

    /**
     * Flushes any pending edit, then appends the given option object itself, not a copy, so later
     * changes to that object show in the list. pendingFilter is left null.
     */
    fun addFilter(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()

        pendingFilter = (filterOption as SearchHolderHelper).copy()
        selectedFilters.add(filterOption as SearchHolderHelper)

        pendingFilter = null

        refreshFilterViews()
    }

    /**
     * Redraws the selected-filter list and recomputes which catalog options to offer. Height in
     * pixels is 180 for one filter and 150 per filter otherwise, capped at 600. Examples: 0 gives
     * 0, 3 gives 450, 5 gives 750 capped to 600.
     */
    fun refreshFilterViews() {
        var newFilterOptionList = ArrayList<SearchHolderHelper>(filterOptionList)
        val layoutParams = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0)

        if (selectedFilters.size == 1) {
            layoutParams.height = 180
        } else {
            layoutParams.height = 150 * selectedFilters.size
        }
        if (layoutParams.height > 600) {
            layoutParams.height = 600
        }

        binding.selectedFilterRecycler.layoutParams = layoutParams
        // The adapter receives the live selectedFilters list, not a copy.
        advancedSearchSelectedKeyWordsAdapter.updateFilters(selectedFilters)
        advancedSearchSelectedKeyWordsAdapter.notifyDataSetChanged()

        // The list is made visible even when it is empty, in which case its height is 0.
        binding.selectedFilterRecycler.visibility = View.VISIBLE
        if (selectedFilters.isNotEmpty()) {
            binding.emptyMessage.visibility = View.GONE
        } else {
            binding.emptyMessage.visibility = View.GONE
        }

        // One-time options already selected are removed from the offered copy so they cannot be
        // picked twice. The removal matches by equals against the catalog copy.
        for (item in selectedFilters) {
            if (item.isOnetimeShow) {
                newFilterOptionList.remove(item)
            }
        }

        // Hide recent searches
        binding.recentSearchContainer.visibility = View.GONE
        binding.recentSearchRecycler.visibility = View.GONE
        // Keeps the view model in step with every change to the selection.
        advancedSearchViewModel.searchResults.value = selectedFilters

        advancedSearchKeyWordAdapter.setItems(newFilterOptionList)
        advancedSearchHorizontalKeyWordAdapter.setItems(newFilterOptionList)

        // Makes onCreateMenu run again, so the menu's first item appears or hides with the
        // selection.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Appends a batch of filters returned by a picker screen and redraws. Height is 180 for one
     * filter and 150 per filter below five. Five or more gives 750, which the next check caps at
     * 600. Example: 2 filters give 300. This path uses WRAP_CONTENT width, whereas
     * refreshFilterViews uses MATCH_PARENT.
     */
    fun addFilters(mData: ArrayList<SearchHolderHelper>) {
        binding.recentSearchContainer.visibility = View.GONE
        binding.recentSearchRecycler.visibility = View.GONE
        selectedFilters.addAll(mData)

        // Show selected filters list
        binding.selectedFilterRecycler.visibility = View.VISIBLE

        advancedSearchSelectedKeyWordsAdapter.updateFilters(selectedFilters)
        val layoutParams = LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, 0)
        if (selectedFilters.size < 5) {
            if (selectedFilters.size == 1)
                layoutParams.height = 180
            else
                layoutParams.height = 150 * selectedFilters.size
        }

        if (selectedFilters.size >= 5) layoutParams.height = 750
        if (layoutParams.height > 600) layoutParams.height = 600

        binding.selectedFilterRecycler.layoutParams = layoutParams

        advancedSearchSelectedKeyWordsAdapter.notifyDataSetChanged()
        binding.emptyMessage.visibility = View.GONE
        binding.searchText.requestFocus()

        val newFilterOptionList = ArrayList<SearchHolderHelper>(filterOptionList)
        // Besides hiding selected one-time options, this scans for a group filter (id 4001).
        for (keyword in selectedFilters) {
            if (keyword.isOnetimeShow)
                newFilterOptionList.remove(keyword)

            // The group filter's description becomes both currentGroupId and currentUserId. If
            // several group filters are present, the last one wins.
            if (keyword.id == 4001) {
                currentGroupId = keyword.description
                currentUserId = currentGroupId
            }
        }

        advancedSearchViewModel.searchResults.value = selectedFilters

        advancedSearchKeyWordAdapter.setItems(newFilterOptionList);
        advancedSearchHorizontalKeyWordAdapter.setItems(newFilterOptionList);

        activity?.invalidateOptionsMenu()
    }


    /**
     * Flushes any pending edit, then opens the assignee picker with a group id and the option's
     * id. pendingFilter is set only after navigate returns, so a failing navigation leaves nothing
     * pending. Exceptions are swallowed.
     */
    fun openAssigneeFilter(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()
        try {
            if (currentUserId == "-1") {
                // With no current user, the safe call yields null, and toString() turns it into
                // the string "null". That value is not "-1", so it is not fetched again.
                currentUserId = AuthManager.getCurrentUser()?.zuid.toString()
            }
            var groupId = currentUserId
            // Passed as text. For example, option id 1001 is sent as "1001".
            var userId = (filterOption as SearchHolderHelper).id.toString()

            val args = HashMap<String, String>()
            args.put("groupId", groupId)
            args.put("assigneeId", userId)

            (view)?.let { view ->
                val navController = Navigation.findNavController(view)
                val bundle = Bundle()
                bundle.apply {
                    if (args.containsKey("groupId")) {
                        bundle.putString("groupId", args["groupId"])
                    }
                    if (args.containsKey("assigneeId")) {
                        bundle.putString("assigneeId", args["assigneeId"])
                    }
                }
                // pendingFilter is stored after this call so the picker's result handler can find
                // the option it belongs to.
                navController.navigate(2131361866, bundle)
            }

            pendingFilter = (filterOption as SearchHolderHelper).copy()
        } catch (e: Exception) { /* ignore */
        }
    }

    /**
     * Shows a Material date picker limited to today and later days. On confirm, the pending copy
     * gets the picked epoch milliseconds as description and a formatted date as label, and is then
     * added.
     */
    fun showDatePicker(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()

        pendingFilter = (filterOption as SearchHolderHelper).copy()

        val constraintsBuilderRange = CalendarConstraints.Builder()
        // DateValidatorPointForward.now() disables every day before today.
        constraintsBuilderRange.setValidator(DateValidatorPointForward.now())
        val options = MaterialDatePicker.Builder.datePicker()
        options.setTheme(2132083916)
        options.setTitleText(resources.getString(2132017723))
        options.setCalendarConstraints(constraintsBuilderRange.build())

        if (selectedDate != null) {
            options.setSelection(selectedDate!!.time)
        } else {
            // MaterialDatePicker works in UTC milliseconds, which is why the label below is
            // formatted in UTC and shows the same calendar day that was picked.
            options.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
        }

        var picker = options.build()
        picker.show(childFragmentManager, datePickerTag)
        // The listener is registered after show(), which is enough because the confirm click can
        // only happen later.
        picker.addOnPositiveButtonClickListener { selection ->
            selectedDate = Date(selection)
            // Captured into a local before addFilter, because addFilter calls
            // applyPendingFilterEdit, which nulls pendingFilter. If something else cleared
            // pendingFilter before the click, only selectedDate changes.
            val dateFilter = pendingFilter
            if (dateFilter != null) {
                // Example: a selection of 0 gives description "0" and a label for 1 January 1970
                // in the device locale's date format.
                dateFilter.description = selection.toString()
                dateFilter.label = DateFormat.getDateInstance().apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(selection))
                addFilter(dateFilter)
            }
        }
    }

    /**
     * Opens the group picker with currentGroupId, which is "-1" when no group has been chosen.
     * pendingFilter is set after navigation, as in openAssigneeFilter.
     */
    fun openGroupFilter(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()
        try {
            var groupId = currentGroupId
            val args = HashMap<String, String>()
            args.put("groupId", groupId)

            (view)?.let { view ->
                val navController = Navigation.findNavController(view)
                val bundle = Bundle()
                bundle.apply {
                    if (args.containsKey("groupId")) {
                        bundle.putString("groupId", args["groupId"])
                    }
                }
                navController.navigate(2131361867, bundle)
            }

            pendingFilter = (filterOption as SearchHolderHelper).copy()
        } catch (e: Exception) { /* ignore */
        }
    }

    /**
     * Opens the contact picker with an empty bundle, then remembers the option as pending. Errors
     * are ignored.
     */
    fun openContactFilter(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()
        try {
            val bundle = Bundle()
            (view)?.let { view ->
                Navigation.findNavController(view).navigate(2131361868, bundle)
            }

            pendingFilter = (filterOption as SearchHolderHelper).copy()
        } catch (e: Exception) { /* ignore */
        }
    }

    /**
     * Opens the due-date picker with an empty bundle, then remembers the option as pending. Errors
     * are ignored.
     */
    fun openDueFilter(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()
        try {
            val bundle = Bundle()
            (view)?.let { view ->
                Navigation.findNavController(view).navigate(2131361869, bundle)
            }

            pendingFilter = (filterOption as SearchHolderHelper).copy()
        } catch (e: Exception) { /* ignore */
        }
    }

    /**
     * Uses WindowInsetsController, available from API 30 (R), and does nothing on older versions
     * or when the view has no controller.
     */
    fun hideKeyboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wic = binding.searchText.windowInsetsController
            if (wic != null) {
                wic.hide(WindowInsets.Type.ime())
            }
        }
    }

    /**
     * Same flow as openAssigneeFilter, but it sends only the user-derived id as "groupId", plus an
     * empty "targetFragment" value.
     */
    fun openGroupAssigneeFilter(filterOption: SearchHolderBase) {
        applyPendingFilterEdit()
        try {
            if (currentUserId == "-1") {
                currentUserId = AuthManager.getCurrentUser()?.zuid.toString()
            }
            var groupId = currentUserId
            val args = HashMap<String, String>()
            args.put("groupId", groupId)
            args.put("targetFragment", "")

            (view)?.let { view ->
                val navController = Navigation.findNavController(view)
                val bundle = Bundle()
                bundle.apply {
                    if (args.containsKey("groupId")) {
                        bundle.putString("groupId", args["groupId"])
                    }
                    if (args.containsKey("targetFragment")) {
                        bundle.putString("targetFragment", args["targetFragment"])
                    }
                }
                navController.navigate(2131361870, bundle)
            }

            pendingFilter = (filterOption as SearchHolderHelper).copy()
        } catch (e: Exception) { /* ignore */
        }
    }

    /**
     * Home navigates up and the other handled item clears all filters. It returns true for every
     * item, so no menu selection reaches another handler.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> findNavController().navigateUp()

            2131362260 -> clearFilters()
        }
        return true
    }

    /**
     * Double-checked locking, so exactly one FragmentComponentManager is created even if two
     * threads race. Later calls skip the lock.
     */
    override fun generatedComponent(): Any {
        if (generatedComponentHolder == null) {
            synchronized(lock) {
                if (generatedComponentHolder == null) {
                    generatedComponentHolder = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentHolder!!.generatedComponent()
    }

    /**
     * Returns the wrapper instead of the host context, so views and injected objects see the
     * Hilt-aware context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextChecked) {
            return null
        } else {
            ensureComponentManager()
            return componentManager
        }
    }

    /**
     * Wraps the default factory so that viewModels() can create Hilt-injected view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Inflates the menu, then either colors the first item's title with a span or hides it when no
     * filters are selected. The menu resource must hold at least one item.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131689473, menu)
        if (selectedFilters.isNotEmpty()) {
            val menuItem = menu.getItem(0)
            val s = this.getString(2132017797)
            val spannable = SpannableString(s)
            val color = ContextCompat.getColor(binding.root.context, 2131100510)
            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
            menuItem.title = spannable
        } else {
            menu.getItem(0).isVisible = false
        }
    }

    /**
     * Inflates the layout and resolves each required child view. A missing view throws a
     * NullPointerException naming its resource. Some views are only checked for presence and not
     * kept. The binding is then built, and this fragment is registered as the activity's menu
     * provider.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val rootView: View =
            inflater.inflate(2131558502, container, false);

        val headerTextId: Int = 2131361797;
        // Presence check only, and the result is discarded. The same applies to the other
        // unassigned lookups below.
        ViewBindings.findChildViewById<MaterialTextView>(rootView, headerTextId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(headerTextId)
            )
        );

        val emptyMessageId: Int = 2131362167;
        val emptyMessage: MaterialTextView =
            ViewBindings.findChildViewById(rootView, emptyMessageId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(emptyMessageId)
                )
            );

        val backBtnId: Int = 2131362476;
        val backBtn: ImageView = ViewBindings.findChildViewById(rootView, backBtnId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(backBtnId)
            )
        );

        val horizontalKeyWordRecyclerId: Int = 2131362562;
        val horizontalKeyWordRecycler: RecyclerView =
            ViewBindings.findChildViewById(rootView, horizontalKeyWordRecyclerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(horizontalKeyWordRecyclerId)
                )
            );

        val horizontalKeyWordContainerId: Int = 2131362563;
        val horizontalKeyWordContainer: ConstraintLayout =
            ViewBindings.findChildViewById(rootView, horizontalKeyWordContainerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(horizontalKeyWordContainerId)
                )
            );

        val searchIconId: Int = 2131362623;
        val searchIcon: ImageView = ViewBindings.findChildViewById(rootView, searchIconId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(searchIconId)
            )
        );

        val recentSearchRecyclerId: Int = 2131362980;
        val recentSearchRecycler: RecyclerView =
            ViewBindings.findChildViewById(rootView, recentSearchRecyclerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(recentSearchRecyclerId)
                )
            );

        val recentSearchContainerId: Int = 2131362981;
        val recentSearchContainer: ConstraintLayout =
            ViewBindings.findChildViewById(rootView, recentSearchContainerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(recentSearchContainerId)
                )
            );

        val recentSearchTitleId: Int = 2131362985;
        ViewBindings.findChildViewById<MaterialTextView>(rootView, recentSearchTitleId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(recentSearchTitleId)
            )
        );

        val searchTextId: Int = 2131363113
        val searchText: TextInputEditText =
            ViewBindings.findChildViewById(rootView, searchTextId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(searchTextId)
                )
            );

        val keyWordContainerId: Int = 2131363262;
        val keyWordContainer: ConstraintLayout =
            ViewBindings.findChildViewById(rootView, keyWordContainerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(keyWordContainerId)
                )
            );

        val suggestionRecyclerId: Int = 2131363263;
        val suggestionRecycler: RecyclerView =
            ViewBindings.findChildViewById(rootView, suggestionRecyclerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(suggestionRecyclerId)
                )
            );

        val keyWordTitleId: Int = 2131363264;
        ViewBindings.findChildViewById<MaterialTextView>(rootView, keyWordTitleId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(keyWordTitleId)
            )
        );

        val searchBarContainerId: Int = 2131363389;
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, searchBarContainerId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(searchBarContainerId)
            )
        );

        val searchTxtContainerId: Int = 2131363390;
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, searchTxtContainerId) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(searchTxtContainerId)
            )
        );

        val selectedFilterContainerId: Int = 2131363447;
        val selectedFilterContainer: ConstraintLayout =
            ViewBindings.findChildViewById(rootView, selectedFilterContainerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(selectedFilterContainerId)
                )
            );

        val keyWordRecyclerId: Int = 2131363449;
        val keyWordRecycler: RecyclerView =
            ViewBindings.findChildViewById(rootView, keyWordRecyclerId) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(keyWordRecyclerId)
                )
            );

        val selectedFilterRecyclerId: Int = 2131363448;
        val selectedFilterRecycler: RecyclerView =
            ViewBindings.findChildViewById(rootView, selectedFilterRecyclerId)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(selectedFilterRecyclerId)
                    )
                );

        // Arguments must follow the binding constructor's parameter order. A swapped pair of the
        // same type would compile but wire the wrong view.
        _binding = AdvancedSearchBinding(
            rootView as ConstraintLayout,
            emptyMessage,
            backBtn,
            horizontalKeyWordRecycler,
            horizontalKeyWordContainer,
            searchIcon,
            recentSearchRecycler,
            recentSearchContainer,
            searchText,
            keyWordContainer,
            suggestionRecycler,
            selectedFilterContainer,
            keyWordRecycler,
            selectedFilterRecycler
        )

        val menuHost: MenuHost = requireActivity()
        // Tied to the view lifecycle and RESUMED, so the menu is added while the view is resumed
        // and removed when the view is destroyed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        return binding.root
    }

    /**
     * Clones the inflater with a Hilt context wrapper so views inflated through it receive the
     * injectable context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var result = super.onGetLayoutInflater(savedInstanceState)
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this))
    }

    /**
     * Always returns false, so key events continue to their default handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Wires listeners and result observers, builds the option catalog and adapters, and starts
     * loading recent searches. LiveData and fragment results are delivered only once the view
     * lifecycle is STARTED, which comes after this method returns. The lateinit adapters therefore
     * already exist when callbacks like addFilters run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The emptyMessage view acts as a commit button that is shown only while the box
            // contains text. Its click handler is set below.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.emptyMessage.visibility = View.GONE
                } else {
                    binding.emptyMessage.visibility = View.VISIBLE
                }
            }
        })

        // The view model emits a URL here, and a non-null value triggers submitSearch.
        advancedSearchViewModel.searchResultsView
            .observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    submitSearch(result)
                }
            }

        // Tapping the box shows the keyword catalog and hides recent searches.
        binding.searchText.setOnClickListener {
            binding.keyWordContainer.visibility = View.VISIBLE
            binding.recentSearchContainer.visibility = View.GONE
        }

        // Only the IME search action commits the text and consumes the event. Other actions return
        // false so the default handling proceeds.
        binding.searchText.setOnEditorActionListener { textView, id, event ->
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                commitSearchText()
                return@setOnEditorActionListener true
            }
            false
        }

        // Results handed back by the bottom sheets through the saved state handle
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<CreationGroupModel>("ASCreationGroupBottomSheet")
            ?.observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    // The callback is built per result with this fragment and selector 0, then
                    // invoked with the picked group.
                    AdvancedSearchCallback(this, 0)(result)
                }
            }

        // The assignee sheet sends the picked contact under the same key as the request.
        setFragmentResultListener("ADVACED_SEARCH_CONTACT_FILTER") { requestKey, bundle ->
            AdvancedSearchFilterCallback(this, 0)(requestKey, bundle)
        }

        // Member picks arrive as a ready list of filters, which are appended as they are.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<ArrayList<SearchHolderHelper>>("zGroup_member")
            ?.observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    addFilters(result)
                }
            }

        // The priority sheet's result goes through the same callback class as the contact key,
        // with selector 1.
        setFragmentResultListener("CreationPriorityBottomSheetFragment") { requestKey, bundle ->
            AdvancedSearchFilterCallback(this, 1)(requestKey, bundle)
        }

        // The recurrence sheet puts its filter list in the bundle under the request key itself.
        setFragmentResultListener("RecurrenceBottomSheetFragment") { requestKey, bundle ->
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val result = bundle.getSerializable(requestKey) as? ArrayList<SearchHolderHelper>
            // The as? cast yields null for a missing or differently typed value, and such results
            // are ignored.
            if (result != null) {
                addFilters(result)
            }
        }

        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<CustomStatusResponse>("ASStatusBottomSheetFragment")
            ?.observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    // A picked status is handed to AdvancedSearchCallback with selector 2.
                    AdvancedSearchCallback(this, 2)(result)
                }
            }

        this.binding.backBtn.setOnClickListener {
            findNavController().navigateUp()
        }

        // The search icon only redraws existing filters, and does nothing when none are selected.
        this.binding.searchIcon.setOnClickListener {
            if (selectedFilters.isNotEmpty()) {
                refreshFilterViews()
            }
        }

        this.binding.emptyMessage.setOnClickListener {
            commitSearchText()
        }

        // Kept separate from the catalog so commitSearchText can copy it even after the catalog
        // list is replaced.
        defaultSearchFilter = SearchHolderHelper(
            2007,
            getString(2132017804),
            2004,
            false,
            "SearchStr"
        )

        // Rebuilt on each view creation. The insertion order below is the order both keyword
        // adapters show, and each entry's last argument is the searchKey used in analytics and
        // request parameters.
        filterOptionList = ArrayList<SearchHolderHelper>()

        (filterOptionList as ArrayList<SearchHolderHelper>).apply {
            add(
                SearchHolderHelper(
                    2007,
                    getString(2132017804),
                    2004,
                    false,
                    "SearchStr"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017798),
                    2002,
                    false,
                    "comment"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017783),
                    3003,
                    true,
                    "postAuthor"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017801),
                    3002,
                    true,
                    "commentAuthor"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017821),
                    4001,
                    true,
                    "groupId"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017785),
                    6001,
                    false,
                    "attachname"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017784),
                    6003,
                    false,
                    "attachcontent"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017838),
                    3004,
                    true,
                    "inviteeZuid"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017817),
                    7005,
                    true,
                    "hasAttach"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017820),
                    4002,
                    true,
                    "favourited"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017692),
                    1001,
                    true,
                    "assignee"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132018276),
                    1003,
                    true,
                    "priority"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132018279),
                    1004,
                    true,
                    "status"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017846),
                    1005,
                    true,
                    "hasNoDuedt"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017819),
                    1006,
                    true,
                    "repeatType"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017833),
                    6004,
                    true,
                    "repeatType"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017827),
                    1007,
                    true,
                    "hasNoAssignee"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017813),
                    7004,
                    true,
                    "createdFromMail"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017816),
                    6005,
                    true,
                    "fromDate"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017844),
                    6006,
                    true,
                    "toDate"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017815),
                    6008,
                    true,
                    "duedate"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017803),
                    6007,
                    true,
                    "completedDate"
                )
            )
            add(
                SearchHolderHelper(
                    5002,
                    getString(2132017814),
                    6009,
                    true,
                    "toDate"
                )
            )
        }

        // Both keyword adapters start with the same catalog list. The vertical one is attached
        // here and the horizontal one below.
        binding.keyWordRecycler.apply {
            layoutManager = LinearLayoutManager(this@AdvancedSearchFragment.activity, RecyclerView.VERTICAL, false)

            advancedSearchKeyWordAdapter = SearchFilterAdapter(
                filterOptionList,
                this@AdvancedSearchFragment, 1
            )
            advancedSearchHorizontalKeyWordAdapter = SearchFilterAdapter(
                filterOptionList, this@AdvancedSearchFragment, 0
            )
            adapter = advancedSearchKeyWordAdapter
        }

        binding.horizontalKeyWordRecycler.apply {
            setHasFixedSize(true)
            // Horizontal strip using the same catalog adapter type.
            layoutManager = LinearLayoutManager(this@AdvancedSearchFragment.activity, RecyclerView.HORIZONTAL, false)
            adapter = advancedSearchHorizontalKeyWordAdapter
        }

        binding.selectedFilterRecycler.apply {
            layoutManager = LinearLayoutManager(this@AdvancedSearchFragment.activity, RecyclerView.VERTICAL, false)

            // Filled later through updateFilters, and starts empty.
            advancedSearchSelectedKeyWordsAdapter =
                FilterAdapter(this@AdvancedSearchFragment)
            adapter = advancedSearchSelectedKeyWordsAdapter
        }

        binding.recentSearchRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AdvancedSearchFragment.activity, RecyclerView.VERTICAL, false)
        }

        // Recent searches load as a Flow converted to LiveData, and each emission goes to
        // ObserverDispatcher with selector 3 and this fragment.
        recentSearchViewModel.store.loadRecentSearch().asLiveData().observe(viewLifecycleOwner, app.di.ObserverDispatcher(3, this))

        // Fragment fields outlive the view, so filters from an earlier view are still here when
        // the view is recreated. They are cleared and the list redrawn empty before any new result
        // arrives.
        if (selectedFilters.isNotEmpty()) {
            clearFilters()
            refreshFilterViews()
            binding.searchText.setText("")
        }


        binding.searchText.requestFocus()
        hideKeyboard()
    }

    /**
     * Stores the current filter set as a recent search unless an existing entry has an equal
     * filter list. List equality compares elements in order with equals. The new record is created
     * with 0 as its first argument.
     */
    fun saveRecentSearch() {
        val dataSet = ArrayList<SearchHolderHelper>()
        for (filter in selectedFilters) {
            dataSet.add(filter)
        }

        for (recentSearch in recentSearchList) {
            if (recentSearch.filter == dataSet) {
                return
            }
        }
        val recentSearch = RecentSearches(0, dataSet)

        recentSearchViewModel.insert(recentSearch)
    }

    /**
     * Turns the typed text into a filter. With nothing pending, a copy of the default text filter
     * takes the text. A pending text-type filter (ids 2002, 2004, 2007, 6001, 6003) is overwritten
     * with the text. Other pending filters are added unchanged. Example: typing "report" with
     * nothing pending adds a default-filter copy labelled "report". An empty box still adds a
     * filter with an empty label.
     */
    fun commitSearchText() {
        if (pendingFilter == null) {
            pendingFilter = (defaultSearchFilter as SearchHolderHelper).copy()
            pendingFilter!!.label = binding.searchText.text.toString()
            pendingFilter!!.description = binding.searchText.text.toString()
        } else {
            when (pendingFilter!!.id) {
                2002, 2004, 2007, 6001, 6003 -> {
                    pendingFilter!!.description = binding.searchText.text.toString()
                    val label = binding.searchText.text.toString()
                    pendingFilter!!.label = label
                }
            }
        }

        pendingFilter?.let { pending ->
            selectedFilters.add(pending)
            pendingFilter = null
        }

        refreshFilterViews()
        // The hint is reset after each commit, then the box is cleared and refocused.
        binding.searchText.setHint(getString(2132017829))

        binding.searchText.setText("")
        binding.searchText.requestFocus()
        hideKeyboard()
    }

    /**
     * Resets everything to no selection: a new empty list, both ids back to "-1", and an empty,
     * hidden selected list with height 0. Recent searches reappear only when some have been
     * loaded.
     */
    fun clearFilters() {
        if (recentSearchList.isNotEmpty()) {
            binding.recentSearchContainer.visibility = View.VISIBLE
            binding.recentSearchRecycler.visibility = View.VISIBLE
        }
        selectedFilters = ArrayList<SearchHolderHelper>()
        currentGroupId = "-1"
        currentUserId = "-1"
        advancedSearchSelectedKeyWordsAdapter.updateFilters(ArrayList())
        advancedSearchSelectedKeyWordsAdapter.notifyDataSetChanged()
        binding.selectedFilterRecycler.visibility = View.GONE

        val layoutParams = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0)
        layoutParams.height = 0
        // Invalidating makes onCreateMenu hide the clear item, since selectedFilters is now empty.
        activity?.invalidateOptionsMenu()
        binding.selectedFilterRecycler.layoutParams = layoutParams

        binding.searchText.setText("")
        binding.searchText.requestFocus()
    }

    /**
     * Flushes a pending text edit as applyPendingFilterEdit does, then adds a copy of the given
     * option. If the box holds non-blank text, the trimmed text becomes the copy's label and
     * description and the box is cleared. Example: "  bug " becomes "bug". A blank box keeps the
     * option's own label.
     */
    fun applyTextFilter(filterOption: SearchHolderBase) {
        if (pendingFilter != null) {
            when (pendingFilter?.id) {
                2002, 2004, 2007, 6001, 6003 -> {
                    val pos = advancedSearchSelectedKeyWordsAdapter.selectedPosition
                    val q = advancedSearchSelectedKeyWordsAdapter.filterText
                    if (pos != RecyclerView.NO_POSITION) {
                        selectedFilters.forEachIndexed { i, f ->
                            if (pos == i) {
                                f.description = q
                                f.label = q
                            }
                        }
                        refreshFilterViews()
                    }
                }
            }
        }

        val o = pendingFilter
        if (o != null) {
            pendingFilter = null
        }

        pendingFilter = (filterOption as SearchHolderHelper).copy()
        if (binding.searchText.text!!.trim().count() > 0) {
            val trimmed = binding.searchText.text!!.trim().toString()
            (pendingFilter as SearchHolderHelper).label = trimmed
            (pendingFilter as SearchHolderHelper).description = trimmed
            binding.searchText.setText("")
        }

        // The copy stays referenced by pendingFilter after it is added, so a later flush can still
        // rewrite the selected row.
        selectedFilters.add(pendingFilter as SearchHolderHelper)
        refreshFilterViews()
    }

    /**
     * Builds the request parameters as ordered key/value pairs. Fixed paging and view settings
     * come first, then one pair per filter. Duplicate keys are kept in order.
     */
    fun buildSearchParams(url: String): ArrayList<Pair<String?, String?>> {
        val paramsList = ArrayList<Pair<String?, String?>>()

        paramsList.add(Pair("mode", "searchStreams"))
        paramsList.add(Pair("actionType", "viewSelfData"))
        // Sends currentGroupId, which is "-1" when no group filter has been added.
        paramsList.add(Pair("groupId", currentGroupId))
        paramsList.add(Pair("streamsView", "true"))
        paramsList.add(Pair("range", "20"))
        paramsList.add(Pair("entityType", "3"))
        paramsList.add(Pair("grid", "false"))
        paramsList.add(Pair("appView", "true"))

        for (item in selectedFilters) {
            if (item != null) {
                when (item.id) {
                    // Flag-style filters send "true" instead of their description. Id 1006 is sent
                    // under "recurringTask" rather than its searchKey.
                    4001 -> continue // group is already sent as "groupId"
                    4002 -> paramsList.add(Pair("favourited", "true"))
                    7004 -> paramsList.add(Pair("createdFromMail", "true"))
                    1005 -> paramsList.add(Pair("hasNoDuedt", "true"))
                    1006 -> paramsList.add(Pair("recurringTask", "true"))
                    7005 -> paramsList.add(Pair("hasAttach", "true"))
                    // Every other filter is sent as searchKey=description. For example, a
                    // "comment" filter with description "foo" gives ("comment", "foo"), and a date
                    // filter sends its epoch milliseconds string.
                    1007 -> paramsList.add(Pair("hasNoAssignee", "true"))
                    else -> paramsList.add(Pair(item.searchKey, item.description))
                }
            }
        }

        return paramsList
    }
}
