/*
 * Main-thread helpers built on one shared Handler for the main looper: they run an action now if
 * already on that thread, and otherwise queue it.
 */
package com.pellaren.app.hyplayer.foudation

import android.os.Handler
import android.os.Looper

/**
 * This is created once, when the file is first used, so every post goes through the same queue and
 * posts from one thread run in the order they were posted.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Compares thread ids with the main looper's thread.
 */
fun Thread.isMain(): Boolean = id == mainHandler.looper.thread.id

/**
 * On the main thread the action runs at once; from other threads it is queued, so it runs later.
 */
fun runOnMain(action: () -> Unit) {
    val thread = Thread.currentThread()
    if (thread.isMain()) {
        action()
        return
    }
    mainHandler.post(action)
}

/**
 * Always queued, even from the main thread. The delay is in milliseconds.
 */
fun postToMainDelayed(delay: Long, action: () -> Unit) {
    mainHandler.postDelayed(action, delay)
}
