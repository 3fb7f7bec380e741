/*
 * Base fragment for NavigationHost routing. It remembers the host that added it and makes its root
 * view consume all touches.
 */
package com.pellaren.app.hyplayer.navigation

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.pellaren.app.commonkt.component.activity.NavigationDest
import com.pellaren.app.commonkt.component.activity.NavigationHost
import com.pellaren.app.hyplayer.AbstractBaseFragment

/**
 * 基于NavigationHost系统实现路由的Fragment
 */
abstract class NavigationDestFragment : AbstractBaseFragment(), NavigationDest {

    var navigationHost: NavigationHost? = null

    override fun addToContainer(host: NavigationHost) {
        navigationHost = host
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener closure shares this value between the down and up events of one gesture.
        var rootViewDownTime = 0L
        //拦截根视图的触摸事件，防止点击穿透到下层，短按时仍触发performClick
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                    rootViewDownTime = System.currentTimeMillis()

                MotionEvent.ACTION_UP -> {
                    val elapsedTime = System.currentTimeMillis() - rootViewDownTime
                    // Example: a press at 1000ms released at 1300ms gives 300ms, so a click fires,
                    // while a 600ms hold does not.
                    if (elapsedTime < 500L) {
                        view.performClick()
                    }
                }
            }
            // Returning true consumes every event, so touches never reach views underneath.
            return@setOnTouchListener true
        }
    }
}
