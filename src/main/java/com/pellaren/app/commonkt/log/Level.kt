/*
 * Log severities from verbose to error, each with an ordering value and a one-letter tag.
 */
package com.pellaren.app.commonkt.log

/**
 * A level prints where its value is at least the enabled level's; disable is above every other.
 */
enum class Level(val value: Int, val str: String) {
    verbose(0, "V"),
    debug(1, "D"),
    info(2, "I"),
    warn(3, "W"),
    error(4, "E"),
    disable(Int.MAX_VALUE, "-"),
}
