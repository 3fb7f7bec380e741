package com.pellaren.app.hyplayer

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.hyplayer.foudation.AppProperties
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app keeps its properties in one cached store for the whole process: tests start it empty. */
fun clearAppProperties() {
    AppProperties.global.editor.clear().commit()
}

/** Runs the main looper for the given time, in small steps so other threads can answer. */
fun idleMain(millis: Long = 0) {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    var left = millis
    while (left > 0) {
        looper.idleFor(Duration.ofMillis(minOf(left, 50)))
        left -= 50
    }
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
