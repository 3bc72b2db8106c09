package com.zoho.mail.task.features.todolist.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.client.signInAtStandIn
import app.network.client.until
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import standin.BackendStub

/** Posts path (with its query) to the backend stand-in as another client of the user would; gives the body. */
fun postAsUser(token: String, path: String): String {
    val post = URL(BackendStub.baseUrl() + path).openConnection() as HttpURLConnection
    post.requestMethod = "POST"
    post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
    assertEquals(200, post.responseCode)
    return post.inputStream.bufferedReader().readText()
}

/** Signs the owner in, lets seed put data at the backend with the token, starts the program and passes the migration screen to the home list. */
fun signedInHome(seed: (token: String) -> Unit): MainActivity {
    val token = signInAtStandIn()
    seed(token)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val sync = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as MigrationScreen
    until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
    main.findViewById<View>(R.id.container)!!.performClick()
    until { main.findViewById<RecyclerView>(R.id.section_header_recycler_view) != null }
    return main
}
