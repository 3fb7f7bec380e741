/*
 * Process-wide setup run from the application's onCreate. It configures the shared Logger,
 * initializes AppInstance with the constructor values, follows the whole app moving between
 * foreground and background, and installs a crash handler that chains to the previous one. The
 * lifecycle callbacks write AppInstance.isInForeground and enterBackgroundTime, the only mutable
 * state here.
 */
package com.pellaren.app.hyplayer

import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.pellaren.app.commonkt.component.AbstractApplicationLike
import com.pellaren.app.commonkt.log.AndroidLogImpl
import com.pellaren.app.commonkt.log.ErrorLog
import com.pellaren.app.commonkt.log.Logger
import com.pellaren.app.hyplayer.foudation.AppInstance
import com.pellaren.app.hyplayer.foudation.setupLevel

@Keep
class MainApplicationLike(
    appName: String,
    versionCode: Int,
    versionName: String,
    channelId: String,
    private val subChannelId: String,
    private val isTestMode: Boolean
) : AbstractApplicationLike(appName, versionCode, versionName, channelId) {

    /**
     * Milliseconds of the last move to background. 0 means never backgrounded or back in the
     * foreground.
     */
    private var enterBackgroundTime: Long = 0

    override fun onCreate() {
        val logger = Logger.getLogger()
        // The logger is configured and given its backend before AppInstance.initialize, so logging
        // during initialization already uses this tag and level.
        logger.setTag("BY-HYPLAYER")
        logger.setupLevel(isTestMode)
        logger.registerBackend(AndroidLogImpl())

        AppInstance.initialize(applicationContext, appName, versionCode, versionName, channelId, subChannelId, isTestMode)

        // ProcessLifecycleOwner reports the app as a whole, so switching between this app's own
        // activities does not flip the foreground flag.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                onForeground()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                onBackground()
            }
        })

        // Setup uncaught exception handler. The crash is then handed to the handler that was there
        // before, which on Android ends the process.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable ->
            Logger.getLogger().error("app crash on thread: $t, error: $e")
            // A crash file is written only when AppInstance has an error-log directory; otherwise
            // the crash is just logged and passed on.
            AppInstance.errorLogDir?.let {
                ErrorLog.handleError(t, e, "HYPlayer", AppInstance.versionName, it)
            }
            previousHandler?.uncaughtException(t, e)
        }

    }

    private fun onForeground() {
        AppInstance.isInForeground = true

        if (enterBackgroundTime != 0L) {
            System.currentTimeMillis()
        }

        // Clearing to 0 marks the app as in the foreground again.
        enterBackgroundTime = 0
    }

    private fun onBackground() {
        AppInstance.isInForeground = false

        // Records when the app left the foreground, for example 1700 ms after some reference time
        // if currentTimeMillis returns that.
        enterBackgroundTime = System.currentTimeMillis()
    }
}
