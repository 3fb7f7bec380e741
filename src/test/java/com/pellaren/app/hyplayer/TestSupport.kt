/*
 * Shared helpers for the Robolectric tests: resetting the app's stored properties, driving the
 * main looper, opening pages the way the app does and reading what an activity shows. idleMain
 * runs the looper over a stretch of fake time, while stepUntil runs it one task at a time with
 * short real pauses, so work on other threads can post back and be seen. Tests use stepUntil
 * whenever a result depends on such threads.
 */
package com.pellaren.app.hyplayer

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.app.hyplayer.foudation.AppProperties
import com.pellaren.app.hyplayer.widgets.openNewNavigationDest
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The app keeps its properties in one cached store for the whole process: tests start it empty. */
fun clearAppProperties() {
    // Clearing and committing before returning leaves the store empty for the test that follows.
    AppProperties.global.editor.clear().commit()
}

/** Runs the main looper for the given time, in small steps so other threads can answer. */
fun idleMain(millis: Long = 0) {
    val looper = shadowOf(Looper.getMainLooper())
    // idle() first runs what is already due, even when millis is 0.
    looper.idle()
    var left = millis
    while (left > 0) {
        // Fake time moves in slices of at most 50 ms: 120 ms runs as 50, 50 and 20, and left ends
        // at -30.
        looper.idleFor(Duration.ofMillis(minOf(left, 50)))
        left -= 50
    }
}

/**
 * Runs the main looper one message at a time, advancing the clock only when nothing is due,
 * so other threads (a query, the playback thread) move on and each state they report can be
 * seen, until [done].
 */
fun stepUntil(done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    // The deadline is in real time, since the looper's clock is fake and moves only when advanced
    // here.
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        if (looper.isIdle) {
            // Nothing is due: the fake clock moves 1 ms so delayed messages come due, and the real
            // 1 ms sleep gives other threads time to post.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1))
            Thread.sleep(1)
        } else {
            looper.runOneTask()
        }
    }
}

/** Opens [fragment] in a new navigation host as the app does, and starts that host. */
fun openInNavigationHost(fragment: Class<*>, args: Bundle?): ActivityController<IntentDialogActivity> {
    val app = RuntimeEnvironment.getApplication()
    app.openNewNavigationDest(fragment, args)
    // The app's own navigation call queues a start intent; building the host from it gives the
    // page the same extras the app would send.
    return Robolectric.buildActivity(IntentDialogActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}

/** The fragments an activity shows now, by class. */
fun FragmentActivity.shownFragments(): List<Class<out Fragment>> =
    supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

/** Starts the activity that [from] asked for last, as Android would. */
fun startNext(from: FragmentActivity): FragmentActivity {
    val intent: Intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<FragmentActivity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}
