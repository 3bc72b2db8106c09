/*
 * One RecyclerView adapter serves eight list modes, numbered 0 to 7. The constructor that runs
 * fixes the mode in viewType and stores a data list in items and a callback or owning screen in
 * host; mode 7 swaps the two. getItemCount, onCreateViewHolder and onBindViewHolder each branch on
 * the mode and cast items, host and the holder to that mode's types, so those three switches must
 * stay in step or a cast throws at runtime. Mode 5 also edits its CustomField rows in place
 * through getMandatoryMap, clearSelections and toggleOption. The companion handleFieldFocus either
 * navigates for a choice field or opens the keyboard for a typed field.
 */
package app.adapters

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.zoho.zennonix.crosspromotion.ZennonixAppInfo
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity
import com.zoho.zennonix.crosspromotion.CrossPromoImageView
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.view.RecurrenceBottomSheetFragment
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.model.Glist
import app.attachments.ClickDispatcher as ActionClickListener
import app.annotation.Logger
import app.listeners.ClickDispatcher
import app.ui.binding.HeaderBinding
import app.ui.binding.ProgressBinding
import app.creation.ui.BooleanCallback
import app.creation.ui.CustomFieldClickListener
import app.creation.ui.CustomFieldListener
import app.creation.ui.RowViewHolder
import app.creation.ui.IntCallback as SubTaskListener
import app.creation.ui.SubTaskViewHolder
import app.creation.ui.SyncParams
import app.creation.ui.TextFocusListener
import app.crosspromo.CrossPromoAppViewHolder
import app.crosspromo.NoDataViewHolder
import app.crosspromo.TitleViewHolder
import app.crosspromo.loadAppIcon
import databinding.ContactRowBinding
import app.di.MultiTextWatcher
import app.listadapters.ListenerViewHolder
import app.reminder.listeners.GlistCallback
import app.search.model.RecentSearches
import app.task.RequestFactory
import app.taskdetail.ui.AssigneeViewHolder
import app.taskdetail.ui.InviteeViewHolder
import app.tasks.adapters.PriorityViewHolder
import app.ui.binding.ItemIconTextBinding
import views.gone
import views.visible
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The mode stored here is separate from RecyclerView's per-row view type: only mode 7 gives rows
 * different view types, and only then does onCreateViewHolder read its viewType parameter.
 */
class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once by a constructor and never reassigned, so an instance keeps one mode for its whole
     * life. Inside onCreateViewHolder a parameter of the same name hides it, which is why that
     * method reads this.viewType.
     */
    val viewType :Int
    /**
     * Typed Any so that every mode fits; each reader casts it to its mode's list type. The
     * no-argument constructor leaves it null, and in that mode a list must be assigned before the
     * first count or bind, or the cast in getItemCount throws.
     */
    var items :Any?= null
    /**
     * In mode 4 this must hold a GlistCallback before the first row is created, because
     * onCreateViewHolder throws when it is null.
     */
    var host :Any?=null

    /**
     * Mode 4 leaves items and host null, so the caller fills in both after construction.
     */
    constructor() : super() {
        viewType = 4
    }

    constructor(items: List<FullCreationData>, host: SubTaskListener) : super() {
        viewType = 6
        this.items = items
        this.host = host
    }

    constructor(items: ArrayList<String>, host: RecurrenceBottomSheetFragment) : super() {
        viewType = 3
        this.items = items
        this.host = host
    }

    constructor(dataSet: List<RecentSearches>, fragment: AdvancedSearchFragment) : super() {
        viewType = 0
        this.items = dataSet
        this.host = fragment
    }

    /**
     * The two OrgContacts constructors take the same list type and differ only by listener type:
     * invitee sheets get mode 2 and multiple-assignee sheets get mode 1.
     */
    constructor(items: ArrayList<OrgContacts>, listener: InvitesAssigneeBottomSheet) : super() {
        viewType = 2
        this.items = items
        this.host = listener
    }

    constructor(items: ArrayList<OrgContacts>, listener: MultipleAssigneeBottomSheet) : super() {
        viewType = 1
        this.items = items
        this.host = listener
    }

    /**
     * Mode 7 stores the activity in items and the mixed row list in host. That row list holds
     * ZennonixAppInfo entries and title strings, and getItemCount, getItemViewType and
     * onBindViewHolder all read it through host.
     */
    internal constructor(activity: ZennonixCrossPromotionActivity, host: ArrayList<Any>) : super() {
        viewType = 7
        this.items = activity
        this.host = host
    }

    constructor(items: List<CustomField>, host: CustomFieldListener) : super() {
        viewType = 5
        this.items = items
        this.host = host
    }

    /**
     * Only meaningful in mode 5. Keys are each field's fldId as a string and values its mandFld,
     * with null read as false; entries follow list order and a repeated id keeps its last value.
     * Example: ids 10 with mandFld true and 11 with mandFld null give {"10"=true, "11"=false}.
     */
    fun getMandatoryMap(): LinkedHashMap<String, Boolean> {
        return (items as Iterable<CustomField>).associateBy({ it.fldId.toString() }, { it.mandFld ?: false }) as LinkedHashMap<String, Boolean>
    }

    /**
     * Empties every field's selection and clears its error flag, then redraws all rows. Each value
     * line then falls back to the field's defVal, because the bind shows the default whenever
     * selectedValue is empty.
     */
    fun clearSelections() {
        (items as Iterable<CustomField>).forEach { it.selectedValue.clear();it.showError = false }
        this.notifyDataSetChanged()
    }

   /**
    * For MULTI_SELECT and DROP_DOWN fields, value is an option's display text. It is mapped to
    * that option's valueId, and the id is removed from selectedValue if present or added if
    * absent. The adapter is not notified, so the caller must refresh the row.
    */
   fun toggleOption(position: Int,value: String){
       val field=items as List<CustomField>
        val field1 = field[position]
        if (field1.fldType == "MULTI_SELECT" || field1.fldType == "DROP_DOWN") {
            // The first option whose value equals the text wins. Text that matches no option, or a
            // null optionVals list, leaves the selection unchanged.
            var model = field1.optionVals?.firstOrNull { it.value == value}?.valueId
            if (model != null) {
                if (field1.fldType == "MULTI_SELECT") {
                    if(field1.selectedValue.contains(model)){
                        field1.selectedValue.remove(model)
                    } else {
                        field1.selectedValue.add(model)
                    }
                } else {
                    if (field1.selectedValue.contains(model)) {
                        field1.selectedValue.remove(model)
                    } else {
                        field1.selectedValue.add(model)
                    }
                }
            }
        } else {
            // Free-form fields keep at most one entry: the raw text replaces any earlier value.
            field1.selectedValue.clear()
            field1.selectedValue.add(value)
        }
   }
    /**
     * In mode 7 an empty row list still reports one row, so a single placeholder is shown.
     * Example: an empty list gives 1 row whose view type is 2; a list of three entries gives 3
     * rows.
     */
    override fun getItemCount(): Int {
        return when(viewType) {
            0->(items as List<RecentSearches>).size
            1->(items as ArrayList<OrgContacts>).size
            2->(items as ArrayList<OrgContacts>).size
            3->(items as ArrayList<String>).size
            4->(items as ArrayList<Glist>).size
            5->(items as List<CustomField>).size
            6-> (items as List<FullCreationData>).size
               else->{
                   if ((host as ArrayList<Any>).isEmpty()) {
                       1
                   } else {
                       (host as ArrayList<Any>).size
                   }
               }
        }
    }

    /**
     * Mode 7 maps each row to 0 for an app entry, 1 for any other entry (a title string), and 2
     * for the lone placeholder when the list is empty. Every other mode keeps the default type 0
     * for every row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            7->{
                return if ((host as ArrayList<Any>).isEmpty()) {
                    2
                } else if ((host as ArrayList<Any>)[position] is ZennonixAppInfo) {
                    0
                } else {
                    1
                }
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Each branch casts holder to the class that the same mode's branch in onCreateViewHolder
     * builds. Listeners attached with setOn… calls replace whatever a recycled row held for its
     * earlier item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewType){
            0->{
                val itemHolder = holder as NestedListViewHolder
                // The row's RecentSearches is held in a shared Ref that both click listeners read.
                // Code 0 marks a click on the card and 1 a click on the nested filter list.
                val ref=Ref.ObjectRef<RecentSearches>()
                ref.element = (items as List<RecentSearches>)[position]
                with(itemHolder.recyclerView) {
                    setHasFixedSize(true)
                    // A new nested adapter is built on every bind, so a recycled card never keeps
                    // the filter rows of the search it showed before.
                    this.adapter =
                        SearchFilterAdapter(ref.element.filter, host as AdvancedSearchFragment, 0)
                }
                itemHolder.itemView.setOnClickListener(
                    FilterDataClickListener(
                        ref,
                        this,
                        0
                    )
                )
                itemHolder.recyclerView.setOnClickListener(
                    FilterDataClickListener(
                        ref,
                        this,
                        1
                    )
                )
            }
            1->{
                // Assignee and invitee rows bind the same way: a circular thumbnail for the
                // contact's zuid with a placeholder while it loads, and a click handler on the
                // details area. They differ only in holder type and the handler code, 6 here and 7
                // in mode 2.
                val assigneeHolder =holder as AssigneeViewHolder
                val contactArrayList = items as ArrayList<OrgContacts>
                val contact=contactArrayList[position]
                assigneeHolder.binding.run {
                    val image = profileImage as ShapeableImageView
                    val detailsView = articleDetailsView as FrameLayout
                    // Loading into the same ImageView again replaces any earlier request Glide
                    // still has pending for that view, so a recycled row does not end up with the
                    // previous contact's picture.
                    Glide.with(image.context)
                        .load(RequestFactory.createThumbnailRequest(contact.zuid.toString()))
                        .placeholder(ContextCompat.getDrawable(image.context, R.drawable.placeholder))
                        .circleCrop()
                        .into(image)
                    detailsView.setOnClickListener(
                        ClickHandler(
                            assigneeHolder,
                            contact,
                            assigneeHolder.listener,
                            6
                        )
                    )
                }
            }
            2->{
                val inviteeHolder =holder as InviteeViewHolder
                val contactArrayList = items as ArrayList<OrgContacts>
                val contact=contactArrayList[position]
                inviteeHolder.binding.run {
                    val image = profileImage as ShapeableImageView
                    val detailsView = articleDetailsView as FrameLayout
                    Glide.with(image.context)
                        .load(RequestFactory.createThumbnailRequest(contact.zuid.toString()))
                        .placeholder(ContextCompat.getDrawable(image.context, R.drawable.placeholder))
                        .circleCrop()
                        .into(image)
                    detailsView.setOnClickListener(
                        ClickHandler(
                            inviteeHolder,
                            contact,
                            inviteeHolder.listener,
                            7
                        )
                    )
                }
            }
            3->{
                // Each row shows one string with its icon hidden. A click passes code 22, the
                // owning fragment and that string to the dispatcher.
                val inviteeHolder =holder as PriorityViewHolder
                val stringArrayList = items as ArrayList<String>
                val priority=stringArrayList[position]
                val listener=host as RecurrenceBottomSheetFragment
                inviteeHolder.binding.apply {
                    title.text=priority
                    root.setOnClickListener(
                        ClickDispatcher(22, listener, priority)
                    )
                    icon.gone()
                }
            }
            4->{
                // Member rows show name and email, hide the action icon, and pick a role label. An
                // owner flag wins over a moderator flag when both are set, and with neither flag
                // the label is hidden.
                val itemHolder =holder as ListenerViewHolder
                val list = items as ArrayList<Glist>
                val item=list[position]
                itemHolder.binding.run {
                    (nameText as MaterialTextView).text = item.fn
                    (emailText as MaterialTextView).text = item.eid
                    (actionIcon as AppCompatImageView).gone()
                    with(roleText as MaterialTextView) {
                        // Made visible first because the else branch below may have hidden this
                        // view while it showed an earlier item.
                        visible()
                        if (item.isowner) {
                            text =
                                itemHolder.itemView.context.getString(R.string.owner)
                            this.setTextColor(
                                ContextCompat.getColor(
                                    itemHolder.itemView.context,
                                    R.color.project_color
                                )
                            )
                        } else if (item.ismoderator) {
                            text =
                                itemHolder.itemView.context.getString(R.string.moderator)
                            this.setTextColor(
                                ContextCompat.getColor(
                                    itemHolder.itemView.context,
                                    R.color.moderator_color
                                )
                            )
                        } else {
                            gone()
                        }
                    }
                    // The avatar is keyed by zid, loaded as a circular thumbnail with a
                    // placeholder, like the contact rows.
                    val image = avatar as ShapeableImageView
                    Glide.with(image.context)
                        .load(RequestFactory.createThumbnailRequest(item.zid.toString()))
                        .placeholder(ContextCompat.getDrawable(image.context, R.drawable.placeholder))
                        .circleCrop()
                        .into(image)
                    (root as ConstraintLayout).setOnClickListener(
                        ClickDispatcher(
                            25,
                            itemHolder,
                            item
                        )
                    )
                }
            }
            5 -> {
                val itemHolder = holder as RowViewHolder
                val item = (items as List<CustomField>)[position]
                // The icon follows the field type. Unknown types clear the image so that a
                // recycled row does not keep the previous field's icon.
                when (item.fldType) {
                    "TEXT" -> itemHolder.itemView.findViewById<ImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.ic_round_text_ic)

                    "DROP_DOWN" -> itemHolder.itemView.findViewById<ImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.ic_dropdown)

                    "MULTI_SELECT" -> itemHolder.itemView.findViewById<ImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.ic_baseline_menu_24)

                    "NUMBER" -> itemHolder.itemView.findViewById<ImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.ic_baseline_pin_24)

                    else -> itemHolder.itemView.findViewById<ImageView>(R.id.icon)
                        ?.setImageDrawable(null)
                }


                val text = item.fldName
                itemHolder.primaryText.text = text
                // The value line is shown only when the field has a default or a selection, and
                // the title then shrinks from 16 to 14 sp so that both lines fit.
                if (item.defVal.isNullOrEmpty() && item.selectedValue.isEmpty()) {
                    itemHolder.secondaryText.gone()
                    itemHolder.primaryText.textSize = 16f
                } else {
                    itemHolder.secondaryText.visible()
                    itemHolder.primaryText.textSize = 14f
                }
                if(item.fldType == "DROP_DOWN" || item.fldType=="MULTI_SELECT") {
                    itemHolder.secondaryText.isFocusable=false
                    itemHolder.secondaryText.isClickable=false
                }
                // Builds the value text. MULTI_SELECT with no selection splits defVal on commas,
                // trims each id and joins the matching option labels. Example: defVal "a, b" with
                // a→Red and b→Blue gives "Red, Blue", and ids that match no option are dropped.
                // DROP_DOWN shows the label of the first selected id, or else of the part of
                // defVal before the first comma, and null if nothing matches. Other types show the
                // first selected value, or else defVal up to its first comma, so "5,6" shows "5".
                val options: String? = if (item.fldType == "MULTI_SELECT") {
                    if (item.selectedValue.isEmpty()) {
                        item.defVal?.split(",")?.mapNotNull { id ->
                            val opt = item.optionVals?.firstOrNull { it.valueId == id.trim() }?.value
                            opt
                        }?.joinToString(", ") ?: ""
                    } else {
                        // Selected ids are compared without trimming, unlike the ids taken from
                        // defVal above.
                        item.selectedValue.mapNotNull { id ->
                            val opt = item.optionVals?.firstOrNull { it.valueId == id }?.value
                            opt
                        }.joinToString(", ")
                    }

                } else if (item.fldType == "DROP_DOWN") {
                    if (item.selectedValue.isEmpty()) {
                        val defVal: String? = item.defVal?.substringBefore(',')
                        item.optionVals?.firstOrNull { it.valueId == defVal }?.value
                    } else {
                        item.optionVals?.firstOrNull { it.valueId == item.selectedValue.first() }?.value
                    }

                } else {
                    if (item.selectedValue.isNotEmpty()) {
                        item.selectedValue.first()
                    } else {
                        item.defVal?.substringBefore(',')
                    }
                }
                // A null result leaves the value line empty.
                itemHolder.secondaryText.setText(options)
                // Only an explicit true shows the mandatory badge; null and false both hide it.
                when (item.mandFld) {
                    true -> {
                        itemHolder.badge.visible()
                    }

                    else -> {
                        itemHolder.badge.gone()
                    }
                }

                val dataSet = items as MutableList<CustomField>
                // Deferred so it runs after this bind returns and the row is attached. It
                // therefore also runs after the inputType setup below. It only acts when the value
                // line already holds focus, so a bind alone does not navigate or show the keyboard.
                itemHolder.itemView.post {
                    if (itemHolder.secondaryText.hasFocus()) {
                        itemHolder.secondaryText.requestFocus()
                        handleFieldFocus(item, itemHolder)
                    }
                }

                // Choice fields get no input type and lose focusability, so tapping them does not
                // raise a keyboard. Text and number fields get the matching keyboard class.
                when (item.fldType) {
                    "TEXT" -> itemHolder.secondaryText.inputType = InputType.TYPE_CLASS_TEXT
                    "DROP_DOWN" -> {
                        itemHolder.secondaryText.inputType = InputType.TYPE_NULL
                        itemHolder.secondaryText.isFocusable = false
                    }

                    "MULTI_SELECT" -> {
                        itemHolder.secondaryText.inputType = InputType.TYPE_NULL
                        itemHolder.secondaryText.isFocusable = false
                    }

                    "NUMBER" -> itemHolder.secondaryText.inputType = InputType.TYPE_CLASS_NUMBER

                }
                itemHolder.secondaryText.addTextChangedListener(
                    MultiTextWatcher(
                        16,
                        itemHolder
                    )
                )
                // The editor-action and focus listeners receive this adapter and the position as
                // it was at bind time.
                itemHolder.secondaryText.setOnEditorActionListener(
                    FilterEditorActionListener(
                        itemHolder,
                        this,
                        position
                    )
                )
                itemHolder.secondaryText.setOnFocusChangeListener(
                    TextFocusListener(
                        itemHolder,
                        this,
                        position
                    )
                )
                // The whole row and the value line both send clicks to the same handler with this
                // row's CustomField. The last argument tells them apart: 0 for the row and 1 for
                // the value line.
                itemHolder.itemView.setOnClickListener(
                    CustomFieldClickListener(
                        itemHolder,
                        this,
                        item,
                        0
                    )
                )
                itemHolder.secondaryText.setOnClickListener(
                    CustomFieldClickListener(
                        itemHolder,
                        this,
                        item,
                        1
                    )
                )
            }

            6->{
                val itemHolder = holder as SubTaskViewHolder
                val item = (items as List<FullCreationData>)[position]
                // ActionClickListener is the attachments ClickDispatcher imported under another
                // name. It is a different class from the ClickDispatcher used in modes 3 and 4,
                // and here it gets code 5, this adapter and the holder for the remove button.
                itemHolder.binding.apply {
                    (titleText as MaterialTextView).text=item.title
                    (root as ConstraintLayout).setOnClickListener(BooleanCallback(0))
                    (removeButton as ImageButton).setOnClickListener(
                        ActionClickListener(5, this@MultiTypeAdapter, itemHolder)
                    )

                }
            }
            else->{
                // In mode 7 the rows live in host. The holder's class, chosen from
                // getItemViewType, decides the branch, and the placeholder holder falls through
                // both branches with nothing to bind.
                val appList = host as ArrayList<Any>
                if(holder is CrossPromoAppViewHolder){
                    val holder = holder as CrossPromoAppViewHolder
                    val appInfo=appList[position] as ZennonixAppInfo
                    val appPackage = appInfo.packageName
                    holder.view.apply {
                        val txtTitle=requireViewById<TextView>(R.id.txtAppTitle)
                        val txtContent=requireViewById<TextView>(R.id.txtAppContent)
                        val btnDownload=requireViewById<Button>(R.id.btnDownload)
                        val imgAppIcon=requireViewById<CrossPromoImageView>(R.id.imgAppIcon)

                        txtTitle.text=appInfo.title
                        txtContent.text=appInfo.content

                        // getApplicationInfo throws when the package is not installed. Any
                        // exception is caught, and the button then reads as a download action with
                        // isInstalled false. The flag is written onto the ZennonixAppInfo that is
                        // also handed to the button's listener.
                        try{
                            context.packageManager.getApplicationInfo(appPackage,0)
                            btnDownload.setText(R.string.open_now)
                            appInfo.isInstalled=true
                        }catch (ex:Exception){
                            btnDownload.setText(R.string.download_app)
                            appInfo.isInstalled=false
                        }

                        btnDownload.setOnClickListener(
                         ActionClickListener(12, holder, appInfo)
                        )
                        // The tag records which package this view was last bound to. It is set on
                        // the bind thread, before the icon load below starts.
                        imgAppIcon.tag=appPackage
                        // Runs on the IO dispatcher within the activity's lifecycleScope, so the
                        // load stays off the main thread and is cancelled once that lifecycle is
                        // destroyed.
                        holder.activity.lifecycleScope.launch(Dispatchers.IO) {
                            loadAppIcon(appInfo,imgAppIcon)
                        }
                    }
                }else if(holder is TitleViewHolder){
                    val holder=holder as TitleViewHolder
                    val title=appList[position] as String
                    holder.view.requireViewById<TextView>(R.id.txtAppInfoTitle).text=title
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder{
        // Switches on the adapter's fixed mode. The viewType parameter is consulted only in the
        // final branch.
        when(this.viewType){
            0->{
                val binding=LayoutInflater.from(parent.context).inflate(R.layout.filter_list_card, parent, false)
                return NestedListViewHolder(binding)
            }
            1->{
                val inflater = LayoutInflater.from(parent.context)
                val binding=ProgressBinding.inflate(inflater,parent)
                val listener=host as MultipleAssigneeBottomSheet
                return AssigneeViewHolder(this,binding,listener)
            }
            2->{
                val inflater = LayoutInflater.from(parent.context)
                val binding=ProgressBinding.inflate(inflater,parent)
                val listener=host as InvitesAssigneeBottomSheet
                return InviteeViewHolder(this,binding,listener)
            }
            3->{
                val inflater = LayoutInflater.from(parent.context)
                val binding=ItemIconTextBinding.inflate(inflater,parent)
                return PriorityViewHolder(binding)
            }
            4->{
                val inflater = LayoutInflater.from(parent.context)
                val binding= ContactRowBinding.inflate(inflater,parent,false)
                // A null host throws here, and a host of another type fails the cast with
                // ClassCastException.
                val listener=host as GlistCallback?
                    ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
                return ListenerViewHolder(binding,listener)
            }
            5 -> {
                val rowHolder =
                    RowViewHolder(
                        Logger.inflateLayout(parent, "parent", R.layout.custom_field_row, parent, false)
                    )
                return rowHolder
            }
            6 ->{
                val inflater = LayoutInflater.from(parent.context)
                val binding = HeaderBinding.inflate(inflater,parent)
                return SubTaskViewHolder(binding)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                // Mode 7 maps row type 0 to an app card, 1 to a title row, and any other type to
                // the no-data placeholder.
                val holder=when (viewType) {
                    0 -> {
                        val itemView = inflater
                            .inflate(R.layout.crosspromo_app_item, parent, false)
                        // The activity that mode 7 keeps in items goes to each app-card holder,
                        // whose activity supplies the lifecycleScope used for icon loading during
                        // bind.
                        val list = items as ZennonixCrossPromotionActivity
                        CrossPromoAppViewHolder(itemView, list)
                    }

                    1 -> {
                        val itemView = inflater
                            .inflate(R.layout.crosspromo_title_item, parent, false)
                        TitleViewHolder(itemView)
                    }

                    else ->{
                        val itemView = inflater
                            .inflate(R.layout.crosspromo_no_data, parent, false)
                        NoDataViewHolder(itemView)
                    }
                }
                return holder
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleFieldFocus(item:CustomField,holder:RowViewHolder) {
            if(item.fldType=="DROP_DOWN" ||  item.fldType=="MULTI_SELECT") {
                holder.secondaryText.inputType = InputType.TYPE_NULL
                try {
                    SyncParams(item).run {
                        holder.primaryText.findNavController().navigate(this)
                    }
                } catch (e: Exception) {
                    Logger.log("ki", e.message, "message")
                }
            } else if (item.fldType == "TEXT" || item.fldType =="NUMBER") {
                holder.secondaryText.run {
                    visible()
                    requestFocus()
                    isFocusableInTouchMode = true
                    isFocusable = true
                    inputType =
                        if (item.fldType == "NUMBER") InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
                    // The soft keyboard offers a Done key instead of a newline or next action.
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(this, 1)
                }
            }
        }
    }
}
