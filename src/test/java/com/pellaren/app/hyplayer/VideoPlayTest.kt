/*
 * Drives VideoPlayFragment inside IntentDialogActivity with a real ExoVideoPlayer playing silent
 * WAV files written to a temporary folder. openPlayer opens the page as the tabs do and then hands
 * the surface holder's callbacks a created surface, which is what gets a player going; tests
 * without that step see the page with no player. Progress is read from view visibility, texts and
 * the BY-HYPLAYER log lines, polled with stepUntil since playback events come from another thread.
 * Screen turns are imitated with setQualifiers followed by configurationChange.
 */
package com.pellaren.app.hyplayer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.app.hyplayer.fragments.VideoPlayFragment
import com.pellaren.app.hyplayer.player.ExoVideoPlayer
import com.pellaren.app.hyplayer.player.VideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The player page over ExoVideoPlayer. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayTest {

    /**
     * A fresh folder per test, deleted after it, holds the WAV files.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /** A silent 16-bit mono WAV of the given length, which media3 reads. */
    private fun wav(seconds: Int): File {
        val rate = 8000
        // 8000 samples a second at 2 bytes each: 60 seconds makes 960000 bytes of zeros, which is
        // silence in 16-bit PCM.
        val data = ByteArray(rate * seconds * 2)
        // The standard 44-byte PCM WAV header, little-endian: the RIFF size 36 + data length
        // counts the file after its first 8 bytes; then format 1 with one channel, the byte rate
        // 8000 * 2, 2 bytes per frame, 16 bits per sample, and the data size.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(data.size)
        // newFile picks a unique name, so one test can write several files.
        return temp.newFile().apply { writeBytes(header.array() + data) }
    }

    /** Opens the player as the tabs do, then lets Robolectric's fake holder report the surface. */
    private fun openPlayer(path: String, surface: Boolean = true): ActivityController<IntentDialogActivity> {
        val controller = openInNavigationHost(VideoPlayFragment::class.java, Bundle().apply { putString("file_path", path) })
        // Each callback the page registered on the holder is told the surface exists, as Android
        // would once the view is laid out; surface false skips this.
        if (surface) surfaceCallbacks(controller.get()).forEach { it.surfaceCreated(holder(controller.get())) }
        return controller
    }

    private fun holder(host: IntentDialogActivity) = shadowOf(host.findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
    private fun surfaceCallbacks(host: IntentDialogActivity): List<SurfaceHolder.Callback> = holder(host).callbacks.toList()
    private fun IntentDialogActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun IntentDialogActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /** What the page logged; each app a test class starts adds a log backend, so lines may repeat. */
    private fun logged() = ShadowLog.getLogsForTag("BY-HYPLAYER").map { it.msg }

    @Test
    fun playsPausesSeeksAndCompletes() {
        val host = openPlayer(wav(60).path).get()
        // prepared, then started: the pause button replaces the play button
        stepUntil { host.shows(R.id.pause_button) }
        assertFalse(host.shows(R.id.play_button))
        // 60 seconds of data gives 60000 ms, shown as "01:00" and logged as the duration.
        assertEquals("01:00", host.text(R.id.video_duration))
        assertTrue(logged().any { it.startsWith("VideoPlayFragment : player prepared") && "duration: 60000" in it })

        host.findViewById<View>(R.id.pause_button).performClick()
        stepUntil { host.shows(R.id.play_button) }

        // dragging the bar to half way seeks there, and the player stays paused
        val bar = host.findViewById<SeekBar>(R.id.process_bar)
        // The listener is called by hand, since setting progress in code is not a user drag; start
        // and stop tracking wrap the change as a touch would.
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        // 50 on a bar that ends at 100, as the end of the test shows, is half of 60000 ms: the
        // 30000 in the log.
        bar.progress = 50
        drag.onStopTrackingTouch(bar)
        stepUntil { "VideoPlayFragment : onSeekComplete " in logged() }
        assertTrue("VideoPlayFragment : onStartSeek 30000" in logged())

        // a new surface takes the same player back to where the old one was destroyed
        val seeks = logged().count { it == "VideoPlayFragment : onStartSeek 30000" }
        surfaceCallbacks(host).forEach { it.surfaceDestroyed(holder(host)) }
        surfaceCallbacks(host).forEach { it.surfaceCreated(holder(host)) }
        assertTrue(logged().count { it == "VideoPlayFragment : onStartSeek 30000" } > seeks)

        val completions = logged().count { it == "VideoPlayFragment : onCompletion" }
        // Playing from 30 s runs to the end, where the play button comes back, the position reads
        // the full "01:00" and the bar sits at 100.
        host.findViewById<View>(R.id.play_button).performClick()
        stepUntil { logged().count { it == "VideoPlayFragment : onCompletion" } > completions }
        assertTrue(host.shows(R.id.play_button))
        assertEquals("01:00", host.text(R.id.playing_position))
        assertEquals(100, bar.progress)
    }

    @Test
    fun controlsHideShowAndToggleTheScreenMode() {
        // no surface, so no player: these controls act on the page alone
        val controller = openPlayer(File(temp.root, "missing.mp4").path, surface = false)
        val host = controller.get()
        assertTrue(host.shows(R.id.rl_bottom))
        // 2600 ms of looper time is enough for the bottom bar to hide itself after showing.
        idleMain(2600)
        assertFalse(host.shows(R.id.rl_bottom))

        val root = host.supportFragmentManager.fragments.single().requireView()
        // A tap on the page brings the bar back, and the same wait hides it again.
        root.performClick()
        assertTrue(host.shows(R.id.rl_bottom))
        idleMain(2600)
        assertFalse(host.shows(R.id.rl_bottom))

        host.findViewById<View>(R.id.player_size_button).performClick()
        // The size button asks for landscape; Robolectric does not rotate, so the qualifiers and
        // configurationChange below carry out the turn.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(host.resources.configuration))
        assertTrue(host.shows(R.id.small_screen_button))
        assertFalse(host.shows(R.id.full_screen_button))

        // back in landscape turns to portrait; back in portrait leaves
        host.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.requestedOrientation)
        assertFalse(host.isFinishing)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange(Configuration(host.resources.configuration))
        assertTrue(host.shows(R.id.full_screen_button))
        // In portrait the back button finishes the host.
        host.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(host.isFinishing)
    }

    @Test
    fun aNewViewOfThePageGetsAPlayerThatPlays() {
        val host = openPlayer(wav(60).path).get()
        stepUntil { host.shows(R.id.pause_button) }
        // the fragment manager takes the page's view down and builds a new one; the fragment stays
        val page = host.supportFragmentManager.fragments.single()
        // Detach then attach with commitNow tears down and rebuilds the view while the fragment
        // instance stays; the new view's pause button stays hidden until a surface arrives.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertFalse(host.shows(R.id.pause_button))
        // A created surface on the new view must be enough to start playback again.
        surfaceCallbacks(host).forEach { it.surfaceCreated(holder(host)) }
        stepUntil { host.shows(R.id.pause_button) }
    }

    @Test
    fun turningWhileThePlayerHasNoVideoSizeKeepsThePage() {
        // the file is audio only, so the player's video size stays 0 x 0
        val controller = openPlayer(wav(60).path)
        val host = controller.get()
        stepUntil { host.shows(R.id.pause_button) }
        RuntimeEnvironment.setQualifiers("+land")
        // The turn must not end the page even with a 0 x 0 video size; the small screen button
        // shows it switched to the landscape layout.
        controller.configurationChange(Configuration(host.resources.configuration))
        assertTrue(host.shows(R.id.small_screen_button))
    }

    @Test
    fun aMissingFileReachesOnError() {
        // Built outside any page, straight from the application.
        val player = ExoVideoPlayer(RuntimeEnvironment.getApplication())
        val errors = mutableListOf<Throwable>()
        player.setOnErrorListener(object : VideoPlayer.OnErrorListener {
            // Returning true marks the error as handled.
            override fun onError(videoPlayer: VideoPlayer, what: Int, extra: Int, error: Throwable): Boolean {
                assertEquals(player, videoPlayer)
                errors += error
                return true
            }
        })
        // A missing path is set without complaint; the error comes after prepareAsync, so the test
        // waits for it.
        player.setDataSource(File(temp.root, "missing.mp4").path)
        player.prepareAsync()
        stepUntil { errors.isNotEmpty() }
        assertFalse(player.isPlaying)
        // Released so the player's thread and resources do not outlast the test.
        player.release()
    }

    @Test
    fun timeText() {
        val fragment = VideoPlayFragment()
        // 999 ms rounds down to 00:00; 65000 ms is 1 min 5 s, shown as 01:05, or 00:01:05 with the
        // flag true; 3725000 ms is 1 h 2 min 5 s and 36059000 ms is 10 h 0 min 59 s, both shown
        // with hours without the flag.
        assertEquals("00:00", fragment.formatTimeText(999, false))
        assertEquals("01:05", fragment.formatTimeText(65_000, false))
        assertEquals("00:01:05", fragment.formatTimeText(65_000, true))
        assertEquals("01:02:05", fragment.formatTimeText(3_725_000, false))
        assertEquals("10:00:59", fragment.formatTimeText(36_059_000, false))
    }
}
