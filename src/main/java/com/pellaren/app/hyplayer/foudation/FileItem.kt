/*
 * A plain holder for one file or folder's fields, plus a readable size string that is computed
 * from size on each read.
 */
package com.pellaren.app.hyplayer.foudation

import java.util.Locale

/**
 * A file or folder as the lists show it. modifyTime is in seconds.
 */
open class FileItem {
    var name: String? = null
    var path: String? = null
    var modifyTime = 0L
    var size = 0L
    var mimeType: String? = null
    var isDirectory = false

    /**
     * size as display text: bytes below 1 KB, else one decimal in KB, MB or GB, e.g. "1.5 MB".
     */
    val fileSize: String
        get() {
            var value = size.toDouble()
            var unit = 0
            // Divides by 1024 per step and stops at GB: 1536 becomes 1.5 at unit 1, giving "1.5
            // KB".
            while (value >= 1024 && unit < UNITS.lastIndex) {
                value /= 1024
                unit++
            }
            // Bytes print the raw Long, e.g. "512 B"; Locale.US keeps the decimal separator a dot.
            return if (unit == 0) "$size B" else String.format(Locale.US, "%.1f %s", value, UNITS[unit])
        }

    companion object {
        private val UNITS = arrayOf("B", "KB", "MB", "GB")
    }
}
