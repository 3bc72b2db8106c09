/*
 * Lists the supported data centres from IAMConfig and reports the tapped entry through the
 * listener given to setOnItemClickListener. When url_for is 1, only sign-up capable entries are
 * listed. In normal mode the current region shows a check mark and cannot be tapped; in
 * DC-selection mode every row is tappable. In DC-selection mode, closing without a choice reports
 * user_cancelled_dc_selection to the callback. Every dismissal finishes the host activity unless
 * the sheet was launched from a web view.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.mail.task.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DCSwitchBottomSheet : BottomSheetDialogFragment() {

    /**
     * -1 means no purpose was passed; it is kept in the arguments bundle, unlike the flags below.
     */
    private var urlFor: Int = -1
    private var onItemClick: ((ZIAMLoginModel) -> Unit)? = null
    /**
     * Set only by a row click, so onDismiss can tell a choice from a cancel.
     */
    private var isItemSelected: Boolean = false
    /**
     * When false, dismissing the sheet finishes the host activity.
     */
    private var launchedFromWebView: Boolean = false
    /**
     * In this mode no row is marked current, and closing without a choice is reported as a
     * failure.
     */
    private var isDcSelection = false
    private var iamTokenCallback: IAMTokenCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme) // Apply custom theme

        // Get data passed in the arguments
        urlFor = arguments?.getInt("com.zoho.accounts.url_for") ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dc_switch_bottomsheet, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewItems)!!

        // Setup RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        var items = IAMConfig.getInstance().supportedDCs
        // 1 means the sheet was opened for sign-up
        if (1 == urlFor) {
            items = items.filter { zIAMLoginModel -> zIAMLoginModel.isSignUpSupported() }
        }
        // The flag is set before the listener runs and before dismiss, so onDismiss sees a
        // selection and skips the cancel error.
        recyclerView.adapter = ItemAdapter(items, urlFor, isDcSelection) {
            isItemSelected = true
            onItemClick?.invoke(it)
            dismiss()
        }

        return view
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // if selection done the no need to handle this case
        if (isDcSelection && !isItemSelected) {
            // dismiss case
            iamTokenCallback?.onTokenFetchFailed(IAMErrorCodes.user_cancelled_dc_selection)
        }

        // With the default false from newInstance, as in BottomSheetHostActivity, the host
        // activity ends together with the sheet.
        if (!launchedFromWebView) {
            activity?.finish()
        }
    }

    /**
     * Pausing counts as a cancel: onDismiss reports it in DC-selection mode and may finish the
     * host. The state-loss variant avoids a throw if state was already saved.
     */
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()

        // Set full height behavior
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isHideable = true
            }
        }
    }

    /**
     * Kept in a plain field rather than the arguments, and read on each row click.
     */
    fun setOnItemClickListener(listener: (ZIAMLoginModel) -> Unit) {
        onItemClick = listener
    }

    /**
     * Binds each login model to a row showing its data-centre display name, with a check icon on
     * the current region.
     */
    class ItemAdapter(
        private val items: List<ZIAMLoginModel>,
        private val urlFor: Int,
        private val isDcSelection: Boolean,
        private val onClick: (ZIAMLoginModel) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        /**
         * Read once when the adapter is built; if there is no current model it is null, no row
         * matches, and every row stays clickable.
         */
        val currentRegion = IAMConfig.getInstance().currentZIAMModel?.ziamdc

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById<TextView>(R.id.textItem)!!
            val rootView: LinearLayout = view.findViewById<LinearLayout>(R.id.itemRoot)!!
            val ivSelection: ImageView = view.findViewById<ImageView>(R.id.iv_selection)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dc_switch_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.textView.text = item.ziamdc.getDisplayName(holder.itemView.context)
            // Example: if the current region is X and isDcSelection is false, X's row shows the
            // check and gets no listener; every other row is clickable. Setting null clears a
            // listener a recycled holder kept from an earlier row.
            if (isDcSelection || item.ziamdc != currentRegion){
                holder.ivSelection.visibility = View.GONE
                holder.rootView.setOnClickListener { onClick(item) }
            } else {
                holder.ivSelection.visibility = View.VISIBLE
                holder.rootView.setOnClickListener(null)
            }
        }

        override fun getItemCount(): Int = items.size
    }

     companion object {
        // Factory method for easy instantiation
        fun newInstance(
            urlFor: Int,
            launchedFromWebView: Boolean = false,
            isDcSelection:Boolean = false,
            callback: IAMTokenCallback? = null
        ): DCSwitchBottomSheet {
            // Only url_for goes into the bundle; the other three values are plain fields set on
            // this instance.
            val sheet = DCSwitchBottomSheet()
            val bundle = Bundle().apply {
                putInt("com.zoho.accounts.url_for", urlFor)
            }
            sheet.arguments = bundle
            sheet.launchedFromWebView = launchedFromWebView
            sheet.isDcSelection = isDcSelection
            sheet.iamTokenCallback = callback
            return sheet
        }
    }
}
