package com.pellaren.app.hyplayer.player

/**
 * Empty abstract class. It declares no members and cannot be instantiated.
 */
abstract class `ExoVideoPlayer$$ExternalSyntheticApiModelOutline0`
