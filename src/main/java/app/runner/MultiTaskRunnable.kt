/*
 * Bundles four unrelated jobs behind one Runnable: each public constructor fixes the position and
 * stores its arguments, and run() casts them back. The jobs post a callable's result to a Handler
 * as a view update, enable or disable WorkManager's constraint proxy receivers from a broadcast
 * intent, start work on a Processor with a token, and step a header scroll animation once per
 * frame.
 */
package app.runner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.work.Logger
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.systemalarm.ConstraintProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import androidx.work.impl.utils.PackageManagerHelper
import app.background.ViewUpdateTask
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.HeaderBehavior

// position selects the work run() performs; the meaning of param0..param2 depends on it
class MultiTaskRunnable private constructor(val position: Int,var param0: Any?, var param1: Any?, var param2: Any?) : Runnable{

	constructor(processor: Processor,param1: StartStopToken, p2: WorkerParameters.RuntimeExtras?) : this(2,processor, param1, p2)
	/**
	 * Leaves all three parameters null, so param0 to param2 must be assigned before run() for job
	 * 0.
	 */
	constructor() : this(0,null,null,null)
	constructor(param0: Intent, param1: Context, p2: BroadcastReceiver.PendingResult) : this(1,param0, param1, p2)
	/**
	 * Arguments are stored reordered: the layout becomes param0, the view param1 and the behavior
	 * param2.
	 */
	constructor(param0: HeaderBehavior<*>, param1: CoordinatorLayout, p2: View?) : this(3,param1,p2,param0)
	override fun run() { when(position){
		0 -> {
			var result: Any? = null
			try{
				// Any exception is swallowed and leaves result null, so the view update is still
				// posted.
				result = (param0 as ResultCallable).call()
			}catch (e: Exception){
			}
			val  task = ViewUpdateTask(8,param1 as StatusViewHolder,result)
			(param2 as Handler).post(task)
		}

		1 -> {
			val params = param2 as BroadcastReceiver.PendingResult
			val context = param1 as Context
			val intent = param0 as Intent
			try {
				// Each flag defaults to false, so a missing extra disables that proxy receiver.
				val isBatteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
				val isBatteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
				val isStorageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
				val isNetworkStateProxyEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
				Logger.get().a(ConstraintProxyUpdateReceiver.a, "Updating proxies: " + "(BatteryNotLowProxy (" + isBatteryNotLowProxyEnabled + "), " + "BatteryChargingProxy (" + isBatteryChargingProxyEnabled + "), " + "StorageNotLowProxy (" + isStorageNotLowProxyEnabled + "), " + "NetworkStateProxy (" + isNetworkStateProxyEnabled + "), ")
				PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.BatteryNotLowProxy::class.java, isBatteryNotLowProxyEnabled)
				PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.BatteryChargingProxy::class.java, isBatteryChargingProxyEnabled)
				PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.StorageNotLowProxy::class.java, isStorageNotLowProxyEnabled)
				PackageManagerHelper.setComponentEnabled(context, ConstraintProxy.NetworkStateProxy::class.java, isNetworkStateProxyEnabled)
			} finally {
				// finish() sits in finally so the broadcast's pending result is released even if
				// enabling a component throws.
				params.finish()
			}
		}

		2 -> (param0 as Processor).startWork(param1 as StartStopToken,param2 as WorkerParameters.RuntimeExtras?)

		else -> if (param1 != null) {
			val behavior = param2 as HeaderBehavior<View>

			// A null view or a null scroller ends the animation without reposting.
			val  scroller = behavior.d
			if (scroller != null) {
				if ( scroller.computeScrollOffset()) {
					behavior.A(param0 as CoordinatorLayout, param1 as View, behavior.d.getCurrY())
					// Reposting this same runnable on the next animation frame repeats the step
					// until the scroller finishes.
					ViewCompat.postOnAnimation(param1 as View, this)
				} else {
					// Once scrolling ends, the behavior and view must be the app bar types for
					// these casts to succeed.
					val appBarBehavior = param2 as AppBarLayout.BaseBehavior<AppBarLayout>
					val layout = param1 as AppBarLayout
					appBarBehavior.G(param0 as CoordinatorLayout, layout)
					if (layout.l )
					{
						layout.e(layout.f(AppBarLayout.BaseBehavior.D(param0 as CoordinatorLayout)))
					}
				}
			}
		}

	} }

}
