/*
 * Activity base that turns on edge-to-edge drawing, pads its content view by the system bar
 * insets, and forwards each lifecycle, memory, configuration and window callback to the
 * ActivityLike that subclasses supply. Each forward runs after the superclass call. Back presses
 * are the exception: the ActivityLike is asked first and can stop the default handling. The first
 * nonzero status bar top inset seen by any instance is kept in the top-level statusBarHeight.
 */
package com.pellaren.app.commonkt.component.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup

import androidx.activity.enableEdgeToEdge
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

// Status bar height taken from the first applied window insets
var statusBarHeight = 0
    /**
     * Only code in this module can write it; everywhere else it is read-only.
     */
    internal set

@Keep
abstract class AbstractComponentActivity : AppCompatActivity() {

    abstract val activityLike: ActivityLike

    /**
     * When false, the current top padding is kept so content can draw under the status bar; a
     * change takes effect on the next insets dispatch.
     */
    var isFitsStatusBars = true

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        findViewById<ViewGroup?>(android.R.id.content)?.let { content ->

            ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // If the first insets report a top of zero, the value stays zero and is checked
                // again on later dispatches.
                if (statusBarHeight == 0) {
                    statusBarHeight = systemBars.top
                }

                v.setPadding(
                    systemBars.left,
                    if (isFitsStatusBars) systemBars.top else content.paddingTop,
                    systemBars.right,
                    systemBars.bottom
                )

                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activityLike.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityLike.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        activityLike.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        activityLike.onRestart()
    }

    override fun onResume() {
        super.onResume()
        activityLike.onResume()
    }

    override fun onPause() {
        super.onPause()
        activityLike.onPause()
    }

    override fun onStop() {
        super.onStop()
        activityLike.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        activityLike.onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        activityLike.onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activityLike.onConfigurationChanged(newConfig)
    }

    /**
     * A true result from the ActivityLike consumes the press and skips the default back handling.
     */
    override fun onBackPressed() {
        if (activityLike.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activityLike.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activityLike.onDetachedFromWindow()
    }

}
