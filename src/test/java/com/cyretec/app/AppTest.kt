/*
 * Robolectric tests that drive MainApplication and MainActivity and check what reaches Sentry,
 * Expo's lifecycle listeners and the React Native host. Before each test, record adds an Expo
 * listener that appends what it receives to seen. It also wraps the app's beforeSend so that each
 * event the app keeps lands in sent. Exit records are planted in the shadow ActivityManager before
 * launch, so the activity finds them when it starts.
 */
package com.cyretec.app

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
import android.app.Application
import android.app.ApplicationExitInfo.*
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import com.facebook.react.MainReactPackage
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ApplicationLifecycleListener
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryOptions.BeforeSendCallback
import io.sentry.protocol.SdkVersion
import io.sentry.protocol.SentryException
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app = getApplication() as MainApplication
  /**
   * A getter, so each use reads the options of whichever hub is current at that moment.
   */
  private val options get() = Sentry.getCurrentHub().options
  /**
   * Everything the Expo listener received, in call order; tests compare it with whole lists, so an
   * extra or repeated call fails them.
   */
  private val seen = mutableListOf<Any>()
  /**
   * Only events for which the app's beforeSend returned non-null; dropped events never appear
   * here.
   */
  private val sent = mutableListOf<SentryEvent>()

  @Before fun record() {
    ApplicationLifecycleDispatcher.listeners += object : ApplicationLifecycleListener {
      override fun onCreate(application: Application) { seen += application }
      override fun onConfigurationChanged(newConfig: Configuration) { seen += newConfig }
    }
    // The !! fails the test unless beforeSend is already set by the application's onCreate, which
    // Robolectric runs before each test.
    val appCallback = options.beforeSend!!
    // Returns the app's result unchanged, so the app still decides what is dropped; the wrapper
    // only copies kept events into sent.
    options.beforeSend = BeforeSendCallback { event, hint -> appCallback.execute(event, hint)?.also { sent += it } }
  }

  /**
   * The listener list belongs to a singleton object that outlives each test instance, so without
   * clearing, earlier tests' listeners would still be called.
   */
  @After fun stopRecording() = ApplicationLifecycleDispatcher.listeners.clear()

  /**
   * setup takes the activity through create, start and resume, so its onCreate has run before the
   * test inspects it.
   */
  private fun launch() = buildActivity(MainActivity::class.java).setup().get()

  /**
   * Plants one exit record for the shadow ActivityManager to return from exit-history queries;
   * only reason, importance and pid are set.
   */
  private fun exit(reason: Int, importance: Int, pid: Int) = shadowOf(app.getSystemService(ActivityManager::class.java))
      .addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder().setReason(reason).setImportance(importance).setPid(pid).build())

  /**
   * A missing message or formatted text makes the comparison null, which == true counts as no
   * match.
   */
  private fun lowMemoryReports() = sent.count { it.message?.formatted?.startsWith("Some of the 5 previous exit reasons") == true }

  @Test fun startInitialisesSentryAndTellsExpo() {
    // A second onCreate: seen must then hold the application exactly once, because the listener
    // was added after Robolectric's own call.
    app.onCreate()
    assertEquals("https://public-key-placeholder@sentry.example/0", options.dsn)
    assertFalse(options.isSendDefaultPii)
    // A delta of 0.0 demands exactly 0.3.
    assertEquals(0.3, options.tracesSampleRate!!, 0.0)
    assertEquals(listOf(app), seen)
  }

  @Test fun beforeSendDropsTagsAndCopiesPackages() {
    // Builds an event whose SDK has the given name at version 1.0, with an optional single
    // exception of the given type, and returns what the app's callback makes of it.
    fun send(sdk: String?, exceptionType: String? = null) = options.beforeSend!!.execute(SentryEvent().apply {
      this.sdk = sdk?.let { SdkVersion(it, "1.0") }
      if (exceptionType != null) exceptions = listOf(SentryException().apply { type = exceptionType })
    }, Hint())
    // A JavaScript exception from the Java Android SDK must be dropped, while another exception
    // type from the same SDK is kept and tagged java.
    assertNull(send("sentry.java.android", "com.facebook.react.common.JavascriptException"))
    assertEquals(mapOf("event.origin" to "android", "event.environment" to "native"), send("sentry.native")!!.tags)
    assertEquals("java", send("sentry.java.android", "IllegalStateException")!!.getTag("event.environment"))
    val own = options.sdkVersion!!
    val js = send("sentry.javascript.react-native")!!.sdk!!
    // The isNotEmpty check stops an empty package list from passing trivially.
    assertTrue(own.packages!!.isNotEmpty() && js.packages!!.containsAll(own.packages!!))
    assertEquals(own.integrations, js.integrations)
    // An event without SDK info is kept but gets no tags.
    assertTrue(send(null)!!.tags.isNullOrEmpty())
  }

  @Test fun receiversAreNotExportedWhenTargetingAndroid14() {
    val receiver = object : BroadcastReceiver() { override fun onReceive(context: Context?, intent: Intent?) {} }
    // The same receiver is registered twice, so last picks its most recent registration.
    fun flags() = shadowOf(app).registeredReceivers.last { it.broadcastReceiver === receiver }.flags
    app.registerReceiver(receiver, IntentFilter("a"))
    // With the default target SDK the receiver must be marked not exported; after the target is
    // lowered to 33, the flags must be 0.
    assertEquals(Context.RECEIVER_NOT_EXPORTED, flags())
    app.applicationInfo.targetSdkVersion = 33
    app.registerReceiver(receiver, IntentFilter("b"))
    assertEquals(0, flags())
  }

  @Test fun configurationChangesReachExpo() {
    val config = Configuration()
    app.onConfigurationChanged(config)
    assertEquals(listOf<Any>(config), seen)
  }

  @Test fun reactHostIsBuiltFromTheAppsSettings() {
    val manager = app.reactNativeHost.reactInstanceManager
    assertEquals(listOf(MainReactPackage::class.java), manager.packages.map { it.javaClass })
    assertEquals("index", manager.jsMainModuleName)
    assertFalse(manager.useDeveloperSupport || manager.newArchEnabled)
    assertTrue(manager.hermesEnabled)
    // Both reads must give the identical object, so the host is built once and reused.
    assertSame(app.reactHost, app.reactHost)
  }

  @Test fun mainScreenStartsTheMainComponent() {
    val activity = launch()
    assertEquals(Color.BLACK, activity.window.navigationBarColor)
    assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
    // getMainComponentName is protected, hence the reflective call; started must then map exactly
    // that name to false: one component, fabric off.
    val name = MainActivity::class.java.getDeclaredMethod("getMainComponentName").invoke(activity)
    assertEquals(mapOf(name to false), app.reactNativeHost.reactInstanceManager.started)
  }

  @Test fun lastFiveExitsBecomeBreadcrumbsOldestFirst() {
    // Six low-memory foreground exits with pids 1 to 6: only the five newest, 2 to 6, may become
    // breadcrumbs, oldest first, and none may become a report.
    for (pid in 1..6) exit(REASON_LOW_MEMORY, IMPORTANCE_FOREGROUND, pid)
    launch()
    var pids = listOf<String>()
    // Breadcrumbs without a Process ID in their message are skipped by mapNotNull.
    Sentry.configureScope { scope -> pids = scope.breadcrumbs.mapNotNull { Regex("Process ID: (\\d+)").find("${it.message}")?.groupValues?.get(1) } }
    assertEquals(listOf("2", "3", "4", "5", "6"), pids)
    assertEquals(0, lowMemoryReports())
  }

  @Test fun foregroundServiceSignalledExitIsReported() {
    // A signalled exit at foreground-service importance must produce exactly one report event.
    exit(REASON_SIGNALED, IMPORTANCE_FOREGROUND_SERVICE, 1)
    launch()
    assertEquals(1, lowMemoryReports())
  }

  /**
   * Replaces the exit-history query with one that always throws.
   */
  @Implements(ActivityManager::class)
  class UnreadableExits : ShadowActivityManager() {
    @Implementation
    override fun getHistoricalProcessExitReasons(packageName: String?, pid: Int, maxNum: Int): List<*> = throw IllegalStateException("unreadable")
  }

  /**
   * Applies the throwing shadow to this test only; exactly one kept event must carry the thrown
   * exception, tagged with the debug message.
   */
  @Config(shadows = [UnreadableExits::class])
  @Test fun unreadableExitsAreCapturedWithTheDebugTag() {
    launch()
    assertTrue(sent.single { it.throwable?.message == "unreadable" }.tags!!.containsValue("Logging applicationExitInfo failed"))
  }
}
