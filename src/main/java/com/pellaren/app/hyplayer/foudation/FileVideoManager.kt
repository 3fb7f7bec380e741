/*
 * Queries the device media store for videos in the background, turns each result row into a
 * VideoItem, and separately lists a directory's contents as FileItems. queryAllVideo starts a
 * query on a lazily built AsyncQueryHandler, and its completion callback hands the cursor to
 * loadFromCursor. loadFromCursor builds a name-sorted list, stores it in allVideoList or
 * cameraVideoList according to the token, and only then notifies every registered
 * QueryCompleteListener with that token. Listeners should therefore read the list field inside
 * their callback. getFilelist is synchronous and shares no state with the query path.
 */
package com.pellaren.app.hyplayer.foudation

import android.content.AsyncQueryHandler
import android.database.Cursor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

class FileVideoManager private constructor() {
    /**
     * Replaced with a new list rather than mutated when an ALL_VIDEO result arrives, so a
     * reference kept from earlier goes stale.
     */
    var allVideoList = arrayListOf<VideoItem>()
    /**
     * Set only when a completion carries the CAMERA_VIDEO token; queryAllVideo sends ALL_VIDEO.
     */
    var cameraVideoList = arrayListOf<VideoItem>()

    /**
     * Called in registration order. Duplicates are kept, so adding the same listener twice
     * notifies it twice, and each remove call drops a single entry.
     */
    private val mListenerList = ArrayList<QueryCompleteListener>()

    /**
     * The lazy value is computed once, so if the application context is null on first access the
     * handler stays null and queryAllVideo does nothing.
     */
    val mQueryHandler: AsyncQueryHandler? by lazy {
        AppInstance.applicationContext?.let {
            object : AsyncQueryHandler(it.contentResolver) {
                /**
                 * AsyncQueryHandler delivers this on the thread that created it, which must have a
                 * Looper. Listeners are therefore called on the thread that first touched
                 * mQueryHandler.
                 */
                override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
                    super.onQueryComplete(token, cookie, cursor)
                    loadFromCursor(token, cookie, cursor)
                }
            }
        }
    }

    companion object {
        const val ALL_VIDEO = 0
        const val CAMERA_VIDEO = 1

        /**
         * Lazy initialization is synchronized by default, so every caller shares one manager and
         * one listener list.
         */
        val instance: FileVideoManager by lazy {
            FileVideoManager()
        }
    }

    fun addQueryCompleteListener(listener: QueryCompleteListener) {
        mListenerList.add(listener)
    }

    fun removeQueryCompleteListener(listener: QueryCompleteListener) {
        mListenerList.remove(listener)
    }

    /**
     * The null projection requests all columns. The newest-first order is lost because
     * loadFromCursor re-sorts by name.
     */
    fun queryAllVideo() {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        mQueryHandler?.startQuery(
            ALL_VIDEO,
            null,
            uri,
            null,
            null,
            null,
            MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        )
    }

    /**
     * Each call replaces the list for its token and notifies listeners, even when the result is
     * empty. A null or empty cursor still produces an empty list and a notification. The cookie is
     * not read.
     */
    fun loadFromCursor(token: Int, cookie: Any?, cursor: Cursor?) {
        val list = arrayListOf<VideoItem>()
        val nameIndex: Int
        val dataIndex: Int
        val modifyIndex: Int
        val durationIndex: Int
        val sizeIndex: Int
        val mimeIndex: Int
        if (cursor != null) {
            // On an empty cursor moveToFirst is false, so the column lookups and the loop are
            // skipped.
            if (cursor.moveToFirst()) {
                nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                modifyIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
                mimeIndex = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
                do {
                    // Text columns stay null when missing, while the numeric columns below fall
                    // back to 0. For example, a row with a null DURATION yields duration 0.
                    val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                    val path = if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex)
                    val modifyTime =
                        if (cursor.isNull(modifyIndex)) null else cursor.getLong(modifyIndex)
                    val duration =
                        if (cursor.isNull(durationIndex)) null else cursor.getLong(durationIndex)
                    val size = if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)
                    val mimeType = if (cursor.isNull(mimeIndex)) null else cursor.getString(mimeIndex)
                    var videoItem = VideoItem()
                    videoItem.name = name
                    videoItem.modifyTime = modifyTime ?: 0L
                    videoItem.duration = duration ?: 0L
                    videoItem.size = size ?: 0L
                    videoItem.mimeType = mimeType
                    videoItem.path = path
                    list.add(videoItem)
                } while (cursor.moveToNext())
            }

            // The query handler passes ownership of the cursor to the callback, so it is closed
            // here after reading.
            cursor.close()
        }

        // sortBy is stable and case-sensitive, with null names first. For example, [null, "B.mp4",
        // "a.mp4"] sorts in that exact order.
        if (list.size > 1) {
            list.sortBy { it.name }
        }
        // A token other than the two constants still builds the list and notifies listeners, but
        // the list is stored nowhere.
        if (token == ALL_VIDEO) {
            allVideoList = list
        } else if (token == CAMERA_VIDEO) {
            cameraVideoList = list
        }
        for (listener in mListenerList) {
            listener.onQueryComplete(token)
        }
    }

    /**
     * Returns an empty list for a missing path, a plain file or an unreadable directory; dot-files
     * are always skipped. Names and the filter are both lowercased, so the filter ignores case:
     * "mp4" and "MP4" both match "A.MP4".
     */
    fun getFilelist(dirPath: String, strFilter: String? = null): ArrayList<FileItem> {
        val list = arrayListOf<FileItem>()

        val dir = File(dirPath)
        if (!dir.exists()) {
            return list
        }

        if (!dir.isDirectory) {
            return list
        }

        // listFiles returns null on an I/O or permission error, and that case also yields the
        // empty list.
        val fs = dir.listFiles() ?: return list

        for (f in fs) {
            if (f.name.startsWith("."))
                continue
            if (null != strFilter) {
                val s = f.name.lowercase()
                if (!s.contains(strFilter.lowercase()))
                    continue
            }
            var item = FileItem()
            item.name = f.name
            item.path = f.path
            // Converts milliseconds to seconds to match the media store's DATE_MODIFIED unit. For
            // example, 1_700_000_123_456 ms becomes 1_700_000_123.
            item.modifyTime = f.lastModified() / 1000
            item.size = f.length()
            item.isDirectory = f.isDirectory
            if (!item.isDirectory) {
                item.name?.let {
                    // With no dot, lastIndexOf gives -1, so the whole name is used as the
                    // extension ("README" → "README"). With several dots only the last part counts
                    // ("a.tar.gz" → "gz").
                    val extension = it.substring(it.lastIndexOf(".") + 1)
                    item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                }
            }
            list.add(item)
        }

        if (list.size > 1) {
            // Same stable, case-sensitive name order as the media-store lists.
            list.sortBy { it.name }
        }
        return list
    }
}
