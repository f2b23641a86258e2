// Stand-in for Expo's lifecycle dispatcher: hands each event on to the listeners it holds.
package expo.modules

import android.app.Application
import android.content.res.Configuration

interface ApplicationLifecycleListener {
  fun onCreate(application: Application) {}

  fun onConfigurationChanged(newConfig: Configuration) {}
}

object ApplicationLifecycleDispatcher {
  /**
   * Filled by callers; Expo gathers listeners from its packages.
   */
  val listeners = mutableListOf<ApplicationLifecycleListener>()

  fun onApplicationCreate(application: Application) = listeners.forEach { it.onCreate(application) }

  fun onConfigurationChanged(application: Application, newConfig: Configuration) =
      listeners.forEach { it.onConfigurationChanged(newConfig) }
}
