/*
 * Callback fired after each media query finishes, carrying that query's token.
 */
package com.pellaren.app.hyplayer.foudation

interface QueryCompleteListener {
    fun onQueryComplete(token: Int)
}
