/*
 * Plays one local video, whose path comes from the fragment arguments, on a SurfaceView through an
 * ExoVideoPlayer, with play and pause buttons, a 0–100 seek bar, time labels and a bottom bar that
 * hides itself. The player is built when the view's first surface appears. A later surface
 * reattaches to the same player and seeks back to the position saved when the previous surface was
 * destroyed. The player is released and cleared with the view. Player callbacks switch the buttons
 * and start position polling, and a main-looper handler runs the delayed position refresh and bar
 * hiding.
 */
package com.pellaren.app.hyplayer.fragments

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.pellaren.app.commonkt.log.Logger
import com.pellaren.app.hyplayer.databinding.FragmentVideoPlayBinding
import com.pellaren.app.hyplayer.navigation.NavigationDestFragment
import com.pellaren.app.hyplayer.player.ExoVideoPlayer
import com.pellaren.app.hyplayer.player.VideoPlayer
import com.pellaren.app.hyplayer.widgets.finish
import com.pellaren.app.hyplayer.widgets.getScreenHeight
import com.pellaren.app.hyplayer.widgets.getScreenWidth
import java.lang.ref.WeakReference

class VideoPlayFragment : NavigationDestFragment(),
    SurfaceHolder.Callback,
    VideoPlayer.OnPreparedListener,
    VideoPlayer.OnErrorListener,
    VideoPlayer.OnVideoSizeChangedListener,
    VideoPlayer.OnCompletionListener,
    VideoPlayer.OnInfoListener,
    VideoPlayer.OnPlayerDetailEventListener,
    VideoPlayer.OnSeekCompleteListener,
    VideoPlayer.OnBufferingUpdateListener {

    /**
     * Playback position in milliseconds, saved in surfaceDestroyed and sought to by the next
     * surfaceCreated; it is never reset, so a fresh player never reads it.
     */
    private var surfaceDestroyedPosition = 0

    /**
     * Null before the first surface and after onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var videoPlayer: ExoVideoPlayer? = null

    private lateinit var binding: FragmentVideoPlayBinding

    /**
     * Read once, on first access; when the argument is absent the player is built but never given
     * a source.
     */
    private val filePath: String? by lazy { arguments?.getString(KEY_FILE_PATH) }

    /**
     * Reads the current configuration on each access, so it reflects the orientation at the moment
     * of the call.
     */
    private val isLandscape: Boolean
        get() = requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Runs on the main looper, so both message kinds touch views on the UI thread.
     */
    private val postHandler = WeakHandler(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentVideoPlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideSystemUI()

        binding.surfaceView.holder.addCallback(this)

        // In landscape, back first returns to portrait; only a portrait back leaves the screen.
        binding.ivBack.setOnClickListener {
            if (isLandscape) {
                changeScreenMode()
            }
            else {
                finish()
            }
        }

        binding.playButton.setOnClickListener {
            // Removing before sending keeps at most one hide pending, so the bar stays for a full
            // 2500 ms after the last tap.
            postHandler.removeMessages(MESSAGE_HIDE_BOTTOM_LAYOUT)
            postHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BOTTOM_LAYOUT, HIDE_BOTTOM_LAYOUT_DELAY)
            videoPlayer?.start()
        }

        binding.pauseButton.setOnClickListener {
            postHandler.removeMessages(MESSAGE_HIDE_BOTTOM_LAYOUT)
            postHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BOTTOM_LAYOUT, HIDE_BOTTOM_LAYOUT_DELAY)
            videoPlayer?.pause()
        }

        binding.playerSizeButton.setOnClickListener {
            changeScreenMode()
        }

        // Arms the first hide, so the bar disappears 2.5 s after the view appears unless something
        // touches it.
        postHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BOTTOM_LAYOUT, HIDE_BOTTOM_LAYOUT_DELAY)
        // A tap on the video toggles the bar: hiding cancels the pending timer, and showing
        // re-arms it.
        binding.root.setOnClickListener {
            postHandler.removeMessages(MESSAGE_HIDE_BOTTOM_LAYOUT)
            if (binding.rlBottom.visibility == View.VISIBLE) {
                binding.rlBottom.visibility = View.INVISIBLE
            }
            else {
                binding.rlBottom.visibility = View.VISIBLE
                postHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BOTTOM_LAYOUT, HIDE_BOTTOM_LAYOUT_DELAY)
                binding.rlBottom.requestLayout()
            }
        }

        binding.processBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This also fires when updatePlayTimeInfo sets progress, so the label is always
                // derived from the bar's percent; e.g. duration 200000 ms at progress 25 gives
                // 50000 ms, shown as "00:50". Durations of 3600000 ms or more add the hour field.
                val videoDuration = videoPlayer?.duration ?: 0
                val currentPosition = videoDuration * progress / 100
                binding.playingPosition.text =
                    formatTimeText(currentPosition, (videoPlayer?.duration ?: 0) >= 1000 * 60 * 60)
                // At the end of the bar the pending hide is dropped and the bar is forced visible.
                if (progress == 100) {
                    postHandler.removeMessages(MESSAGE_HIDE_BOTTOM_LAYOUT)
                    binding.rlBottom.visibility = View.VISIBLE
                }
            }

            // Polling stops during a drag so position updates don't move the thumb under the
            // finger, and the bar must not hide mid-drag.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                postHandler.removeMessages(MESSAGE_UPDATE_PLAYING_POSITION)
                postHandler.removeMessages(MESSAGE_HIDE_BOTTOM_LAYOUT)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    val videoDuration = videoPlayer?.duration ?: 0
                    // Converts percent back to milliseconds, e.g. progress 40 of a 90000 ms video
                    // seeks to 36000.
                    videoPlayer?.seekTo(seekBar.progress * videoDuration / 100)
                }
                postHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BOTTOM_LAYOUT, HIDE_BOTTOM_LAYOUT_DELAY)
                // Restarts polling, which reschedules itself only while the player reports it is
                // playing.
                updatePlayingPosition()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused only; onResume does not restart it, so the user presses play again.
        videoPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoPlayer?.let {
            it.release()
        }
        // A released player cannot play again, so the next view's surface builds a new one.
        videoPlayer = null
    }

    /**
     * Display and listeners are attached before playWithUrl calls prepareAsync, so the preparation
     * callbacks reach this fragment.
     */
    private fun initPlayer(holder: SurfaceHolder) {
        videoPlayer = ExoVideoPlayer(requireContext()).apply {
            setDisplay(holder)
            setScreenOnWhilePlaying(true)
            setLooping(false)

            setOnPreparedListener(this@VideoPlayFragment)
            setOnInfoListener(this@VideoPlayFragment)
            setOnVideoSizeChangedListener(this@VideoPlayFragment)
            setOnSeekCompleteListener(this@VideoPlayFragment)
            setOnBufferingUpdateListener(this@VideoPlayFragment)
            setOnCompletionListener(this@VideoPlayFragment)
            setOnErrorListener(this@VideoPlayFragment)
            setOnPlayerDetailEventListener(this@VideoPlayFragment)
        }
        filePath?.let {
            playWithUrl(it)
        }
    }

    /**
     * Resets first so a player that already has a source starts over; preparation is asynchronous
     * and ends in onPrepared.
     */
    private fun playWithUrl(url: String) {
        videoPlayer?.let {
            it.reset()
            it.setDataSource(url)
            it.prepareAsync()
        }
    }

    // Surface

    override fun surfaceCreated(holder: SurfaceHolder) {
        Logger.getLogger().info("$TAG : surfaceCreated")

        // The player is built only on the first surface of a view. Later surfaces reattach to the
        // existing player and seek back to where the old surface was destroyed.
        if (videoPlayer == null) {
            // The surface holder passed here becomes the player's display in initPlayer.
            initPlayer(holder)
        }
        else {
            videoPlayer?.setDisplay(holder)
            videoPlayer?.seekTo(surfaceDestroyedPosition)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Logger.getLogger().info("$TAG : surfaceChanged")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Logger.getLogger().info("$TAG : surfaceDestroyed")

        // Saved for the next surfaceCreated; 0 when no player exists.
        surfaceDestroyedPosition = videoPlayer?.currentPosition ?: 0
    }

    // Callbacks

    override fun onPrepared(player: VideoPlayer) {
        Logger.getLogger().info(
            "$TAG : player prepared, player type: ${player.javaClass.name}, isPlaying: ${player.isPlaying}, " +
                "duration: ${player.duration}, size: (${player.videoWidth}, ${player.videoHeight}), " +
                "isLooping: ${player.isLooping}"
        )
        // Shows play first; onIsPlayingChanged switches to pause once start() actually begins
        // playback.
        binding.playButton.visibility = View.VISIBLE
        binding.pauseButton.visibility = View.INVISIBLE
        videoPlayer?.start()
    }

    override fun onError(player: VideoPlayer, what: Int, extra: Int, error: Throwable): Boolean {
        // Errors are only logged; the buttons and bar are left as they were.
        Logger.getLogger().error("$TAG : " + error.message)
        return true
    }

    override fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int) {
        updateSize(width, height)
    }

    private fun updateSize(videoWidth: Int, videoHeight: Int) {
        // No video size yet (before the size is known, an audio-only file, or after an error):
        // the surface keeps its size.
        if (videoWidth == 0) return
        // Fits the video to the screen width first, then to the height if too tall. E.g. a
        // 1920x1080 video on a 1080x2340 portrait screen gives 1080x607. On a 2340x1080 landscape
        // screen the height would be 1316 > 1080, so it becomes 1080 high and 1080*1920/1080 =
        // 1920 wide.
        var screenWidth = requireContext().getScreenWidth()
        var adaptWHeight = screenWidth * videoHeight / videoWidth
        val screenContentMaxHeight = requireContext().getScreenHeight()
        if (adaptWHeight > screenContentMaxHeight) {
            adaptWHeight = screenContentMaxHeight
            screenWidth = adaptWHeight * videoWidth / videoHeight
        }

        val lp: ViewGroup.LayoutParams = binding.surfaceView.layoutParams
        lp.width = screenWidth
        lp.height = adaptWHeight
        binding.surfaceView.layoutParams = lp
        binding.surfaceView.requestLayout()
    }

    override fun onCompletion(player: VideoPlayer) {
        Logger.getLogger().info("$TAG : onCompletion")
        binding.playButton.visibility = View.VISIBLE
        binding.pauseButton.visibility = View.INVISIBLE
        // Polling stops once playback ends, so the final position and duration are written here.
        updatePlayTimeInfo(player.currentPosition, player.duration)
    }

    override fun onInfo(player: VideoPlayer, what: Int, extra: Int): Boolean {
        Logger.getLogger().info("$TAG : info: $what, $extra, isPlaying: ${player.isPlaying}")
        return false
    }

    override fun onStartSeek(player: VideoPlayer, position: Int) {
        Logger.getLogger().info("$TAG : onStartSeek $position")
    }

    override fun onIsPlayingChanged(player: VideoPlayer, isPlaying: Boolean) {
        if (isPlaying) {
            binding.playButton.visibility = View.INVISIBLE
            binding.pauseButton.visibility = View.VISIBLE
            // Polling starts on each switch to playing and ends by itself when the player stops.
            updatePlayingPosition()
        }
        else {
            binding.playButton.visibility = View.VISIBLE
            binding.pauseButton.visibility = View.INVISIBLE
        }
    }

    override fun onLoadingChanged(player: VideoPlayer, isLoading: Boolean) {
        Logger.getLogger().info("$TAG : onLoadingChanged $isLoading")
    }

    override fun onSeekComplete(player: VideoPlayer) {
        Logger.getLogger().info("$TAG : onSeekComplete ")
    }

    override fun onBufferingUpdate(player: VideoPlayer, percent: Int) {
        Logger.getLogger().info("$TAG : onBufferingUpdate $percent")
    }

    // Screen

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A local that shadows the property, taken from the new configuration rather than the
        // resources.
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            binding.fullScreenButton.visibility = View.INVISIBLE
            binding.smallScreenButton.visibility = View.VISIBLE
        }
        else {
            binding.fullScreenButton.visibility = View.VISIBLE
            binding.smallScreenButton.visibility = View.INVISIBLE
        }
        videoPlayer?.let {
            // Re-fits the surface to the new screen dimensions with the current video size.
            updateSize(it.videoWidth, it.videoHeight)
        }
        binding.root.requestLayout()
    }

    private fun changeScreenMode() {
        // Does nothing when the context is not an Activity.
        val activity = (context as? Activity) ?: return
        // Only requests the flip; the button swap and surface resize happen when the new
        // configuration arrives in onConfigurationChanged.
        activity.requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    // Widgets

    private fun updatePlayingPosition() {
        // Clearing first keeps at most one update pending; while playing the loop ticks every 41
        // ms, roughly 24 times a second.
        postHandler.removeMessages(MESSAGE_UPDATE_PLAYING_POSITION)

        val videoPlayer = videoPlayer ?: return
        if (videoPlayer.isPlaying) {
            updatePlayTimeInfo(videoPlayer.currentPosition, videoPlayer.duration)
            postHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PLAYING_POSITION, UPDATE_POSITION_DELAY)
        }
    }

    private fun updatePlayTimeInfo(currentPlayPosition: Int, videoDuration: Int) {
        // Float math keeps the ratio from truncating to 0 before scaling, e.g. 30000 of 120000 ms
        // gives 25; a zero duration yields 0 instead of dividing by zero.
        binding.processBar.progress = if (videoDuration > 0) (100F * currentPlayPosition / videoDuration).toInt() else 0
        // The total time shows an hour field only when its hour count is above zero.
        binding.videoDuration.text = formatTimeText(videoDuration, false)
        binding.playingPosition.text = formatTimeText(currentPlayPosition, videoDuration >= 1000 * 60 * 60)
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, e.g. 3725000 ms is 3725 s, shown as
     * "01:02:05"; 65000 ms without the hour flag is "01:05".
     */
    fun formatTimeText(duration: Int, shouldShowHour: Boolean): String {
        val totalSeconds = duration / 1000
        val hour = totalSeconds / 3600
        val minute = totalSeconds % 3600 / 60
        val second = totalSeconds % 3600 % 60
        val text =
            (if (hour > 0 || shouldShowHour) "${formatNum(hour)}:" else "") +
            "${formatNum(minute)}:" +
            formatNum(second)
        return text
    }

    // Keeps at most the first two digits
    private fun formatNum(orgNum: Int): String {
        // Single digits get a leading zero, e.g. 7 becomes "07".
        return if (orgNum == 0) {
            "00"
        }
        else if (orgNum < 10) {
            "0$orgNum"
        }
        else {
            orgNum.toString().substring(0, 2)
        }
    }

    // Activities

    private fun hideSystemUI() {
        // Lets content draw under the system bars, which are then made transparent and hidden.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)

        val sdkInt = Build.VERSION.SDK_INT

        requireActivity().window.statusBarColor = android.graphics.Color.TRANSPARENT
        requireActivity().window.navigationBarColor = android.graphics.Color.TRANSPARENT
        // The divider color exists only from API 28.
        if (sdkInt >= Build.VERSION_CODES.P) {
            requireActivity().window.navigationBarDividerColor = android.graphics.Color.TRANSPARENT
        }

        val windowInsetsControllerCompat = WindowCompat.getInsetsController(
            requireActivity().window, requireActivity().window.decorView
        )

        // Light appearance asks for dark bar icons.
        windowInsetsControllerCompat?.isAppearanceLightStatusBars = true
        windowInsetsControllerCompat?.isAppearanceLightNavigationBars = true
        windowInsetsControllerCompat?.hide(WindowInsetsCompat.Type.systemBars())
        // Hidden bars return only briefly on a swipe.
        windowInsetsControllerCompat?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        if (sdkInt >= Build.VERSION_CODES.P) {
            // Lets the video extend into a display cutout on the short edges, available from API
            // 28.
            requireActivity().window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Holds the fragment weakly so queued messages don't keep it reachable; once it is collected,
     * messages do nothing.
     */
    class WeakHandler(fragment: VideoPlayFragment) :
        Handler(Looper.getMainLooper()) {

        @JvmField
        var ref: WeakReference<VideoPlayFragment>? = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each message code maps to one job; other codes are ignored.
            when (msg.what) {
                MESSAGE_UPDATE_PLAYING_POSITION -> {
                    ref?.get()?.updatePlayingPosition()
                }

                MESSAGE_HIDE_BOTTOM_LAYOUT -> {
                    ref?.get()?.binding?.rlBottom?.visibility = View.INVISIBLE
                }
            }
        }
    }

    companion object {
        const val TAG = "VideoPlayFragment"

        const val KEY_FILE_PATH = "file_path"

        /**
         * Message codes for the hide timer and the position loop.
         */
        private const val MESSAGE_HIDE_BOTTOM_LAYOUT = 1001
        private const val MESSAGE_UPDATE_PLAYING_POSITION = 1002
        /**
         * Position refresh period in milliseconds.
         */
        private const val UPDATE_POSITION_DELAY = 41L
        /**
         * Idle time in milliseconds before the bottom bar hides.
         */
        private const val HIDE_BOTTOM_LAYOUT_DELAY = 2500L
    }
}
