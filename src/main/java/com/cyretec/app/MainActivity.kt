/*
 * Sets up the React Native activity that hosts the "Untold" component and reports why the app's
 * recent processes ended. onCreate shows the boot splash before calling super and then colors the
 * system bars. On Android 11 and later it reads up to five past exit records and logs each one as
 * a Sentry breadcrumb. It sends one message if any record was a low-memory or signal kill while
 * running as a foreground service, and any failure in this reporting is captured instead of ending
 * startup.
 */
package com.cyretec.app

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.ApplicationExitInfo
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.zoontek.rnbootsplash.RNBootSplash
import io.sentry.Sentry
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "Untold"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    // Initialized before super.onCreate so the splash is in place before React content is created.
    RNBootSplash.init(
      this
    )
    // Passing null means saved instance state is never restored, so a recreated activity always
    // starts fresh.
    super.onCreate(null)
    window.navigationBarColor = Color.BLACK
    window.statusBarColor = Color.TRANSPARENT
    
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    // get previous exit reason
    var hasSignalOrLowMemory  = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        // A null package name selects this app's own package, pid 0 selects every process, and at
        // most five records come back.
        val exitReasons = activityManager?.getHistoricalProcessExitReasons(null, 0, 5)
        if (exitReasons !== null) {
          // Records arrive newest first, so reversing them makes the breadcrumb trail end with the
          // latest exit.
          Collections.reverse(exitReasons)
        }
          exitReasons?.forEach { reason ->
            val sdf = SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss z")
            val date: String = sdf.format(Date(reason.timestamp))
  
            val logText = String.format(
              "Reason: %s, Status: %s, Importance: %s, Timestamp: %s, Description: %s, Process ID: %s, Process name: %s",
              reason.reason,
              reason.status,
              reason.importance,
              date,
              reason.description,
              reason.pid,
              reason.processName
            )
            Sentry.addBreadcrumb(logText)
            if (reason.reason == ApplicationExitInfo.REASON_LOW_MEMORY || reason.reason == ApplicationExitInfo.REASON_SIGNALED) {
              // The same reasons at any other importance leave the flag false.
              if (reason.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                hasSignalOrLowMemory = true
              }
            }
          }
          if (hasSignalOrLowMemory) {
            // Sent at most once per launch, however many records matched.
            val errorMessage = String.format("Some of the 5 previous exit reasons is SIGNAL or LOW MEMORY, and this device has support for low memory kill report: %s", ActivityManager.isLowMemoryKillReportSupported())
            Sentry.captureMessage(errorMessage)
          }
        } catch (exception: Exception) {
          Sentry.withScope { scope ->
              scope.setTag("untold.debug", "Logging applicationExitInfo failed")
              Sentry.captureException(exception)
          }
      }
    }
  }
}
