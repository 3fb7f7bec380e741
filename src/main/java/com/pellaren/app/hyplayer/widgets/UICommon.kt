/*
 * Small Android UI helpers: screen size in pixels, system bar colors and icon appearance with
 * matching top padding, two visibility toggles, and opening a fragment class inside
 * TopNavigationHostActivityLike. The functions share no state; each acts only on the receiver it
 * is called on.
 */
package com.pellaren.app.hyplayer.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.pellaren.app.commonkt.component.activity.statusBarHeight
import com.pellaren.app.commonkt.component.activity.openActivityLike
import com.pellaren.app.hyplayer.navigation.TopNavigationHostActivityLike

/**
 * Reads displayMetrics, whereas getScreenHeight reads window or real display bounds, so the two
 * may not measure the same area.
 */
fun Context.getScreenWidth() = resources.displayMetrics.widthPixels

/**
 * Returns a height in pixels; the deprecation suppression covers the branch for versions before
 * API 30.
 */
@Suppress("DEPRECATION")
fun Context.getScreenHeight() = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).let {
    // API 30 and later use the current window bounds. Older versions use the real display size,
    // which includes the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        it.currentWindowMetrics.bounds.height()
    } else {
        DisplayMetrics().let { displayMetrics ->
            @Suppress("DEPRECATION")
            it.defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
    }
}

/**
 * immersive: 是否沉浸
 * statusBarColor: 状态栏颜色
 * lightStatusBars: 状态栏是否为浅色外观（深色文字）
 * navigationBarColor: 底部导航颜色
 * lightNavigationBars: 底部导航是否为浅色外观（深色文字）
 */
fun Activity.setImmersiveStatusBar(
    immersive: Boolean,
    statusBarColor: Int = Color.TRANSPARENT,
    lightStatusBars: Boolean = true,
    navigationBarColor: Int = Color.TRANSPARENT,
    lightNavigationBars: Boolean = true,
) {

    // The appearance flags are set in both modes, before the colors below.
    WindowCompat.getInsetsController(window, window.decorView).run {
        isAppearanceLightStatusBars = lightStatusBars
        isAppearanceLightNavigationBars = lightNavigationBars
    }

    // When not immersive, the statusBarColor argument is ignored and the bar stays transparent.
    if (immersive) {
        window.statusBarColor = statusBarColor
        // The navigation bar color is applied in both branches; only the status bar color depends
        // on immersive.
        window.navigationBarColor = navigationBarColor
    } else {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = navigationBarColor
    }

    // In immersive mode the content is padded by the status bar height so views don't sit under
    // the bar. Otherwise the top padding is reset to 0.
    findViewById<ViewGroup>(android.R.id.content)?.run {
        if (immersive) {
            // setPadding replaces the padding rather than adding to it, so calling this twice
            // keeps the top at one status bar height. Left, right and bottom padding are
            // preserved.
            setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
        } else {
            setPadding(paddingLeft, 0, paddingRight, paddingBottom)
        }
    }
}

fun View.showOrGone(visible: Boolean) {
    // GONE frees the view's space in the layout, unlike INVISIBLE below.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showOrInvisible(visible: Boolean) {
    // INVISIBLE hides the view but keeps its space, so neighbouring views do not shift.
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.finish() {
    activity?.finish()
}

/**
 * The host closes at once unless its intent yields a NavigationDestFragment, as shown in
 * createFirstFragment.
 */
fun Fragment.openNewNavigationDest(fragmentClass: Class<*>, args: Bundle?) {
    // Both overloads pass the same host class, fragment class and args to openActivityLike and
    // differ only in their receiver.
    openActivityLike(TopNavigationHostActivityLike::class.java, fragmentClass, args)
}

fun Context.openNewNavigationDest(fragmentClass: Class<*>, args: Bundle?) {
    // Lets code that holds only a Context, not a Fragment, open a destination the same way.
    openActivityLike(TopNavigationHostActivityLike::class.java, fragmentClass, args)
}

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `UICommonKt$$ExternalSyntheticApiModelOutline0`

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `UICommonKt$$ExternalSyntheticApiModelOutline1`
