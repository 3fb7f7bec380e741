@file:JvmName("AppInstanceKt")

package com.pellaren.app.hyplayer.foudation

import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * Replaces every literal "$(APP_NAME)". Before initialize, appName is an empty string.
 */
fun CharSequence.replaceAppName() = replace(Regex("\\$\\(APP_NAME\\)"), AppInstance.appName)

fun Resources.getStringExt(@StringRes id: Int) = getString(id).replaceAppName()
