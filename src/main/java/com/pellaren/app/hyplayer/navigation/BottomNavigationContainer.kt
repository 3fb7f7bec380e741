/*
 * Implemented by the parent of a bottom navigation stack to supply its child FragmentManager, the
 * container id for tab fragments and a selection callback.
 */
package com.pellaren.app.hyplayer.navigation

import androidx.fragment.app.FragmentManager

/*
 * 底部导航栈父容器需要实现的接口，提供子导航栈的FragmentManager以及承载子Fragment的容器id。
 */
interface BottomNavigationContainer {

    fun getBottomFragmentManager(): FragmentManager?

    fun getBottomNavigationHostContainerId(): Int

    /*
     * 底部导航项切换时回调，fromDest为切换前选中的项，isClick表示是否由点击触发。
     */
    fun onSelectDest(fromDest: BottomNavigationDestinationItem?, toDest: BottomNavigationDestinationItem, isClick: Boolean)
}
