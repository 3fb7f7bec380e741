/*
 * Walks the launch path as printout rather than assertions: LaunchActivity is built and shown,
 * Agree is tapped, and after a second of looper time the activity LaunchActivity asked for is
 * started with startNext. show prints each activity's visible fragments, so the output traces the
 * flow step by step.
 */
package com.pellaren.app.hyplayer

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.hyplayer.activities.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: starts the app in Robolectric as Android does (MainApplication from
 * the manifest, then the launcher activity), taps Agree on the consent page, and lets the launch
 * flow run until MainTabActivity shows, printing each step.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("application: ${RuntimeEnvironment.getApplication().javaClass.name}")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        show(launch)

        launch.findViewById<View>(R.id.button_yes).performClick()
        idleMain()
        println("tapped Agree")
        show(launch)

        // A second of looper time lets delayed steps of the launch flow run.
        idleMain(1000)
        println("after 1 s: ${launch.javaClass.simpleName} finishing=${launch.isFinishing}")
        // startNext throws if LaunchActivity asked for no new activity by then.
        show(startNext(launch))
    }

    private fun show(activity: FragmentActivity) {
        println("${activity.javaClass.simpleName} shows ${activity.shownFragments().map { it.simpleName }}")
    }
}
