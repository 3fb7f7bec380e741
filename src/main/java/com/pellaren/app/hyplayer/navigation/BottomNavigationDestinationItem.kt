/*
 * Pairs a tab fragment with its BottomItemView and tracks whether it is selected. It shows or
 * hides the fragment through the FragmentManager it is given.
 */
package com.pellaren.app.hyplayer.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pellaren.app.hyplayer.foudation.runOnMain

class BottomNavigationDestinationItem(
    var fragment: Fragment,
    val bindItem: BottomItemView,
    // 添加Fragment时使用的tag
    var tag: String,
) {
    var isSelected = false

    fun select(fragmentManager: FragmentManager, isClick: Boolean) {
        // Re-selecting does nothing, so onBottomNavigationIn runs once per switch.
        if (isSelected) return
        bindItem.updateSelectState(true)
        // The entry callback runs after the show transaction commits.
        fragmentManager.beginTransaction().show(fragment).runOnCommit {
            runOnMain {
                (fragment as? BottomNavigationDest)?.onBottomNavigationIn(isClick)
            }
        }.commit()
        isSelected = true
    }

    fun unSelect(fragmentManager: FragmentManager) {
        // Only a visible fragment is hidden and notified, so already hidden tabs get no
        // onBottomNavigationOut call. The item view is still reset either way.
        if (!fragment.isHidden) {
            fragmentManager.beginTransaction().hide(fragment).commit()
            (fragment as? BottomNavigationDest)?.onBottomNavigationOut()
        }
        bindItem.updateSelectState(false)
        isSelected = false
    }
}
