/*
 * Parcelable custom field definition with name, id, type, flags, default and allowed values, plus
 * per-form state for chosen values and an error flag.
 */
package com.zoho.mail.task.features.creation.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CustomField( val sequence:String? = "",
                        val fldName:String?   = "",
                        val fldId:String?     = "",
                        val fldType:String?      = null,
                        val disabFld:Boolean?      = null,
                        val mandFld:Boolean?       = null,
                        var defVal:String?       = null,
                        val fldVals:List<String>?   = null,
                        val optionVals:List<OptionVal>? = null,
                        var selectedValue:ArrayList<String> = ArrayList<String>(),
                        var showError :Boolean = false): Parcelable
