/*
 * A screen placed into a NavigationHost; it may intercept back navigation and toolbar menu item
 * clicks.
 */
package com.pellaren.app.commonkt.component.activity

interface NavigationDest {

    fun addToContainer(host: NavigationHost)

    fun onNavigationBack() = false

    fun onMenuItemClick(menuItem: TopNavigationBar.MenuItem) {}

}
