package com.pellaren.app.hyplayer.widgets

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `UICommonKt$$ExternalSyntheticApiModelOutline1`
