/*
 * Lets code outside an Activity receive that Activity's lifecycle callbacks and reach its host
 * FragmentActivity. Every callback except onCreate has an empty default, and the helper members
 * delegate straight to the host.
 */
package com.pellaren.app.commonkt.component.activity

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

@Keep
interface ActivityLike : ComponentCallbacks2 {

    val activity: FragmentActivity

    /**
     * The only callback without a default, so every implementation must handle creation.
     */
    fun onCreate(savedInstanceState: Bundle?)

    fun onDestroy() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    @Suppress("Unused")
    fun onStart() {}

    @Suppress("Unused")
    fun onRestart() {}

    @Suppress("Unused")
    fun onResume() {}

    @Suppress("Unused")
    fun onPause() {}

    @Suppress("Unused")
    fun onStop() {}

    @Suppress("Unused")
    override fun onTrimMemory(level: Int) {}

    @Suppress("Unused")
    override fun onLowMemory() {}

    @Suppress("Unused")
    override fun onConfigurationChanged(newConfig: Configuration) {}

    @Suppress("Unused")
    fun onAttachedToWindow() {}

    @Suppress("Unused")
    fun onDetachedFromWindow() {}

    /**
     * Return true to consume the back press; the default false lets the host handle it.
     */
    @Suppress("Unused")
    fun onBackPressed() = false

    fun finish() {
        activity.finish()
    }

    fun setResult(resultCode: Int) {
        activity.setResult(resultCode)
    }

    fun setContentView(@LayoutRes layoutResID: Int) {
        activity.setContentView(layoutResID)
    }

    fun setContentView(view: View) {
        activity.setContentView(view)
    }

    val intent: Intent get() = activity.intent

    fun moveTaskToBack(nonRoot: Boolean) {
        activity.moveTaskToBack(nonRoot)
    }

    val supportFragmentManager: FragmentManager get() = activity.supportFragmentManager

    fun <T : View> findViewById(viewId: Int) = activity.findViewById<T>(viewId)

    /**
     * findViewById yields null for an unknown id, but this method throws IllegalArgumentException
     * naming the id.
     */
    fun <T : View> requireViewById(@IdRes id: Int): T {
        return findViewById(id)
            ?: throw IllegalArgumentException("ID($id) does not reference a View inside this Activity")
    }

    /**
     * Does nothing when the host is not an AppCompatActivity; an id that finds no view passes null
     * as the toolbar.
     */
    fun setSupportActionBar(@IdRes toolbarId: Int) {
        (activity as? AppCompatActivity)?.setSupportActionBar(findViewById(toolbarId))
    }

    /**
     * Null when the host is not an AppCompatActivity or has no action bar set.
     */
    fun getSupportActionBar() = (activity as? AppCompatActivity)?.supportActionBar

}
