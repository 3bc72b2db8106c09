package com.zoho.mail.task.features.creation.view

import account.flows.AuthManager
import android.app.TaskStackBuilder
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Xml
import app.network.client.signIn
import app.network.client.startStandIns
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.mail.task.MainActivity
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLooper
import org.xmlpull.v1.XmlPullParser
import standin.AccountsStub
import standin.BackendStub
import standin.FcmStandIn

/** The launcher's "compose" shortcut reaches ShortcutHostActivity, which opens MainActivity on quick creation (WidgetCreationTest follows that intent on). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class, ShortcutTest.StackStarts::class])
class ShortcutTest {

    /** The host's start of a task stack, which Robolectric's activity task manager drops: keeps the stack's intents. */
    @Implements(TaskStackBuilder::class)
    class StackStarts {
        /**
         * Robolectric injects the TaskStackBuilder being shadowed, so its collected intents can be
         * read when startActivities is called.
         */
        @RealObject lateinit var builder: TaskStackBuilder

        @Implementation
        fun startActivities(options: Bundle?) { started += builder.intents }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun hosts() = startStandIns()

        @AfterClass @JvmStatic
        fun stop() = BackendStub.stop()

        /**
         * Lives in the companion and is never cleared, so the single() check holds only while one
         * stack start happens across the class.
         */
        val started = mutableListOf<Intent>()
    }

    /** The intent of a shortcut the launcher activity declares (its meta-data android.app.shortcuts), read as a launcher reads it. */
    private fun declaredIntent(shortcutId: String): Intent {
        val context = RuntimeEnvironment.getApplication()
        // GET_META_DATA is needed here, otherwise the returned metaData is null and the getInt
        // below fails.
        val launcher = context.packageManager.getActivityInfo(ComponentName(context, MainActivity::class.java), PackageManager.GET_META_DATA)
        val parser = context.resources.getXml(launcher.metaData.getInt("android.app.shortcuts"))
        var id: String? = null
        // Walks every start tag in order. Each shortcut tag resets id, so an intent tag is matched
        // against the shortcut that most recently opened. For example, an intent inside the
        // "compose" shortcut matches, while an intent under any other id is skipped.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (parser.name == "shortcut") id = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "shortcutId")
            // parseIntent reads the intent element at the parser's current position, using the
            // same attribute set a launcher would use.
            if (parser.name == "intent" && id == shortcutId) return Intent.parseIntent(context.resources, parser, Xml.asAttributeSet(parser))
        }
        // Reached only when the document ends with no intent under the requested id.
        throw AssertionError("no shortcut $shortcutId")
    }

    @Test
    fun composeShortcutOpensQuickCreation() {
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
        ShadowLooper.idleMainLooper()
        val background = Executors.newSingleThreadExecutor()
        signIn(AuthManager.authSDK, background)
        background.shutdown()

        // setup() drives create, start and resume, and the host's TaskStackBuilder call is
        // captured by StackStarts during that run.
        Robolectric.buildActivity(ShortcutHostActivity::class.java, declaredIntent("compose")).setup()
        // single() fails if the host started no stack or if more than one intent was recorded.
        val main = started.single()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("quick_creation_bs", main.getStringExtra("LOAD_FRAGMENT"))
        assertEquals("today", main.getStringExtra("bucketKey"))
    }
}
