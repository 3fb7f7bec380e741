@file:JvmName("AbstractComponentActivityKt")

package com.pellaren.app.commonkt.component.activity

// Status bar height taken from the first applied window insets
var statusBarHeight = 0
    /**
     * Writable only within this module; stays 0 until the insets report a top.
     */
    internal set
