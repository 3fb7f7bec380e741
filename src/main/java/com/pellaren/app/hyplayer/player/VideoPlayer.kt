/*
 * Declares a common playback API shaped like android.media.MediaPlayer. It covers lifecycle calls,
 * display and volume setters, state queries, and one listener interface per event, with each
 * callback receiving this player. A few members have defaults: isBuffering is false, setVideoId
 * does nothing, and setVolume(Float) clamps its value and applies it to both channels.
 * getRealPlayer exposes the underlying engine object, whose type the interface leaves open.
 */
package com.pellaren.app.hyplayer.player

import android.annotation.TargetApi
import android.media.PlaybackParams
import android.os.Build
import android.view.SurfaceHolder
import androidx.annotation.Keep

/**
 * 视频播放器
 */
@Keep
interface VideoPlayer {

    /**
     * 准备异步播放
     */
    fun prepareAsync()

    /**
     * 播放
     */
    fun start()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 设置播放器的显示视图
     */
    fun setDisplay(holder: SurfaceHolder?)

    /**
     * 跳进到指定位置
     */
    fun seekTo(msec: Int)

    /**
     * 释放播放器的资源
     */
    fun release()

    fun reset()

    val isPlaying: Boolean

    /**
     * Defaults to false, so an implementation that does not override it always reports that it is
     * not buffering.
     */
    val isBuffering: Boolean get() = false

    val videoWidth: Int

    val videoHeight: Int

    val duration: Int

    val isLooping: Boolean

    /**
     * 设置是否循环播放
     */
    fun setLooping(looping: Boolean)

    /**
     * 设置左右声道的音量
     */
    fun setVolume(leftVolume: Float, rightVolume: Float)

    /**
     * 设置左右声道的音量
     */
    fun setVolume(volume: Float) {
        // Clamps to 0..1 and then sets both channels to the same value; for example, 1.5 becomes
        // 1.0 and -0.2 becomes 0.0.
        val volumeValue = volume.coerceIn(0f..1f)
        setVolume(volumeValue, volumeValue)
    }

    /**
     * 设置播放器的源
     */
    fun setDataSource(path: String?)

    /**
     * 设置播放的数据 id
     */
    fun setVideoId(id: String): Unit = Unit

    /**
     * 返回当前播放进度
     */
    val currentPosition: Int

    /**
     * 设置音频流类型
     */
    fun setAudioStreamType(streamType: Int)

    /**
     * 设置OnPreparedListener接口
     *
     * @param listener 要设置的接口
     */
    fun setOnPreparedListener(listener: OnPreparedListener?)

    /**
     * 设置OnInfoListener接口
     *
     * @param listener 要设置的接口
     */
    fun setOnInfoListener(listener: OnInfoListener?)

    /**
     * 设置OnVideoSizeChangedListener接口
     */
    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener?)

    @TargetApi(Build.VERSION_CODES.M)
    fun setPlaybackParams(playbackParams: PlaybackParams)

    fun setScreenOnWhilePlaying(screenOn: Boolean)

    /**
     * 设置OnSeekCompleteListener接口
     */
    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?)

    /**
     * 设置setOnErrorListener接口
     */
    fun setOnErrorListener(listener: OnErrorListener?)

    /**
     * 设置setOnCompletionListener接口
     */
    fun setOnCompletionListener(listener: OnCompletionListener?)

    /**
     * 设置setOnBufferingUpdateListener接口
     */
    fun setOnBufferingUpdateListener(listener: OnBufferingUpdateListener?)

    /**
     * Typed as Any?, so callers must cast to the concrete engine type and handle a null result.
     */
    fun getRealPlayer(): Any?

    fun setOnPlayerDetailEventListener(listener: OnPlayerDetailEventListener?)

    /**
     * Events beyond the MediaPlayer-style set; EventListenerWrapper forwards the seek start,
     * loading changes and playing changes to this listener.
     */
    @Keep
    interface OnPlayerDetailEventListener {
        fun onStartSeek(videoPlayer: VideoPlayer, position: Int)
        fun onLoadingChanged(videoPlayer: VideoPlayer, isLoading: Boolean)
        fun onIsPlayingChanged(videoPlayer: VideoPlayer, isPlaying: Boolean)
    }

    /**
     * mediaPlayer.OnPreparedListener
     */
    @Keep
    interface OnPreparedListener {
        fun onPrepared(videoPlayer: VideoPlayer)
    }

    /**
     * mediaPlayer.OnCompletionListener
     */
    @Keep
    interface OnCompletionListener {
        fun onCompletion(videoPlayer: VideoPlayer)
    }

    /**
     * mediaPlayer.OnInfoListener
     */
    @Keep
    interface OnInfoListener {
        /**
         * @see android.media.MediaPlayer.OnInfoListener.onInfo
         */
        fun onInfo(videoPlayer: VideoPlayer, `what`: Int, extra: Int): Boolean
    }

    /**
     * mediaPlayer.OnErrorListener
     */
    @Keep
    interface OnErrorListener {
        /**
         * Unlike MediaPlayer's onError, this also carries a Throwable;
         * EventListenerWrapper.errorImpl returns the Boolean result directly.
         */
        fun onError(videoPlayer: VideoPlayer, `what`: Int, extra: Int, error: Throwable): Boolean
    }

    /**
     * mediaPlayer.OnBufferingUpdateListener
     */
    @Keep
    interface OnBufferingUpdateListener {
        fun onBufferingUpdate(videoPlayer: VideoPlayer, percent: Int)
    }

    /**
     * mediaPlayer.OnSeekCompleteListener
     */
    @Keep
    interface OnSeekCompleteListener {
        fun onSeekComplete(videoPlayer: VideoPlayer)
    }

    /**
     * mediaPlayer.OnVideoSizeChangedListener
     */
    @Keep
    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(videoPlayer: VideoPlayer, width: Int, height: Int)
    }
}
