/*
 * Application entry point. It creates a MainApplicationLike in attachBaseContext and forwards
 * onCreate to it, and it relies on attachBaseContext running first to set the lateinit field.
 */
package com.pellaren.app.hyplayer

import android.content.Context
import androidx.annotation.Keep
import androidx.multidex.MultiDexApplication

@Keep
class MainApplication : MultiDexApplication() {

    private lateinit var applicationLike: MainApplicationLike

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        val appName = resources.getString(R.string.app_name)
        // Version 1, "1.0.0", empty channel ids and test mode off are fixed here.
        applicationLike = MainApplicationLike(appName, 1, "1.0.0", "", "", false)
        applicationLike.attachBaseContext(base, this)
    }

    override fun onCreate() {
        super.onCreate()

        applicationLike.onCreate()
    }
}
