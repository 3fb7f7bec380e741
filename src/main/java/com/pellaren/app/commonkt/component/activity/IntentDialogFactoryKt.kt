@file:JvmName("IntentDialogFactoryKt")

package com.pellaren.app.commonkt.component.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * No-op when the fragment is not attached to an activity.
 */
fun Fragment.openActivityLike(activityLikeClass: Class<*>, fragmentClass: Class<*>?, fragmentArguments: Bundle?) {
    activity?.openActivityLike(activityLikeClass, fragmentClass, fragmentArguments)
}

fun Activity.openActivityLike(activityLikeClass: Class<*>, fragmentClass: Class<*>?, fragmentArguments: Bundle?) {
    // The activity-like argument is always null here; only the fragment class and its arguments
    // are carried.
    IntentDialogFactory.createIntentForActivityLike(this, activityLikeClass, null).also {
        with(IntentDialogFactory) {
            it.addFragmentArgument(fragmentClass, fragmentArguments)
        }
        this.startActivity(it)
    }
}

/**
 * A non-activity context gets FLAG_ACTIVITY_NEW_TASK from createIntentForActivityLike.
 */
fun Context.openActivityLike(activityLikeClass: Class<*>, fragmentClass: Class<*>?, fragmentArguments: Bundle?) {
    IntentDialogFactory.createIntentForActivityLike(this, activityLikeClass, null).also {
        with(IntentDialogFactory) {
            it.addFragmentArgument(fragmentClass, fragmentArguments)
        }
        this.startActivity(it)
    }
}
