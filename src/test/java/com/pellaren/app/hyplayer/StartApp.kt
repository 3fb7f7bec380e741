package com.pellaren.app.hyplayer

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.hyplayer.activities.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

        launch.findViewById<android.view.View>(R.id.button_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("tapped Agree")
        show(launch)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next: Intent = shadowOf(launch).nextStartedActivity
        println("after 1 s: ${launch.javaClass.simpleName} finishing=${launch.isFinishing}, starts ${next.component?.className}")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<FragmentActivity>, next)
            .setup().get()
        show(main)
    }

    private fun show(activity: FragmentActivity) {
        val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
        println("${activity.javaClass.simpleName} shows $shown")
    }
}
