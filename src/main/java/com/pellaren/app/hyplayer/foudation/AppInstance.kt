/*
 * Holds app-wide identity values and a weak reference to the application context, all set once by
 * initialize. AppProperties and code elsewhere read the context through these getters. initialize
 * also records the session id in the global properties and passes any stored error logs in
 * errorLogDir to ErrorLog.
 */
package com.pellaren.app.hyplayer.foudation

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import com.pellaren.app.commonkt.log.ErrorLog
import com.pellaren.app.hyplayer.fragments.StartupPrivacyFragment
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

object AppInstance : ErrorLog.ErrorLogHandler {
    /**
     * The !! throws a NullPointerException if initialize has not run or the context has been
     * collected.
     */
    val requireApplicationContext: Context
        get() = applicationContextRef.get()!!
    val applicationContext: Context?
        get() = applicationContextRef.get()
    /**
     * This is null before initialize. Otherwise getDir returns the private directory, creating it
     * if it is missing.
     */
    val errorLogDir: File?
        get() = applicationContext?.getDir("apct_error_logs", Context.MODE_PRIVATE)

    private var applicationContextRef: WeakReference<Context> = WeakReference(null)
    var appName: String = ""
    private set
    var versionCode: Int = 0
    private set
    var versionName: String = ""
    private set
    var channelId: String = ""
    private set
    var subChannelId: String = ""
    private set
    var isTestMode: Boolean = false
    private set
    var isInForeground: Boolean = false
    /**
     * A new value is made each time the process loads this object: 32 hex characters, which is the
     * 36-character UUID with its 4 dashes removed.
     */
    val sessionId: String = UUID.randomUUID().toString().replace("-", "")

    /**
     * This stays false until updatePrivacyStatus is called.
     */
    var usePrivacyGranted: Boolean = false
        private set

    fun updatePrivacyStatus() {
        usePrivacyGranted = StartupPrivacyFragment.privacyAllow()
    }


    fun initialize(
        context: Context,
        appName: String,
        versionCode: Int,
        versionName: String,
        channelId: String,
        subChannelId: String,
        isTestMode: Boolean
    ) {
        synchronized(this) {
            // A second call returns here without changing anything, so the first call's values are
            // kept.
            if (this.applicationContextRef.get() != null) {
                return
            }
            // The application context is stored rather than the given context, so an activity or
            // similar short-lived context is not held.
            this.applicationContextRef = WeakReference(context.applicationContext)
            this.appName = appName
            this.versionCode = versionCode
            this.versionName = versionName
            this.channelId = channelId
            this.subChannelId = subChannelId
            this.isTestMode = isTestMode
            this.isInForeground = true
            // AppProperties.global needs requireApplicationContext, so this line must come after
            // the reference is set above.
            AppProperties.global.putString("app-last-work-sessionId", sessionId)
            val dir = errorLogDir
            if (dir != null) {
                ErrorLog.handleLocalErrorLogs(dir, this)
            }
        }
    }

    override fun handleErrorLog(log: ErrorLog) {
    }

}

/**
 * Replaces each literal "$(APP_NAME)" with appName. For example, "Open $(APP_NAME)" with appName
 * "Demo" gives "Open Demo", and before initialize it gives "Open ".
 */
fun CharSequence.replaceAppName() = replace(Regex("\\$\\(APP_NAME\\)"), AppInstance.appName)

fun Resources.getStringExt(@StringRes id: Int) = getString(id).replaceAppName()
