/*
 * Implements VideoPlayer by forwarding each call to one ExoPlayer built in the constructor. Player
 * events flow into ExoEventListener, which turns them into the wrapper's prepared, seek-complete,
 * buffering, completion, size, error and playing callbacks. The listener setters only store
 * listeners on that same object. The preparing and seeking flags are shared between these calls
 * and the listener: a prepared callback fires only after prepareAsync, and reset clears both
 * flags.
 */
package com.pellaren.app.hyplayer.player

import android.content.Context
import android.media.PlaybackParams
import android.view.SurfaceHolder
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer

/**
 * VideoPlayer over media3's ExoPlayer; use it on the thread that created it.
 */
class ExoVideoPlayer(context: Context) : VideoPlayer {

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val events = ExoEventListener(this)
    /**
     * Kept only so updateScreenOn can toggle keep-screen-on on the current surface; it is null
     * while no display is set.
     */
    private var surfaceHolder: SurfaceHolder? = null
    private var screenOnWhilePlaying = false

    init {
        player.addListener(events)
    }

    /**
     * Feeds the wrapper's dispatch methods from ExoPlayer's events. prepared fires on the first
     * READY after prepareAsync, seek complete on the first READY after a seek.
     */
    private inner class ExoEventListener(videoPlayer: VideoPlayer) : EventListenerWrapper(videoPlayer), Player.Listener {
        /**
         * Set by prepareAsync, and cleared by the first READY, an error or reset.
         */
        var preparing = false
        /**
         * Set by a seek discontinuity, and cleared by the READY that follows it or by reset.
         */
        var seeking = false

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // preparing is tested first, so a seek made while still preparing leaves seeking
                // set and is reported on a later READY.
                Player.STATE_READY -> if (preparing) {
                    preparing = false
                    preparedImpl()
                } else if (seeking) {
                    seeking = false
                    seekCompleteImpl()
                }
                // bufferedPercentage is read when buffering starts, so listeners get one value per
                // BUFFERING transition, not continuous progress.
                Player.STATE_BUFFERING -> bufferingUpdateImpl(player.bufferedPercentage)
                Player.STATE_ENDED -> completionImpl()
            }
        }

        /**
         * Only seek discontinuities count. For example, seekTo(5000) arrives here with positionMs
         * 5000, sets seeking, and the next READY reports seek complete.
         */
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                seeking = true
                onStartSeek(newPosition.positionMs.toInt())
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            videoSizeChangedImpl(videoSize.width, videoSize.height)
        }

        /**
         * Clearing preparing stops a later READY from being taken as the end of a failed prepare;
         * the extra code passed is always 0.
         */
        override fun onPlayerError(error: PlaybackException) {
            preparing = false
            errorImpl(error.errorCode, 0, error)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            onIsLoadingChangedImpl(isLoading)
        }

        /**
         * Screen-on is updated before the callback, so the surface already matches the new state
         * when listeners run.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updateScreenOn()
            onIsPlayingChangedImpl(isPlaying)
        }
    }

    private fun updateScreenOn() {
        surfaceHolder?.setKeepScreenOn(screenOnWhilePlaying && player.isPlaying)
    }

    override fun setDataSource(path: String?) {
        // A null path is passed on as an empty string.
        player.setMediaItem(MediaItem.fromUri(path.orEmpty()))
    }

    override fun prepareAsync() {
        // Set before prepare() so that the READY it leads to is recognized as the end of
        // preparation.
        events.preparing = true
        player.prepare()
    }

    override fun start() = player.play()

    override fun stop() = player.stop()

    override fun pause() = player.pause()

    override fun setDisplay(holder: SurfaceHolder?) {
        surfaceHolder = holder
        player.setVideoSurfaceHolder(holder)
        updateScreenOn()
    }

    override fun seekTo(msec: Int) = player.seekTo(msec.toLong())

    override fun release() {
        events.clear()
        player.release()
    }

    override fun reset() {
        // With both flags cleared, a later READY reports nothing until prepareAsync or a seek sets
        // one again.
        events.preparing = false
        events.seeking = false
        // stop followed by clearMediaItems leaves no item, so setDataSource and prepareAsync are
        // needed before playing again.
        player.stop()
        player.clearMediaItems()
    }

    override val isPlaying: Boolean get() = player.isPlaying

    override val videoWidth: Int get() = player.videoSize.width

    override val videoHeight: Int get() = player.videoSize.height

    /**
     * 0 while the duration is unknown.
     */
    override val duration: Int get() = player.duration.takeIf { it != C.TIME_UNSET }?.toInt() ?: 0

    override val isLooping: Boolean get() = player.repeatMode == Player.REPEAT_MODE_ONE

    override fun setLooping(looping: Boolean) {
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /**
     * ExoPlayer has one volume for both channels: their mean.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // For example, left 1.0 and right 0.0 give a volume of 0.5.
        player.volume = (leftVolume + rightVolume) / 2
    }

    override val currentPosition: Int get() = player.currentPosition.toInt()

    override fun setAudioStreamType(streamType: Int) {
        // The stream type is mapped to both a usage and a content type; false tells ExoPlayer not
        // to handle audio focus.
        val attributes = AudioAttributes.Builder()
            .setUsage(Util.getAudioUsageForStreamType(streamType))
            .setContentType(Util.getAudioContentTypeForStreamType(streamType))
            .build()
        player.setAudioAttributes(attributes, false)
    }

    override fun setPlaybackParams(playbackParams: PlaybackParams) {
        // Only speed and pitch are copied from the framework PlaybackParams.
        player.playbackParameters = PlaybackParameters(playbackParams.speed, playbackParams.pitch)
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        // Stored so that later playing changes keep applying it, then applied now to the current
        // surface.
        screenOnWhilePlaying = screenOn
        updateScreenOn()
    }

    override fun getRealPlayer(): Any = player

    override fun setOnPreparedListener(listener: VideoPlayer.OnPreparedListener?) {
        events.onPreparedListener = listener
    }

    override fun setOnInfoListener(listener: VideoPlayer.OnInfoListener?) {
        events.onInfoListener = listener
    }

    override fun setOnVideoSizeChangedListener(listener: VideoPlayer.OnVideoSizeChangedListener?) {
        events.onVideoSizeChangedListener = listener
    }

    override fun setOnSeekCompleteListener(listener: VideoPlayer.OnSeekCompleteListener?) {
        events.onSeekCompleteListener = listener
    }

    override fun setOnErrorListener(listener: VideoPlayer.OnErrorListener?) {
        events.onErrorListener = listener
    }

    override fun setOnCompletionListener(listener: VideoPlayer.OnCompletionListener?) {
        events.onCompletionListener = listener
    }

    override fun setOnBufferingUpdateListener(listener: VideoPlayer.OnBufferingUpdateListener?) {
        events.onBufferingUpdateListener = listener
    }

    override fun setOnPlayerDetailEventListener(listener: VideoPlayer.OnPlayerDetailEventListener?) {
        events.onPlayerDetailEventListener = listener
    }
}

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `ExoVideoPlayer$$ExternalSyntheticApiModelOutline0`

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `ExoVideoPlayer$$ExternalSyntheticApiModelOutline1`

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `ExoVideoPlayer$$ExternalSyntheticApiModelOutline2`
