/*
 * Contract for an object that stands in for the Application: it exposes app metadata and receives
 * the attachBaseContext and onCreate calls.
 */
package com.pellaren.app.commonkt.component

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

@Keep
interface ApplicationLike {

    val appName: String

    val versionCode: Int

    val versionName: String

    val channelId: String

    fun attachBaseContext(context: Context?, application: Application)

    fun onCreate()

    val application: Application

}
