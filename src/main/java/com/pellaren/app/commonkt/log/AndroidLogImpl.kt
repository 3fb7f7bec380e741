/*
 * Sends each message to Android's Log with the priority matching its level; any level not checked
 * below, info included, goes to Log.i.
 */
package com.pellaren.app.commonkt.log

import android.util.Log

class AndroidLogImpl : LogBase() {

    override fun print(level: Level, tag: String, message: String) {
        if (level == Level.verbose) {
            Log.v(tag, message)
        } else if (level == Level.debug) {
            Log.d(tag, message)
        } else if (level == Level.warn) {
            Log.w(tag, message)
        } else if (level == Level.error) {
            Log.e(tag, message)
        } else {
            Log.i(tag, message)
        }
    }

}
