/*
 * Routes several unrelated callbacks through one class, choosing the behaviour from actionKey and
 * casting payload and callback to whatever that branch needs. create either builds a VersionEntry
 * holding a platform value or runs a component factory inside a trace section. onComplete reacts
 * to a finished task by launching a settings coroutine or offering an update prompt. execute
 * deletes stored events or records dropped counts, and apply loads a batch of events across
 * priorities and attaches their stored metadata. Each branch needs the caller to pass payload and
 * callback of the matching types, or the casts throw ClassCastException.
 */
package app.sync

import actions.TaskFailedAction
import actions.TaskPendingAction
import actions.TaskSucceededAction
import app.appupdate.UpdateManager
import appupdate.UpdatePrompt
import core.DependencyContainer
import guard.GuardedBlock
import levels.EventPriority
import metrics.DropReason
import platform.VersionEntry
import signal.CancelListener
import tasks.TaskCompleteListener
import transition.AnrStats
import transport.EventContext
import app.appupdate.UpdateInfo
import updates.UpdateOptions
import upload.UploadScheduler
import util.VersionExtractor
import v4.ComponentSpec
import v4.InstanceFactory

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel

import java.util.HashMap
import java.util.HashSet

import kotlin.jvm.internal.r_2

import kotlinx.coroutines.launch

/** Shared two-argument callback whose behaviour is selected by [actionKey]. */
class EventBatchHandler(
  val actionKey: Int,
  val payload: Any,
  val callback: Any
) : EventKey, InstanceFactory, CancelListener, TaskCompleteListener, GuardedBlock {

  /**
   * Key 1 pairs payload with a platform value chosen by the extractor's id; every other key treats
   * callback as a component spec and creates its instance from the container.
   */
  override fun create(container: DependencyContainer): Any {
    when (actionKey) {
      1 -> {
        val context = container.get(Context::class.java) as Context

        val item = callback as VersionExtractor
        // Ids 21 and 22 turn SDK levels from applicationInfo into strings, using an empty string
        // when applicationInfo is null; 23 names the device form; any other id reports the
        // installer package.
        val manufacturer = when(item.id) {

        21 -> {
          (context.applicationInfo?.targetSdkVersion ?: "").toString()
        }

        22 -> {
          (context.applicationInfo?.minSdkVersion ?: "").toString()
        }

        23 -> {
          val packageManager = context.packageManager
          // Features are tested in a fixed order and the first match wins, so a device reporting
          // both the television and watch features is labelled tv; if none of the four matches,
          // the result is an empty string.
          if (packageManager.hasSystemFeature("android.hardware.type.television"))
            "tv"
          else if (packageManager.hasSystemFeature("android.hardware.type.watch"))
            "watch"
          else if (packageManager.hasSystemFeature("android.hardware.type.automotive"))
            "auto"
          else if (packageManager.hasSystemFeature("android.hardware.type.embedded"))
            "embedded"
          else
            ""
        }

        else -> {
          // When no installer package is recorded the result is an empty string, and
          // FirebaseCommonRegistrar.a is not called.
          val install_source = context.packageManager.getInstallerPackageName(context.packageName)
          install_source?.let { FirebaseCommonRegistrar.a(it) } ?: ""
        }
      }

        return VersionEntry(payload as String, manufacturer)        }

      else -> {


        val str = payload as String
        val component = callback as ComponentSpec
        try {
        // The trace section is named by payload and closed in finally, so begin and end stay
        // paired on this thread even if the factory throws.
        android.os.Trace.beginSection(str)
            return component.factory.create(container)
        } finally {
          android.os.Trace.endSection()
        }
      }
    }

  }

  /**
   * Cancels the payload first, then runs the callback.
   */
  override fun onCancel() {
    (payload as AnrStats).cancel()
    (callback as androidx.fragment.app.h).run()
  }

  override fun onComplete(it: Task<*>) {

    val key = payload
    val value = callback

    // Key 4 launches a settings coroutine chosen by it.j(): false launches TaskFailedAction, true
    // launches TaskSucceededAction with the task and callback. Other keys treat payload as the
    // activity and callback as the update manager.
    when(actionKey) {

      4 -> {
        val task = it
        val viewModel = key as SettingsViewModel
        if (!it.j())
          viewModel.viewModelScope.launch(
            block = TaskFailedAction(viewModel, null)
          )
        else if (it.j())
          viewModel.viewModelScope.launch(
            block = TaskSucceededAction(viewModel, value as r_2, task, null)
          )
        else
          viewModel.viewModelScope.launch(block = TaskPendingAction(viewModel, null))
      }

      else -> {
        val model = key as MainActivity
        val updateManager = value as UpdateManager
        if (it.j()) {
          val updateInfo = it.h() as UpdateInfo?
          if (updateInfo != null) {
            // The prompt is shown only when j() is true, h() gives a non-null UpdateInfo,
            // availability is 2 and pendingIntentFor with default options 1 is non-null; every
            // other path only reads UpdatePrompt.module.
            if (updateInfo.availability == 2 && updateInfo.pendingIntentFor(UpdateOptions.defaultOptions(1)) != null)
              UpdatePrompt.showUpdate(model, updateManager)
            else
              UpdatePrompt.module
          }
        } else UpdatePrompt.module
      }
    }
  }

  /**
   * Both branches return null; the work is a side effect on the stores held by the UploadScheduler
   * payload.
   */
  override fun execute(): Any? {
  when (actionKey) {

    6 -> {
      val outer = (payload as UploadScheduler)
      val viewModel = outer.eventStore as ActionResultCollector
      val map = callback as Iterable<EventRecord>
      // Skips the database entirely when no records were passed, so no DELETE is compiled for an
      // empty id list.
      if (map.iterator().hasNext()) {
        val execute =
          "DELETE FROM events WHERE _id in ${ActionResultCollector.toIdList(map)}"
            .let { viewModel.database().compileStatement(it) }
        // use closes the compiled statement after it runs, even if execution throws.
        execute.use { it.execute() }
      }
      return null
    }

    else -> {
      val outerEntry = callback as HashMap<String, Int>
      val outer = (payload as UploadScheduler)
      // Each entry's key is the name passed to recordDropped and its Int count is widened to Long,
      // so an entry of 3 records 3 drops with reason INVALID_PAYLOD under that key.
      for (entry in outerEntry.entries) {
        val viewModel = outer.healthStore as ActionResultCollector
        viewModel.recordDropped(
          entry.value.toLong(),
          DropReason.INVALID_PAYLOD,
          entry.key
        )
      }
      return null
    }
  }
    }

    override fun apply(input: Any): Any {
    val db = input as SQLiteDatabase
    val outer = payload as ActionResultCollector
    val literalSpan = outer.config
    val eventSegment = literalSpan.loadBatchSize
    val item = callback as EventContext
    val priority = item.priority
    // The first load uses the full loadBatchSize for the context's own priority; trips is also the
    // list that is topped up and returned.
    val trips = outer.loadEvents(db, item, eventSegment)

    // Fill the remaining batch space with events of the other priorities.
    for (unseenSeverity in EventPriority.values()) {
      if (unseenSeverity != priority) {
        // Remaining is worked out again for each priority: with a batch size of 200 and 150 events
        // loaded, the next priority may add up to 50, and once the list holds 200 the loop stops.
        val remaining = eventSegment - trips.size
        if (remaining <= 0) {
          break
        }
        // The context for another priority copies backend name and extras from the original, so
        // only the priority differs.
        val builder = EventContext.builder()
        val componentKey = item
        val backendName = componentKey.backendName
        builder.setBackendName(backendName)
        val nextPriority = unseenSeverity
        if (nextPriority == null) {
          throw NullPointerException("Null priority")
        }
        builder.priority = nextPriority
        val extras = componentKey.extras
        builder.extras = extras
        val context = builder.build()
        val anotherPage = outer.loadEvents(db, context, remaining)
        trips.addAll(anotherPage)
      }
    }

    val loadMetadata_eventIds = HashMap<Long, MutableSet<AlertCancelListener>>()
    // Builds a literal IN clause from the loaded ids, for example ids 4, 9 and 12 give event_id IN
    // (4,9,12); a comma is added only when another id follows.
    val event_ids_str = java.lang.StringBuilder("event_id IN (")
    for (index in 0 until trips.size) {
      val record = trips[index]
      val eventId = record.id
      event_ids_str.append(eventId)
      if (index < trips.size - 1) {
        event_ids_str.append(',')
      }
    }
    event_ids_str.append(')')
    val event_ids = event_ids_str.toString()
    val event_cursor =
      db.query(
        "event_metadata",
        arrayOf("event_id", "name", "value"),
        event_ids,
        null,
        null,
        null,
        null
      )
    try {
      while (event_cursor.moveToNext()) {
        val event_id =
          event_cursor.getLong(0)
        // Groups metadata rows by event id, creating each set the first time that id appears.
        var metadata = loadMetadata_eventIds[event_id]
        if (metadata == null) {
          metadata = HashSet<AlertCancelListener>()
          loadMetadata_eventIds[event_id] = metadata
        }
        val name =
          event_cursor.getString(1)
        metadata.add(
          AlertCancelListener(
            name,
            event_cursor.getString(2)
          )
        )
      }
    } finally {
      // Closing in finally releases the cursor even if reading a row throws.
      event_cursor.close()
    }

    // A list iterator lets each record be replaced in place, which keeps the batch order; events
    // with no metadata rows are left as loaded.
    val tripsItr = trips.listIterator()
    while (tripsItr.hasNext()) {
      val trip = tripsItr.next()
      val tripId = trip.id
      if (!loadMetadata_eventIds.containsKey(tripId)) {
        continue
      }
      val cenSet = trip.event
      val builder = cenSet.toBuilder()
      val severitySet = trip.id //event_id

      for (metaFormSet in loadMetadata_eventIds.get(severitySet)!!) {
        val name = metaFormSet.name
        val value = metaFormSet.value
        builder.addMetadata(name, value)
      }
      val newCustomBuilder = builder.build()
      // The rebuilt record keeps the original id and context and changes only the event.
      val record = EventRecord(tripId, trip.context, newCustomBuilder)

      tripsItr.set(record)
    }
    return trips
  }



}
