/*
 * A container that moves between NavigationDest screens, each optionally tagged, and reports the
 * new top screen.
 */
package com.pellaren.app.commonkt.component.activity

interface NavigationHost {

    fun navigateBack()

    fun navigateForward(dest: NavigationDest, tag: String? = null)

    fun onTopDestChanged(dest: NavigationDest) {}

}
