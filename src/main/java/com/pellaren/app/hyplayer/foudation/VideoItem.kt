/*
 * Media-store video entry: FileItem fields plus a duration that defaults to zero.
 */
package com.pellaren.app.hyplayer.foudation

class VideoItem : FileItem() {
    var duration = 0L
}
