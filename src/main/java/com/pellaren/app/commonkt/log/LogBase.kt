/*
 * Base for loggers: log checks this logger's own level and calls print. It then passes the same
 * tag and message to each registered backend, which checks its own level. Backends receive only
 * print calls, so a backend's own backends are not reached.
 */
package com.pellaren.app.commonkt.log

import android.text.TextUtils

import java.util.LinkedList
import java.util.Locale

abstract class LogBase {

    private var tag: String
    var enabledLevel: Level = Level.disable
    private val backendList: MutableList<LogBase> = LinkedList()

    constructor() : this("")

    constructor(tag: String) {
        this.tag = tag
    }

    abstract fun print(level: Level, tag: String, message: String)

    fun levelEnable(level: Level): Boolean {
        return level.value >= enabledLevel.value
    }

    fun setTag(tag: String) {
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag
            for (backEnd in backendList) {
                backEnd.setTag(tag)
            }
        }
    }

    fun registerBackend(backend: LogBase?) {
        if (backend == null) {
            return
        }
        backend.setTag(tag)
        // The level is copied once; later changes to enabledLevel are not passed on, unlike
        // setTag.
        backend.enabledLevel = enabledLevel
        // Registering the same backend twice prints each message to it twice.
        backendList.add(backend)
    }

    fun isBackendEmpty(): Boolean {
        return backendList.isEmpty()
    }

    fun info(message: String?) {
        log(Level.info, message)
    }

    fun info(message: String?, vararg objs: Any?) {
        info(stringFormat(message, *objs))
    }

    fun warn(message: String?) {
        log(Level.warn, message)
    }

    fun warn(message: String?, vararg objs: Any?) {
        warn(stringFormat(message, *objs))
    }

    fun error(message: String?) {
        log(Level.error, message)
    }

    fun log(level: Level, message: String?) {
        if (levelEnable(level)) {
            print(level, tag, message ?: "null")
        }
        for (backend in backendList) {
            if (backend.levelEnable(level)) {
                backend.print(level, tag, message ?: "null")
            }
        }
    }

    fun stringFormat(message: String?, vararg objs: Any?): String {
        // A null or empty message gives an empty string and the arguments are dropped. Otherwise
        // ("%d items", 3) gives "3 items", and a bad pattern throws.
        return if (TextUtils.isEmpty(message)) {
            ""
        } else String.format(Locale.getDefault(), message!!, *objs)
    }

}
