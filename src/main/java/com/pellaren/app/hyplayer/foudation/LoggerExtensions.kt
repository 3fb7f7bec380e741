/*
 * Maps a verbose flag onto a LogBase's enabled level: verbose when true, info otherwise.
 */
package com.pellaren.app.hyplayer.foudation

import com.pellaren.app.commonkt.log.Level
import com.pellaren.app.commonkt.log.LogBase

fun LogBase.setupLevel(verbose: Boolean) {
    enabledLevel = when (verbose) {
        true -> Level.verbose
        else -> Level.info
    }
}
