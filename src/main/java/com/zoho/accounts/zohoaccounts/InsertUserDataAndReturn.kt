/*
 * Builds a UserData from a fetched user-info JSON object plus the account details given to the
 * constructor, and hands it to the optional fetch listener when invoked as a no-argument function.
 * Missing JSON keys become empty strings through optString, so a UserData is still built. Scopes
 * come from IAMConfig's initScopes.
 */
package com.zoho.accounts.zohoaccounts

import org.json.JSONObject

internal class InsertUserDataAndReturn(
  private val userInfo: JSONObject,
  private val zuid: String?,
  private val isSSOAccount: Boolean,
  private val location: String?,
  private val baseURL: String?,
  private val userFetchListener: UserData.UserFetchListener?,
) : Function0<Unit?> {
  override fun invoke(): Unit? {
    return userInfo.optString("Email").let {
      userInfo.optString("Display_Name").let { display_Name ->
        userInfo.optString("First_Name").let { first_Name ->
          userInfo.optString("Last_Name").let { last_Name ->
            val data = UserData(
              zuid,
              it,
              display_Name,
              isSSOAccount,
              location,
              IAMConfig.getInstance().initScopes,
              baseURL,
              true,
              "0",
              false,
              false,
              first_Name,
              last_Name
            )
            // With no listener the built UserData is dropped and invoke returns null.
            userFetchListener?.onSuccess(data)
          }
        }

      }
    }

  }
}
