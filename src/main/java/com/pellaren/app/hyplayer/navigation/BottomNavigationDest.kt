/*
 * Optional callbacks a tab fragment receives when shown or hidden.
 */
package com.pellaren.app.hyplayer.navigation

interface BottomNavigationDest {
    fun onBottomNavigationIn(isClick: Boolean) {}
    fun onBottomNavigationOut() {}
}
