/*
 * Owns the tab items for a BottomNavigationContainer. It adds their fragments hidden in one
 * transaction and switches the selected tab on clicks or navigationTo calls. The container is held
 * weakly, and once it is gone fragmentManager is null and every operation does nothing.
 */
package com.pellaren.app.hyplayer.navigation

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

class BottomNavigationManager(container: BottomNavigationContainer) {

    val destinations = mutableListOf<BottomNavigationDestinationItem>()

    private val containerRef = WeakReference(container)

    val fragmentManager: FragmentManager?
        get() = containerRef.get()?.getBottomFragmentManager()

    /**
     * Returns the first selected item, or null before any selection.
     */
    fun getCurrent(): BottomNavigationDestinationItem? {
        destinations.forEach {
            if (it.isSelected) return it
        }
        return null
    }

    fun addDestination(vararg navDestinationItems: BottomNavigationDestinationItem) {
        // Nothing is registered when the container is gone or no items are given.
        val containerId = containerRef.get()?.getBottomNavigationHostContainerId() ?: return
        if (navDestinationItems.isEmpty()) return

        fragmentManager?.also { fm ->
            val transaction = fm.beginTransaction()

            navDestinationItems.forEach { d ->
                d.bindItem.setOnClickListener { navigationTo(d.bindItem, true) }
                destinations.add(d)
                // Fragments already added are only registered, not added twice. New ones start
                // hidden, so navigationTo decides what shows.
                if (!d.fragment.isAdded) {
                    transaction.add(containerId, d.fragment, d.tag).hide(d.fragment)
                }
            }

            // commitNow ensures the fragments exist before a following navigationTo shows one.
            transaction.commitNow()
        }
    }

    fun navigationTo(dest: BottomItemView, isClick: Boolean = false) {
        fragmentManager?.also { fm ->
            val currentDests = destinations.toList()
            val currentDest = getCurrent()
            currentDests.forEach {
                if (it.bindItem == dest) {
                    if (!it.isSelected) {
                        it.select(fm, isClick)
                        // The container is told only when the target actually changes, and it
                        // receives the previous selection, which may be null.
                        containerRef.get()?.onSelectDest(currentDest, it, isClick)
                    }
                } else {
                    it.unSelect(fm)
                }
            }
        }
    }
}
