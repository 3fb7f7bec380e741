/*
 * Converts dp to whole pixels by screen density, rounding half up through the +0.5 before
 * truncation.
 */
package com.pellaren.app.commonkt.view

import android.content.Context

fun Context.pixelFromDp(dp: Int): Int {
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}
