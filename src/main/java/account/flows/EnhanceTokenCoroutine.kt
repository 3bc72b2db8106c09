/*
 * Asks the auth SDK to enhance the given user's token with a fixed list of OAuth scopes; run
 * passes no callback, so nothing here observes whether the request succeeds or fails.
 */
package account.flows

import account.flows.AuthManager.authSDK
import com.zoho.accounts.zohoaccounts.UserData

class EnhanceTokenCoroutine(
    private val userData: UserData
) {
    suspend fun run() {
        // The scopes travel as one comma-separated literal, so adding or removing a scope means
        // editing this string directly and keeping the commas between entries.
        authSDK.enhanceToken(
            userData,
            "aaaserver.profile.READ,zohocontacts.userphoto.READ,zohocontacts.contactapi.ALL,VirtualOffice.streams.READ,ZohoCalendar.event.ALL,VirtualOffice.streams.CREATE,VirtualOffice.streams.UPDATE,VirtualOffice.streams.DELETE,VirtualOffice.notes.READ,VirtualOffice.notes.CREATE,VirtualOffice.notes.UPDATE,VirtualOffice.notes.DELETE,VirtualOffice.links.ALL,VirtualOffice.posts.ALL,VirtualOffice.messages.READ,VirtualOffice.messages.UPDATE,VirtualOffice.messages.CREATE,VirtualOffice.messages.DELETE,VirtualOffice.tags.ALL,VirtualOffice.tasks.ALL,JProxy.jmobileapi.ALL,VirtualOffice.notify.ALL,ZohoCalendar.freebusy.ALL,VirtualOffice.settings.ALL,VirtualOffice.attachments.ALL,VirtualOffice.comments.ALL,VirtualOffice.mobile.ALL,ZohoPeople.AllPeopleAPIs.ALL,ZMProcessors.wsconnection.read,VirtualOffice.accounts.ALL,VirtualOffice.partner.organization.ALL,VirtualOffice.organization.accounts.ALL,ZMProcessors.organization.migration.ALL,zohocontacts.contactapi.ALL"
        )
    }
}
