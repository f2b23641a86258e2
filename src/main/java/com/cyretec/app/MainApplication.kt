/*
 * Configures the React Native host and the app-wide services that must exist before any activity
 * starts. onCreate loads native libraries, starts Flipper and the Expo lifecycle hooks, and then
 * initializes Sentry with a beforeSend callback. That callback drops JavaScript exceptions and
 * tags native and Java events with their origin. It also copies the Android SDK's package and
 * integration lists onto events reported by the React Native SDK. Receivers registered through the
 * application are made non-exported when running on and targeting Android 14.
 */
package com.cyretec.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.flipper.ReactNativeFlipper
import com.facebook.soloader.SoLoader
import expo.modules.ApplicationLifecycleDispatcher
import io.sentry.Hint
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.SdkVersion

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.apply {
              // Packages that cannot be autolinked yet can be added manually here
            }

        override fun getJSMainModuleName(): String = "index"

        // With developer support off, the JavaScript bundle is never loaded from a dev server.
        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  /**
   * Covers every registerReceiver call made without flags; below API 34, or with an older target
   * SDK, the call passes through unchanged.
   */
  override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      // On Android 14+ (API level 34) when targeting Android 14 (API level 34 and above),
      // all receivers should specify if it should be exported.
      super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      super.registerReceiver(receiver, filter)
    }
  }

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, false)

    ReactNativeFlipper.initializeFlipper(this, reactNativeHost.reactInstanceManager)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)

    SentryAndroid.init(
      this
    ) { options: SentryAndroidOptions ->
      options.setDsn("https://public-key-placeholder@sentry.example/0")

      options.setSendDefaultPii(false)

      // Only 30 % of the transactions
      options.setTracesSampleRate(0.3)

      // Event is dropped if null is returned
      options.beforeSend =
        SentryOptions.BeforeSendCallback { sentryEvent: SentryEvent, hint: Hint ->
          try {
            // Only the first exception's type is checked. If any link in the chain is null, !!
            // throws, the catch ignores it and the event goes on to tagging. A type containing
            // "JavascriptException" returns null, so the event is never sent.
            if (sentryEvent.exceptions?.get(0)?.type?.contains("JavascriptException")!!) {
              return@BeforeSendCallback null
            }
          } catch (e: Throwable) {
            // pass
          }
          setEventOriginTag(sentryEvent)
          // getSdkVersion describes the Android SDK itself, and its lists are merged onto the
          // event's own SDK.
          addPackages(sentryEvent, options.getSdkVersion())
          sentryEvent
        }
    }
  }

  private fun addPackages(event: SentryEvent, sdk: SdkVersion?) {
    val eventSDK = event.sdk
    // equals on a null name gives false, so events without an SDK are left unchanged.
    if (eventSDK?.name.equals("sentry.javascript.react-native") && sdk != null) {
      val sdkPackages = sdk.packages
      if (sdkPackages != null) {
        for (sdkPackage in sdkPackages) {
          eventSDK?.addPackage(sdkPackage.name, sdkPackage.version)
        }
      }
      val sdkIntegrations = sdk.integrations
      if (sdkIntegrations != null) {
        for (integration in sdkIntegrations) {
          eventSDK?.addIntegration(integration)
        }
      }
      event.sdk = eventSDK
    }
  }

  /**
   * Events from any other SDK, including React Native, get neither tag.
   */
  private fun setEventOriginTag(event: SentryEvent) {
    event.sdk?.let {
      when (it.name) {
        "sentry.native" -> setEventEnvironmentTag(event, "native")
        "sentry.java.android" -> setEventEnvironmentTag(event, "java")
      }
    }
  }

  private fun setEventEnvironmentTag(event: SentryEvent, environment: String) {
    event.setTag("event.origin", "android")
    event.setTag("event.environment", environment)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
