/*
 * Holds one optional listener per player event and passes each event, together with the player, to
 * the listener that is set. The player is held weakly, so each forwarding method does nothing when
 * its listener is null or the player has been collected. Subclasses call these forwarding methods
 * from their own engine callbacks, and clear() drops every listener at once.
 */
package com.pellaren.app.hyplayer.player

import java.lang.ref.WeakReference

abstract class EventListenerWrapper(player: VideoPlayer) {

    /**
     * A weak reference, so this wrapper by itself does not keep the player from being collected.
     */
    val playerRef: WeakReference<VideoPlayer> = WeakReference(player)

    var onPreparedListener: VideoPlayer.OnPreparedListener? = null
    var onInfoListener: VideoPlayer.OnInfoListener? = null
    var onVideoSizeChangedListener: VideoPlayer.OnVideoSizeChangedListener? = null
    var onSeekCompleteListener: VideoPlayer.OnSeekCompleteListener? = null
    var onBufferingUpdateListener: VideoPlayer.OnBufferingUpdateListener? = null
    var onCompletionListener: VideoPlayer.OnCompletionListener? = null
    var onErrorListener: VideoPlayer.OnErrorListener? = null
    var onPlayerDetailEventListener: VideoPlayer.OnPlayerDetailEventListener? = null

    fun bufferingUpdateImpl(percent: Int) {
        onBufferingUpdateListener?.apply {
            playerRef.get()?.let {
                onBufferingUpdate(it, percent)
            }
        }
    }

    fun completionImpl() {
        onCompletionListener?.apply {
            playerRef.get()?.let {
                onCompletion(it)
            }
        }
    }

    /**
     * Returns the listener's result only when both the listener and the player exist; otherwise
     * the method returns false.
     */
    fun errorImpl(what: Int, extra: Int, error: Throwable): Boolean {
        onErrorListener?.apply {
            playerRef.get()?.let {
                return onError(it, what, extra, error)
            }
        }
        return false
    }

    fun preparedImpl() {
        onPreparedListener?.apply {
            playerRef.get()?.let {
                onPrepared(it)
            }
        }
    }

    fun seekCompleteImpl() {
        onSeekCompleteListener?.apply {
            playerRef.get()?.let {
                onSeekComplete(it)
            }
        }
    }

    fun videoSizeChangedImpl(width: Int, height: Int) {
        onVideoSizeChangedListener?.apply {
            playerRef.get()?.let {
                onVideoSizeChanged(it, width, height)
            }
        }
    }

    /**
     * Inside apply, the listener is the innermost receiver, so the two-argument call resolves to
     * the listener's onStartSeek rather than recursing into this one-argument method.
     */
    fun onStartSeek(position: Int) {
        onPlayerDetailEventListener?.apply {
            playerRef.get()?.let {
                onStartSeek(it, position)
            }
        }

    }

    fun onIsLoadingChangedImpl(isLoading: Boolean) {
        onPlayerDetailEventListener?.apply {
            playerRef.get()?.let {
                onLoadingChanged(it, isLoading)
            }
        }
    }

    fun onIsPlayingChangedImpl(isPlaying: Boolean) {
        onPlayerDetailEventListener?.apply { playerRef.get()?.let { onIsPlayingChanged(it, isPlaying) } }

    }

    /**
     * Only the listeners are nulled; the weak player reference is kept.
     */
    fun clear() {
        onPreparedListener = null
        onInfoListener = null
        onVideoSizeChangedListener = null
        onSeekCompleteListener = null
        onBufferingUpdateListener = null
        onCompletionListener = null
        onErrorListener = null
        onPlayerDetailEventListener = null

    }
}
