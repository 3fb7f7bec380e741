/*
 * Shared lazily created logger that prints to standard output only while no backend is registered.
 */
package com.pellaren.app.commonkt.log

class Logger : LogBase() {

    companion object {
        private val _defaultLogger: Logger by lazy { Logger() }
        fun getLogger(): Logger = _defaultLogger
    }

    override fun print(level: Level, tag: String, message: String) {
        if (isBackendEmpty()) {
            println("$tag-${level.str}: $message")
        }
    }

}
