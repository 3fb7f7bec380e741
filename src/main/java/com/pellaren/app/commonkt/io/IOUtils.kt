/*
 * Reads streams in fixed chunks and hands each chunk to a Callback; copyStream and the byte-array
 * reader are built on that loop. Neither function closes the input or output stream it is given,
 * which stays with the caller.
 */
package com.pellaren.app.commonkt.io

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 *### **`IOUtils`**
 */
object IOUtils {

    /**
     * 安全关闭，忽略关闭时的IOException
     */
    fun safeClose(closeable: Closeable?) {
        if (closeable == null) {
            return
        }
        // Only IOException is swallowed; other exceptions from close still propagate.
        try {
            closeable.close()
        } catch (e: IOException) {
        }
    }

    @Throws(IOException::class)
    fun readInputStream(inputStream: InputStream?): ByteArray {
        if (inputStream == null) {
            return ByteArray(0)
        }
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
            copyStream(inputStream, byteArrayOutputStream)
            return byteArrayOutputStream.toByteArray()
        } finally {
            safeClose(byteArrayOutputStream)
        }
    }

    /**
     * 读取流内容
     */
    @Throws(IOException::class)
    fun readInputStream(inputStream: InputStream?, callback: Callback) {
        if (inputStream == null) {
            return
        }
        val buffer = ByteArray(1024)
        var total: Long = 0
        var length: Int
        callback.start()
        // The buffer is reused across calls, so a callback must copy any bytes it keeps. With 2500
        // bytes and full reads, process sees lengths 1024, 1024, 452 with totals 1024, 2048, 2500.
        while (inputStream.read(buffer, 0, buffer.size).also { length = it } != -1) {
            if (length == 0) {
                continue
            }
            total += length.toLong()
            callback.process(buffer, length, total)
        }
        // Reached only at end of stream; if read or process throws, finish is not called.
        callback.finish(total)
    }

    @Throws(IOException::class)
    fun copyStream(
        inputStream: InputStream?,
        outputStream: OutputStream,
        callback: Callback? = null,
    ) {
        readInputStream(inputStream, object : Callback {

            override fun start() {
                callback?.start()
            }

            override fun process(buffer: ByteArray, length: Int, total: Long) {
                // Each chunk is written before the caller's callback sees it, and the output is
                // not flushed here.
                outputStream.write(buffer, 0, length)
                callback?.process(buffer, length, total)
            }

            override fun finish(total: Long) {
                callback?.finish(total)
            }

        })
    }

    interface Callback {

        fun start()

        @Throws(IOException::class)
        fun process(buffer: ByteArray, length: Int, total: Long)

        fun finish(total: Long)

    }

}
