/*
 * Runs the app's main screen: it hosts the navigation graph, the toolbar, the bottom app bar and a
 * side drawer with pinned-list, folder and tag sections. onCreate inflates the binding, chooses an
 * orientation from the window width, sets the graph and registers listeners and observers, then
 * routes the launching intent. Later intents go through onNewIntent, which routes a link, a
 * LOAD_FRAGMENT extra (through openFeature) or notification extras. The drawer's lists and the
 * per-section expanded flags are shared state: the show and refresh methods write them, and
 * updateSectionUi turns them into visibility, colours and icons. binding and navController are
 * assigned in onCreate, and every method that uses them depends on that having run.
 */
package com.zoho.mail.task

import account.flows.AuthManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageButton
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import app.appupdate.AppUpdateManager
import app.appupdate.UpdateConfigObserver
import app.appupdate.UpdateEvent
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.login.viewModel.LoginViewModel
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import app.task.RequestFactory
import databinding.ActivityMainBinding
import drawerlist.DrawerClickListener
import app.listeners.ClickDispatcher
import app.listeners.MenuAdapter
import app.ui.menu.MenuItemModel
import app.di.MainActivityStateHandler
import app.di.MainActivityListener
import app.di.MainDrawerClickListener
import app.di.MainNavigationListener
import app.di.BackPressedHandler
import app.di.ProfileImageCoroutine
import app.di.InjectableActivity
import home.ProfileImageObserver
import app.di.LhsItemClickListener
import app.di.ResponseObserverCoroutine
import app.di.DrawerSearchWatcher
import app.di.WindowSizeClass
import insets.InsetsHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.annotation.Logger
import observers.ObserverAdapter
import app.annotation.TaskRunner
import section.SectionBinding
import storage.PinnedListStore
import util.ViewUtils
import views.hide
import views.show

/**
 * The activity is its own drawer listener, so opening and closing the drawer switches the
 * back-press callback and hides the search keyboard.
 */
class MainActivity : InjectableActivity(), DrawerLayout.DrawerListener {


    /**
     * Assigned in onCreate from the nav host fragment; because it is lateinit, reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    /**
     * Holds the top-level destinations for which the toolbar shows the drawer icon rather than an
     * up arrow; onSupportNavigateUp reads it.
     */
    lateinit var appBarConfiguration: AppBarConfiguration

    companion object {
        /**
         * Profile updates shown in the drawer header.
         */
        @JvmField
        val profileObserverHost = MutableLiveData<Any?>()

        // The task search query; cleared on sign-out.
        val query = MutableStateFlow("")

        /**
         * Shows or hides a section's refresh button and add button together. The casts throw
         * ClassCastException if the binding's views are of other types.
         */
        @JvmStatic
        fun setSectionButtonVisibility(bind: SectionBinding, isExpanded: Boolean) {
            val btnEmpty = bind.refreshButton as ImageButton
            val btnDone = bind.addButton as MaterialTextView
            if (isExpanded) {
                btnDone.show()
                btnEmpty.show()
            } else {
                btnDone.hide()
                btnEmpty.hide()
            }
        }
    }

    /**
     * The whole link is lowercased before matching, so every id taken from it comes out
     * lowercased. A null uri, no match, or a match with an empty required group does nothing. The
     * comment pattern is tested first, so a link that matches both patterns opens the comment
     * list.
     */
    fun handleDeepLink(uri: Uri?) {
        if (uri != null) {
            val link = uri.toString()
            val lowerLink = link.lowercase()
            val taskMatch = RequestFactory.taskUrlPattern.find(lowerLink)
            val commentMatch = RequestFactory.commentUrlPattern.find(lowerLink)
            if (commentMatch != null) {
                val commentId = commentMatch.groupValues[2]
                val serviceId = commentMatch.groupValues[3]
                val taskId = commentMatch.groupValues[5]

                if (commentId.isNotEmpty() && serviceId.isNotEmpty() && taskId.isNotEmpty()) {
                    val url = "App://commentsListFragment/$commentId/$serviceId/$taskId/ /true"
                    val uri1 = Uri.parse(url)
                    navController.navigate(uri1)
                    return
                }
            }

            if (taskMatch != null) {
                val commentId = taskMatch.groupValues[2]
                val serviceId = taskMatch.groupValues[3]

                if (commentId.isNotEmpty() && serviceId.isNotEmpty()) {
                    val url = "App://taskDetailFragment/$commentId/$serviceId/ / / / "
                    val uri1 = Uri.parse(url)
                    navController.navigate(uri1)
                    return
                }
            }
        }
    }


    /**
     * These lists back the drawer's pinned, folder and tag rows. onSideMenuItemClick searches them
     * in that order to resolve a tapped id.
     */
    var primaryList: ArrayList<MenuItemModel> = ArrayList()
    var secondaryList: ArrayList<MenuItemModel> = ArrayList()
    var pinnedList: ArrayList<MenuItemModel> = ArrayList()

    /**
     * Expanding attaches the slide-right layout animation and shows the list. It shows the section
     * buttons only when animate is true and no search is running. It shows emptyText only when
     * isEmpty is true, then sets a down chevron and a black semibold title. Collapsing always
     * hides the buttons, the list and emptyText, then sets a right chevron and a grey regular
     * title. Expanding with animate false leaves the buttons as they were.
     */
    fun updateSectionUi(expandBind: SectionBinding, isExpanded: Boolean, animate: Boolean = false, isEmpty: Boolean = false) {
        val title = expandBind.title as MaterialTextView
        val icon = expandBind.chevronIcon as AppCompatImageView
        val btnDone = expandBind.emptyText as MaterialTextView
        val recyclerView = expandBind.recyclerView as RecyclerView
        if (isExpanded) {
            val animController = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_layout_slide_right)
            recyclerView.layoutAnimation = animController
            recyclerView.show()
            //Not inside search mode.
            if(!isSearching&&animate){ setSectionButtonVisibility(bind = expandBind, isExpanded = true) ; }
            
            if(isEmpty){
                btnDone.show()
            }else{
                btnDone.hide()
            }
            icon.setImageResource(R.drawable.chevron_down)
            val black = ContextCompat.getColor(this, R.color.black)
            title.setTextColor(black)
            title.typeface = ResourcesCompat.getFont(this, R.font.poppins_semibold)
        } else {
            setSectionButtonVisibility(bind = expandBind, isExpanded = false)
            icon.setImageResource(R.drawable.chevron_right)
            recyclerView.hide()
            val grey = ContextCompat.getColor(this, R.color.gray600)
            title.setTextColor(grey)
            title.typeface = ResourcesCompat.getFont(this, R.font.poppins_regular)
            btnDone.hide()
        }
    }

    /**
     * Each view model is created on first access and survives configuration changes, because
     * viewModels() scopes it to this activity.
     */
    val dataSyncViewModel: DataSyncScreenViewModel by viewModels()
    val taskListViewModel: TaskListScreenViewModel by viewModels()
    val tagTasksViewModel: TagTasksViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()
    val loginViewModel: LoginViewModel by viewModels()

    /**
     * Calling showPrimaryTasks with an empty list swaps in an empty adapter and sets
     * secondSectionExpanded to true. After primaryList is reset, secondCondition therefore
     * evaluates to true and emptyText is shown. clearAnimation stops any rotation running on the
     * refresh button.
     */
    fun refreshPrimaryList() {
        showPrimaryTasks(arrayListOf())
        primaryList = ArrayList()
        val expandBind = binding.navDrawer.folderSection as SectionBinding
        val secondCondition = secondSectionExpanded&&primaryList.isEmpty()
        val btnDone = expandBind.emptyText as MaterialTextView
        if(secondCondition){
            btnDone.show()
        }else{
            btnDone.hide()
        }
        val btnEmpty = expandBind.refreshButton as ImageButton
        btnEmpty.clearAnimation()
    }

    /**
     * emptyText is shown at once, and then updateTagSectionState recomputes it. secondaryList must
     * be reset before that call: after showSecondaryTasks, thirdSectionExpanded is true, so an
     * empty list keeps emptyText visible.
     */
    fun refreshSecondaryList() {
        showSecondaryTasks(arrayListOf())
        val expandBind = binding.navDrawer.tagSection as SectionBinding
        val btnDone = expandBind.emptyText as MaterialTextView
        btnDone.show()
        val btnEmpty = expandBind.refreshButton as ImageButton
        btnEmpty.clearAnimation()
        secondaryList = ArrayList()
        updateTagSectionState()
    }

    private val mainViewModel: MainViewModel by viewModels()

    /**
     * Loaded in onCreate as an endlessly repeating rotation. The refresh methods and
     * updateTagSectionState stop it with clearAnimation.
     */
    var animation: Animation? = null
    var dialog: Dialog? = null

    /**
     * GONE rather than INVISIBLE, so the bottom bar and the FAB also stop taking layout space.
     */
    fun hideProgressViews() {
        binding.bottomAppBar.visibility = View.GONE
        binding.fab.visibility = View.GONE
    }

    /**
     * Every result is logged first. Request code 500 only acts on RESULT_CANCELED when the stored
     * update info exists and its option is "2"; it then resets the update state and tracks
     * REMIND_LATER_CLICKED. Request code 501 does the same on cancel whatever the option is, and
     * only logs on RESULT_OK. Other request codes are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val TAG = "ZennonixAppUpdate"
        Logger.log("$TAG - Do on ActivityResult:-> requestCode: $requestCode  and resultCode: $resultCode")
        val appsUpdate = AppUpdateManager.appUpdateModule
        if (requestCode == 500) {
            val updateInfo = appsUpdate.getUpdateInfo()
            if (updateInfo != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (updateInfo.option == "2") {
                        AppUpdateManager.resetUpdateState()
                        AppUpdateManager.tracker(updateInfo.updateId, UpdateEvent.REMIND_LATER_CLICKED)
                    }
                }
            }
        } else if (requestCode == 501) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    Logger.log("$TAG - Activity.RESULT_CANCELED is equal to request code.")
                    val updateInfo = appsUpdate.getUpdateInfo()
                    if (updateInfo != null) {
                        AppUpdateManager.resetUpdateState()
                        AppUpdateManager.tracker(updateInfo.updateId, UpdateEvent.REMIND_LATER_CLICKED)
                    }
                }

                Activity.RESULT_OK -> Logger.log("$TAG - Activity.RESULT_OK is equal to request code.")
            }
        }
    }

    //Initialize view binding
    lateinit var binding: ActivityMainBinding


    /**
     * The order matters: the binding must exist before the nav host and the toolbar are looked up,
     * and navController must exist before any graph is set or any intent is routed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflate the content view using its ViewBinding class.

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
        val bounds = windowMetrics.bounds
        // Width is converted from pixels to dp. A 1080 px window at density 2.75 is about 392.7
        // dp, which is COMPACT and locks portrait. 1600 px at density 2.0 is 800 dp, which is
        // MEDIUM. Above 840 dp the class is EXPANDED.
        val minWindowWidthDp: Float = bounds.width() / this.resources.displayMetrics.density
        val currentSizeClass = when {
            minWindowWidthDp < 600.0f -> WindowSizeClass.COMPACT
            minWindowWidthDp <= 840.0f -> WindowSizeClass.MEDIUM
            else -> WindowSizeClass.EXPANDED
        }
        // Compact windows are kept in portrait.
        requestedOrientation = if (currentSizeClass == WindowSizeClass.COMPACT) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // The cast throws if the fragment with that id is not a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home) as NavHostFragment
        // NavController is attached
        navController = navHostFragment.navController

        binding.drawerLayout.addDrawerListener(this)
        // Registering with the activity as lifecycle owner removes the callback when the activity
        // is destroyed. Its enabled flag is switched by the drawer events below.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.app_name)
        binding.toolbar.setNavigationIcon(R.drawable.menu)
        navController.addOnDestinationChangedListener(MainNavigationListener(this))
        binding.bottomAppBar.setNavigationOnClickListener(MainDrawerClickListener(this, 3))

        binding.bottomAppBar.setOnMenuItemClickListener(MainActivityListener(this))

        dialog = Dialog(this)

        val intent: Intent = intent
        val extras = intent.extras
        val intentData = intent.data
        var entityId: String? = null

        extras?.let {
            val fullInfo = it.getBundle("FULL_INFO")
            fullInfo?.let {
                entityId = it.getString("entityId")
            }
        }

        // Links are handled only for a signed-in user with a current account, on the home graph;
        // otherwise the home graph is set instead.
        if (intent.action == Intent.ACTION_VIEW && intentData != null) {

            val isLoggedIn = AuthManager.isSignedIn()
            if (isLoggedIn && AuthManager.getCurrentUser() != null) {
                // The graph has to be set before handleDeepLink, because NavController.navigate
                // throws when no graph is set.
                navController.setGraph(R.xml.nav_home_imp)
                handleDeepLink(getIntent().data)
            } else {
                navController.setGraph(R.xml.nav_home_imp)
            }
        }

        mainViewModel.activeUserState.observe(this, ObserverAdapter(2, MainActivityStateHandler(this, 6)))

        dataSyncViewModel.syncMultipleAssigneeSupport()

        // These three destinations are treated as top level, so the toolbar shows no up arrow on
        // them.
        appBarConfiguration = AppBarConfiguration(
            setOf<Int>(
                R.id.taskListFragment,
                R.id.sharedTasksByMeFragment,
                R.id.settingsFragment
            )
        )
        setupActionBarWithNavController(navHostFragment.navController, appBarConfiguration)

        // The coroutine runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { ProfileImageCoroutine(binding.navDrawer, null).invokeSuspend(Unit) }

        // With no current user, the name is set to null and the view shows empty text.
        binding.navDrawer.userName.text =
            (AuthManager.getCurrentUser())?.displayName

        (binding.navDrawer.searchButton).setOnClickListener(MainDrawerClickListener(this, 4))

        (binding.navDrawer.profileImage).setOnClickListener(MainDrawerClickListener(this, 5))

        (binding.navDrawer.backButton)
            .setOnClickListener(DrawerClickListener(1, this, binding.navDrawer))

        // The observer is bound to this activity's lifecycle, so profile values posted to the
        // shared LiveData reach the drawer header only while this activity is alive.
        profileObserverHost.observe(this, ProfileImageObserver(0, binding.navDrawer))

        // The setup methods assign each section's layout manager and titles. They run before
        // showPinnedLists, because a RecyclerView does not lay out items without a layout manager.
        setupPinnedSection()
        setupFolderSection()
        setupTagSection()

        // The pinned lists are read from PinnedListStore on every onCreate, so they are rebuilt
        // after each recreation.
        pinnedList = PinnedListStore.getPinnedLists(this)
        dataSyncViewModel.personalTaskCount.observe(this, ObserverAdapter(2, MainActivityStateHandler(this, 0)))
        showPinnedLists(pinnedList)

        lifecycleScope.launch { ResponseObserverCoroutine(this@MainActivity, null).invokeSuspend(Unit) }

        val searchBind = binding.navDrawer.searchLayout as TextInputLayout
        val editText = searchBind.editText
        editText?.addTextChangedListener(DrawerSearchWatcher(this))
        
        val data = AuthManager.getCurrentUser()
        val isLoggedIn = AuthManager.isSignedIn()
        com.bumptech.glide.d_2.sharedPreferences = applicationContext.getSharedPreferences("zohotask", Context.MODE_PRIVATE)
        val appContext = applicationContext
        if (android.support.v4.media.session.a_2.a == null) {
            try {
                android.support.v4.media.session.a_2.openPreferences(appContext)
            } catch (e: Exception) {
                // Encrypted preferences stay unset when the key cannot be created.
            }
        }
        val sharedPref = com.bumptech.glide.d_2.sharedPreferences
        // getString falls back to "", so a missing key behaves the same as a stored "false".
        val revampConfig = sharedPref?.getString("REVAMP_CONFIG", "")

        if (isLoggedIn && data != null) {
            navController.setGraph(R.xml.nav_home_imp)
            // Navigate once while the REVAMP_CONFIG flag is not yet set.
            if (revampConfig == "" || revampConfig == "false") {
                navController.navigate(2131361916, null)
            }

            // apply writes asynchronously. Once "true" is stored, the navigation above is skipped
            // on later launches.
            com.bumptech.glide.d_2.sharedPreferences!!.edit().apply {
                putString("REVAMP_CONFIG", "true")
                apply()
            }
        } else {
            navController.setGraph(R.xml.nav_home_imp)
        }

        // The intent is not replayed when the task is relaunched from recents. When it is
        // replayed, calling onNewIntent directly runs the same routing for the first launch as for
        // later intents.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            extras?.let {
                onNewIntent(intent)
            }
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.animation_rotate)
        // INFINITE makes the rotation repeat until clearAnimation is called on the view that runs
        // it.
        animation?.repeatCount = Animation.INFINITE
        binding.fab.setOnClickListener(MainDrawerClickListener(this, 2))

        mainViewModel.refreshEvent.observe(this, ObserverAdapter(2, MainActivityStateHandler(this, 5)))

        // Each container gets its own insets listener, because edge-to-edge drawing leaves inset
        // handling to the app.
        ViewCompat.setOnApplyWindowInsetsListener(binding.drawerLayout, InsetsHandler(9))
        ViewCompat.setOnApplyWindowInsetsListener(binding.navDrawer.root, InsetsHandler(10))
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinatorLayout, InsetsHandler(11))
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout, MainActivityListener(this))
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentMain.root, InsetsHandler(12))

            val updateService = AppUpdateManager.appUpdateModule
            val updateKey = updateService.appId

            // The observer is bound to this activity's lifecycle and receives update configuration
            // for the module's appId.
            updateService.appUpdateManager.observe(this, UpdateConfigObserver(updateKey, this))

        val dataBundle = intent.getStringExtra("LOAD_FRAGMENT")
        val bucketKey = intent.getStringExtra("bucketKey")
        var entityId1: String? = null
        var oid: String? = null
        extras?.let {
            val fullInfo = it.getBundle("EXTRAS")
            fullInfo?.let {
                entityId1 = it.getString("entityId")
            }
        }
        extras?.let {
            val fullInfo = it.getBundle("EXTRAS")
            fullInfo?.let {
                oid = it.getString("groupId")
            }
        }
        dataBundle?.takeIf { extras == null }?.let {
            openFeature(it,bucketKey,entityId1?:"",oid?:"")
        }
    }

    var isSearching: Boolean = false

    /**
     * Created together with the activity and enabled only between onDrawerOpened and
     * onDrawerClosed, so it intercepts back presses only while the drawer is open.
     */
    val backPressedCallback = BackPressedHandler(0, this)


    override fun onDrawerClosed(drawerView: View) {
        backPressedCallback.isEnabled = false
        // The keyboard opened from the drawer's search field is hidden so that it does not outlive
        // the drawer.
        ViewUtils.hideKeyboard(binding.navDrawer.searchEdittext)
    }

    override fun onDrawerOpened(drawerView: View) {
        backPressedCallback.isEnabled = true
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}

    /**
     * Links, LOAD_FRAGMENT and notification extras are checked in that order, and more than one
     * can fire for the same intent, each adding its own navigation. A link is handled only when a
     * current user exists; isSignedIn is not checked here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        val intentData = intent.data

        intentData?.let {
            if (AuthManager.getCurrentUser() != null) {
                handleDeepLink(it)
            }
        }
        val dataBundle = intent.getStringExtra("LOAD_FRAGMENT")
        val bucketKey = intent.getStringExtra("bucketKey")
        var entityId: String? = null
        var oid: String? = null
        extras?.let {
            val fullInfo = it.getBundle("EXTRAS")
            fullInfo?.let {
                entityId = it.getString("entityId")
            }
        }
        extras?.let {
            val fullInfo = it.getBundle("EXTRAS")
            fullInfo?.let {
                oid = it.getString("groupId")
            }
        }
        // Missing entity and group ids become "", and openFeature then skips the task-detail route
        // because it needs both.
        dataBundle?.let {
           openFeature(it,bucketKey,entityId?:"",oid?:"")
        }

        if (extras != null && extras.containsKey("notification")) {
            // String?.toString() turns a missing extra into the text "null", so these ids may read
            // "null" inside the URLs built below.
            val groupId = extras.getString(RequestFactory.groupIdExtraKey).toString()
            val pushEntityId = extras.getString(RequestFactory.entityIdExtraKey).toString()
            // getInt returns 0 when the key is missing, so actionKey becomes "0" and the else
            // branch handles it.
            val actionKey = extras.getInt(RequestFactory.notificationTypeKey).toString()
            val zuid = extras.getString(RequestFactory.commentIdExtraKey).toString()
            when (actionKey) {
                "31",
                "36",
                "38",
                "49" -> {
                    val params = hashMapOf<String, String>()
                    params["Comment_Opened_From"] = "push notification"
                    android.support.v4.media.session.a_2.a("comment_opened-Comments", params)
                    val url = "App://commentsListFragment/$groupId/$pushEntityId/$zuid/ /true"
                    val uri = Uri.parse(url)
                    navController.navigate(uri)
                }
                "50",
                "51",
                "109" -> {
                    val url = "App://notificationFeedFragment"
                    val uri = Uri.parse(url)
                    navController.navigate(uri)
                }
                else -> {
                    when {
                        // This branch checks the raw extras, so the task-detail route is taken
                        // only when both the entity and group extras are present and non-empty.
                        !extras.getString(RequestFactory.entityIdExtraKey).isNullOrEmpty() && !extras.getString(RequestFactory.groupIdExtraKey).isNullOrEmpty()-> {
                            val url = "App://taskDetailFragment/$groupId/$pushEntityId/ / / / "
                            val uri = Uri.parse(url)
                            navController.navigate(uri)
                        }
                        else-> {
                            with(navController){
                                // Resetting the graph clears the back stack. popBackStack with
                                // inclusive true then also pops the inbox destination and
                                // everything above it.
                                setGraph(R.xml.nav_home_imp)
                                popBackStack(R.id.inbox,true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * AuthManager is notified on every resume, including returns from other activities.
     */
    override fun onResume() {
        super.onResume()
        AuthManager.onAppResumed()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_activity_home)
        // navigateUp returns false at a top-level destination, and the call then falls back to the
        // default up handling.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes an open drawer and blocks swipe-open. Unlocking restores
     * normal swipe behaviour.
     */
    fun toggleDrawer(enabled: Boolean) {
        val drawerMode: Int =
            if (enabled) {
                DrawerLayout.LOCK_MODE_UNLOCKED
            } else {
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            }
        binding.drawerLayout.setDrawerLockMode(drawerMode)
    }

    /**
     * Unlike the folder and tag sections, the pinned section wires no add or refresh button here;
     * only its title click and layout manager are set.
     */
    fun setupPinnedSection() {
        val bind = binding.navDrawer.pinnedSection as SectionBinding

        bind.root.show()

        val title = getString(R.string.pinned_lists)
        val titleView = bind.title as MaterialTextView

        titleView.text = title
        titleView.setOnClickListener(LhsItemClickListener(this, bind, 1))

        val rvLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView = bind.recyclerView as RecyclerView
        recyclerView.layoutManager = rvLayoutManager
        recyclerView.setHasFixedSize(true)
    }

    /**
     * All three flags start true, and each show method sets its section's flag back to true
     * whenever the section is repopulated.
     */
    var firstSectionExpanded: Boolean = true

    var secondSectionExpanded: Boolean = true
    /**
     * The refresh button's visibility follows secondSectionExpanded. updateSectionUi is then
     * called with animate true, so outside search an expanded section also shows its add button.
     */
    fun setupFolderSection() {
        val bind: SectionBinding = binding.navDrawer.folderSection as SectionBinding
        bind.root.show()

        val title = getString(R.string.my_folders)
        val titleView = bind.title as MaterialTextView

        titleView.text = title

        val visibility: Int = if (secondSectionExpanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val btnEmpty: ImageButton = bind.refreshButton as ImageButton
        btnEmpty.visibility = visibility

        val btnDone = bind.addButton as MaterialTextView
        btnDone.text = getString(R.string.add_folder)
        // The add button opens the folder creation bottom sheet by destination id.
        btnDone.setOnClickListener { navController.navigate(R.id.groupCreationBottomSheet) }

        updateSectionUi(bind,secondSectionExpanded,true)
        titleView.setOnClickListener(LhsItemClickListener(this,bind,2))

        val rvLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView = bind.recyclerView as RecyclerView
        recyclerView.layoutManager = rvLayoutManager
        recyclerView.setHasFixedSize(true)
        btnEmpty.setOnClickListener(MainDrawerClickListener(this, 7))
    }

    var thirdSectionExpanded: Boolean = true

    /**
     * This mirrors setupFolderSection, but it uses thirdSectionExpanded, the tag title and tag
     * creation, and gives the title and refresh button their own click-listener kinds.
     */
    fun setupTagSection() {
        val bind: SectionBinding = binding.navDrawer.tagSection as SectionBinding
        bind.root.show()

        val title = getString(R.string.tags)
        val titleView = bind.title as MaterialTextView

        titleView.text = title

        val visibility: Int = if (thirdSectionExpanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val btnEmpty: ImageButton = bind.refreshButton as ImageButton
        btnEmpty.visibility = visibility

        val btnDone = bind.addButton as MaterialTextView
        btnDone.text = getString(R.string.add_tag)
        btnDone.setOnClickListener { navController.navigate(R.id.tagCreationBottomSheet) }

        updateSectionUi(bind,thirdSectionExpanded,true)
        titleView.setOnClickListener(LhsItemClickListener(this,bind,0))

        val rvLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView = bind.recyclerView as RecyclerView
        recyclerView.layoutManager = rvLayoutManager
        recyclerView.setHasFixedSize(true)
        btnEmpty.setOnClickListener(MainDrawerClickListener(this, 1))
    }

    /**
     * emptyText is shown only when the tag list is empty and the section is expanded. Any refresh
     * rotation on the tag section is stopped.
     */
    fun updateTagSectionState() {
        val expandBind = binding.navDrawer.tagSection as SectionBinding
        val thirdSectionCondition = secondaryList.isEmpty()&&thirdSectionExpanded
        val btnDone = expandBind.emptyText as MaterialTextView
        if(thirdSectionCondition){
            btnDone.show()
        }else{
            btnDone.hide()
        }
        val btnEmpty = expandBind.refreshButton as ImageButton
        btnEmpty.clearAnimation()
    }

    /**
     * A new adapter is built on every call. updateSectionUi is called with its animate and isEmpty
     * defaults, so the pinned section never shows its empty text and updateSectionUi leaves its
     * buttons unchanged.
     */
    fun showPinnedLists(list: ArrayList<MenuItemModel>) {
        val bind: SectionBinding = binding.navDrawer.pinnedSection as SectionBinding

        val taskListAdapter = MenuAdapter(list, this)

        val controller: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_layout_slide_right)

        val recyclerView = bind.recyclerView as RecyclerView
        recyclerView.adapter = taskListAdapter

        firstSectionExpanded = true

        recyclerView.layoutAnimation = controller

        updateSectionUi(bind,firstSectionExpanded)
        taskListAdapter.notifyDataSetChanged()
    }

    /**
     * The folder section is forced to expanded. list.isEmpty() decides emptyText, and animate true
     * lets the section buttons appear outside search.
     */
    fun showPrimaryTasks(list: ArrayList<MenuItemModel>) {
        val taskListAdapter = MenuAdapter(list, this)
        val controller: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_layout_slide_right)
        val bind: SectionBinding = binding.navDrawer.folderSection as SectionBinding
        bind.root.show()

        val recyclerView = bind.recyclerView as RecyclerView
        recyclerView.adapter = taskListAdapter

        secondSectionExpanded = true
        recyclerView.layoutAnimation = controller

        updateSectionUi(bind,secondSectionExpanded,true,list.isEmpty())
        taskListAdapter.notifyDataSetChanged()
    }

    fun showSecondaryTasks(tagMenuList: ArrayList<MenuItemModel>) {
        // The tag list is also stored on the data-sync view model, so it outlives a recreation of
        // this activity.
        dataSyncViewModel.tagMenuList = tagMenuList
        val taskListAdapter = MenuAdapter(tagMenuList, this)

        val controller: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_layout_slide_right)

        val bind: SectionBinding = binding.navDrawer.tagSection as SectionBinding
        bind.root.show()

        val recyclerView = bind.recyclerView as RecyclerView
        recyclerView.adapter = taskListAdapter

        recyclerView.layoutAnimation = controller

        thirdSectionExpanded = true
        updateSectionUi(bind,thirdSectionExpanded,true,tagMenuList.isEmpty())
        taskListAdapter.notifyDataSetChanged()
    }


    // A drawer row was tapped: the drawer's row handler (ClickDispatcher kind 0) loads a pinned page or a
    // folder in the list, or opens a tag's task list; a folder's members and delete right are fetched too.
    fun onSideMenuItemClick(id: String) {
        // The first match wins, so an id present in both the pinned list and the folder list
        // resolves to the pinned item. An unknown id returns without doing anything.
        val item = pinnedList.find { it.id == id } ?: primaryList.find { it.id == id } ?: secondaryList.find { it.id == id } ?: return
        ClickDispatcher(0, this, item).onClick(binding.root)
        if (item.isGroup) {
            // Only folder items trigger the user-detail fetch. A null current user makes
            // zuid.toString() yield "null".
            lifecycleScope.launch { taskListViewModel.fetchUserDetails(AuthManager.getCurrentUser()?.zuid.toString()) }
        }
    }

    /**
     * Only three feature keys are handled; any other string does nothing.
     */
    fun openFeature(
        feature: String, featureUnique: String?,
        uniqueId: String,
        groupId: String,
    ) {
        when (feature) {
            "task_detail_fragment" -> {
                android.support.v4.media.session.a_2.a(
                    "Detail_Page_Redirection_Widget-Widgets",
                    hashMapOf<String, String>()
                )
                // Both ids must be non-empty; otherwise the widget redirect is only logged as an
                // analytics event and no navigation happens.
                if(uniqueId != "" && groupId != ""){
                    try {
                        val bucketFeatureUnique: String = featureUnique?.let { if(it.isNotEmpty()) it else " " }?:" "
                        val opts = NavOptions.Builder()
                            .setPopUpTo(2131363311, true)
                            .build()
                        val uri = "App://taskDetailFragment/${groupId}/${uniqueId}/ / /${bucketFeatureUnique}/ ".toUri()
                        val args = NavDeepLinkRequest(uri, null, null)
                        navController.navigate(args, opts)
                    } catch (e: Exception) {
                        // Navigation failures are ignored.
                    }
                }
            }

            "settings_fragment" -> {

                val bundle = Bundle()
                // The action must be reachable from the current destination, otherwise navigate
                // throws IllegalArgumentException; this call is not wrapped in try.
                navController.navigate(R.id.action_inbox_to_settingsFragment, bundle)

            }

            "quick_creation_bs" -> {
                android.support.v4.media.session.a_2.a(
                    "Creation_From_List_Widget-Widgets",
                    hashMapOf<String, String>()
                )
                // A null zuid becomes a single space, so TaskRunner always receives a non-null
                // string.
                val zuid = when (AuthManager.getCurrentUser()?.zuid) {
                    null -> " "
                    else -> AuthManager.getCurrentUser()?.zuid.toString()
                }
                try {
                    // The runnable runs on the UI thread after the current message. The try covers
                    // only the posting, not exceptions thrown later inside TaskRunner.
                    binding.root.post(TaskRunner(1, zuid, this))
                } catch (e: Exception) {
                    // Posting failures are ignored.
                }
            }
        }

    }
}
