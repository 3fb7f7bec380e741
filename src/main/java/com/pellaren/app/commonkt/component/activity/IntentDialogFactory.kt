/*
 * Builds intents that launch IntentDialogActivity with the class names of an ActivityLike and an
 * optional first fragment, and recreates those objects from the intent by reflection. The open
 * helpers write the extras, and createActivityLikeInstance and createFragment read the same keys,
 * so the key strings must match on both sides. Any reflection failure yields null or false instead
 * of throwing.
 */
package com.pellaren.app.commonkt.component.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object IntentDialogFactory {

    internal fun createIntentForActivityLike(context: Context, activityLikeClass: Class<*>, activityLikeArgument: Bundle?): Intent {
        return Intent(context, IntentDialogActivity::class.java).also {
            it.putExtra("activity-like-class", activityLikeClass.name)
            // Starting an activity from a non-Activity context needs a new task, so application or
            // service contexts get FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (activityLikeArgument != null) {
                it.putExtra("activity-like-argument", activityLikeArgument)
            }
        }
    }

    /**
     * A member extension, callable only where IntentDialogFactory is the receiver, such as inside
     * with(IntentDialogFactory).
     */
    internal fun Intent.addFragmentArgument(cls: Class<*>?, fragmentArgument: Bundle?) {
        if (cls != null) this.putExtra("first-fragment-class", cls.name)
        if (fragmentArgument != null) this.putExtra("create-fragment-argument", fragmentArgument)
    }

    @Suppress("Unused")
    fun createFragment(intent: Intent): Fragment? {
        // A missing class, a class without a public no-arg constructor, or a class that is not a
        // Fragment all end as null.
        return runCatching {
            intent.getStringExtra("first-fragment-class").let { fragmentClassName ->
                if (fragmentClassName.isNullOrEmpty()) null
                else Class.forName(fragmentClassName).getConstructor().newInstance().let {
                    it as Fragment
                    val fragmentArgs = intent.getBundleExtra("create-fragment-argument")
                    if (fragmentArgs != null)
                        it.arguments = fragmentArgs
                    it
                }
            }
        }.getOrElse { null }
    }

    @Suppress("Unused")
    fun addSingleFragment(containerActivity: FragmentActivity, intent: Intent, @IdRes containerViewId: Int): Boolean {
        // True only when a fragment was created and its add transaction committed; a null fragment
        // gives false.
        return runCatching {
            createFragment(intent)?.let {
                containerActivity.supportFragmentManager.beginTransaction()
                    .add(containerViewId, it)
                    .commit()
            } != null
        }.getOrElse { false }
    }

    @Suppress("Unused")
    fun createActivityLikeInstance(containerActivity: FragmentActivity): ActivityLike? {
        return runCatching {
            containerActivity.intent.getStringExtra("activity-like-class").let { activityLikeClassName ->
                if (activityLikeClassName.isNullOrEmpty()) null
                else Class.forName(activityLikeClassName)
                    .getConstructor(FragmentActivity::class.java)
                    .newInstance(containerActivity) as ActivityLike
            }
        }.getOrElse { null }
    }

}

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.openActivityLike(activityLikeClass: Class<*>, fragmentClass: Class<*>?, fragmentArguments: Bundle?) {
    activity?.openActivityLike(activityLikeClass, fragmentClass, fragmentArguments)
}

fun Activity.openActivityLike(activityLikeClass: Class<*>, fragmentClass: Class<*>?, fragmentArguments: Bundle?) {
    IntentDialogFactory.createIntentForActivityLike(this, activityLikeClass, null).also {
        with(IntentDialogFactory) {
            it.addFragmentArgument(fragmentClass, fragmentArguments)
        }
        this.startActivity(it)
    }
}

/**
 * Used for receivers that are not Activities, where createIntentForActivityLike adds
 * FLAG_ACTIVITY_NEW_TASK; Activity receivers resolve statically to the overload above.
 */
fun Context.openActivityLike(activityLikeClass: Class<*>, fragmentClass: Class<*>?, fragmentArguments: Bundle?) {
    IntentDialogFactory.createIntentForActivityLike(this, activityLikeClass, null).also {
        with(IntentDialogFactory) {
            it.addFragmentArgument(fragmentClass, fragmentArguments)
        }
        this.startActivity(it)
    }
}
