/*
 * Drives shake-to-report end to end under Robolectric. It adds an accelerometer to the shadow
 * SensorManager and signs in to the home screen. It then feeds that sensor shake readings, taps
 * the neutral button of the dialog that appears, and checks the activity intent that follows.
 * BackendStub.stop runs after each test, so the test calls startStandIns itself before anything
 * else.
 */
package com.zoho.zennonix.feedback.ui

import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.appcompat.app.AlertDialog
import app.network.client.startStandIns
import com.zoho.mail.task.features.todolist.view.signedInHome
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import standin.BackendStub
import standin.FcmStandIn

/** Three shakes on the home list offer the screenshot dialog, whose bug-report choice opens the annotation screen with the screenshot. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmStandIn.ShadowFirebaseMessaging::class])
class ShakeFeedbackTest {

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun shakingOpensTheBugReport() {
        startStandIns()
        // The sensor is added before signedInHome builds the screen; sendSensorEventToListeners
        // below reaches only listeners registered with this SensorManager.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(accelerometer)
        signedInHome { }
        repeat(3) {
            // The reading's magnitude is sqrt(20² + 5² + 9.8²) ≈ 22.8 m/s², about 2.3 times
            // gravity alone, so each event is a hard jolt rather than a device at rest.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(20f, 5f, 9.8f)).build())
            Thread.sleep(550) // the detector counts shakes at least 500 ms apart, on the wall clock
        }
        // Lets work that the shakes queued on the main looper run, so the dialog exists before
        // getLatestDialog looks for it.
        ShadowLooper.idleMainLooper()
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()

        ShadowLooper.idleMainLooper()
        // nextStartedActivity takes the intent off the application's record of started activities,
        // so a second call would not return it again.
        val report = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(IZAImageAnnotationActivity::class.java.name, report.component!!.className)
        assertEquals("SampleZennonixReportBug.png", report.getStringExtra("fileName"))
        // The intent's data is a file path; a file longer than zero bytes shows the screenshot was
        // written, not only named.
        assertTrue(File(report.data!!.path!!).length() > 0)
    }
}
