/*
 * Checks what MainApplication sets up when Robolectric creates it: the app name, a session id
 * saved to AppProperties, the global Logger's tag and level, foreground tracking through androidx
 * startup, and a crash handler that writes ErrorLog files and passes the crash on. The steps run
 * in order in one test because they share the process-wide application, the Logger and the default
 * uncaught-exception handler.
 */
package com.pellaren.app.hyplayer

import androidx.startup.InitializationProvider
import com.pellaren.app.commonkt.log.ErrorLog
import com.pellaren.app.commonkt.log.Level
import com.pellaren.app.commonkt.log.Logger
import com.pellaren.app.hyplayer.activities.LaunchActivity
import com.pellaren.app.hyplayer.foudation.AppInstance
import com.pellaren.app.hyplayer.foudation.AppProperties
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The app's start. Alone in its class, so its JVM starts ProcessLifecycleOwner for this
 * application.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startConfiguresTheAppTracksForegroundAndSavesCrashes() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        assertEquals("HYPlayer", AppInstance.appName)
        // The session id is stored at start under "app-last-work-sessionId".
        assertEquals(AppInstance.sessionId, AppProperties.global.getString("app-last-work-sessionId"))

        // tag BY-HYPLAYER at info and above, through Android's log
        Logger.getLogger().log(Level.debug, "hidden")
        Logger.getLogger().info("shown")
        assertEquals(listOf("shown"), ShadowLog.getLogsForTag("BY-HYPLAYER").map { it.msg })

        // Android starts the manifest's providers before the app's onCreate; Robolectric starts none
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pellaren.app.hyplayer.androidx-startup")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        idleMain()
        assertTrue(AppInstance.isInForeground)
        launch.pause().stop()
        // ProcessLifecycleOwner delays its stop event, so the background state shows only after
        // main-thread time has been advanced.
        idleMain(1000)
        assertFalse(AppInstance.isInForeground)
        launch.start().resume()
        idleMain()
        assertTrue(AppInstance.isInForeground)

        // Calling the installed handler directly delivers the crash without killing the test JVM.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val dir = AppInstance.errorLogDir!!
        val saved = dir.listFiles()!!.single()
        // The exception was raised on the test's main thread, so the record marks it is-on-main.
        assertTrue(JSONObject(saved.readText()).getBoolean("is-on-main"))
        val read = mutableListOf<ErrorLog>()
        ErrorLog.handleLocalErrorLogs(dir, object : ErrorLog.ErrorLogHandler {
            override fun handleErrorLog(errorLog: ErrorLog) {
                read += errorLog
            }
        })
        assertEquals(listOf("HYPlayer" to "1.0.0"), read.map { it.name to it.version })
        assertTrue(read.single().error.contains("IllegalStateException: boom"))

        // the handler that was there before the app's still gets the crash, so the process ends
        val earlier = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> earlier += e }
        val app = RuntimeEnvironment.getApplication()
        // A second MainApplicationLike installs its handler over the recording one set just above.
        // The crash must still reach that earlier handler as the same object.
        MainApplicationLike("HYPlayer", 1, "1.0.0", "", "", false).apply { attachBaseContext(app, app) }.onCreate()
        val crash = IllegalStateException("again")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        assertEquals(listOf(crash), earlier)
    }
}
