/*
 * Base for ApplicationLike implementations; it keeps the app metadata from its constructor and the
 * Application passed to attachBaseContext.
 */
package com.pellaren.app.commonkt.component

import android.app.Application
import android.content.Context

abstract class AbstractApplicationLike(
    override val appName: String,
    override val versionCode: Int,
    override val versionName: String,
    override val channelId: String
) : ApplicationLike {

    private lateinit var attachApplication: Application

    override fun attachBaseContext(context: Context?, application: Application) {
        attachApplication = application
    }

    /**
     * Throws UninitializedPropertyAccessException until attachBaseContext has run, because the
     * lateinit field is still unset.
     */
    override val application: Application
        get() = attachApplication

    val applicationContext: Context
        get() = application.applicationContext

}
