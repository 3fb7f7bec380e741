/*
 * Saves a crash's stack trace as a JSON file and later reads such files back for a handler.
 * handleError renders the throwable to text. saveError then writes it, with the time, a
 * main-thread flag, the name and the version, into a new file in the given directory.
 * handleLocalErrorLogs walks that directory recursively and builds an ErrorLog for each file; its
 * init parses the JSON and fails on missing or empty fields.
 */
package com.pellaren.app.commonkt.log

import android.os.Looper

import com.pellaren.app.commonkt.foudation.getNonEmptyString
import com.pellaren.app.commonkt.io.FileUtils

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale

import org.json.JSONObject

/**
 * error-log
 *
 * @param[file] log文件，其name为log文件名。
 */
class ErrorLog(val file: File) {

    companion object {

        /**
         *### 处理本地日志
         * 逐个读取目录下的错误日志文件，无法解析的文件会被跳过。
         */
        fun handleLocalErrorLogs(dir: File, handler: ErrorLogHandler) {
            if (!FileUtils.directoryExists(dir)) {
                return
            }
            val errorLogs = FileUtils.listNormalFilesInDir(dir)
            if (errorLogs.isEmpty()) {
                return
            }
            for (file in errorLogs) {
                // A failure for one file, in parsing or in the handler, is swallowed so the
                // remaining files are still handled.
                runCatching {
                    handler.handleErrorLog(ErrorLog(file))
                }
            }
        }

        /**
         *### 保存异常信息
         */
        fun handleError(
                thread: Thread,
                throwable: Throwable,
                name: String,
                version: String,
                rootDir: File,
        ) {
            runCatching {
                val writer = StringWriter()
                throwable.printStackTrace(PrintWriter(writer))
                val stackTrace: String = writer.toString()
                saveError(thread, stackTrace, name, version, rootDir)
            }
        }

        private fun saveError(
                thread: Thread,
                errorMessage: String,
                name: String,
                version: String,
                dir: File,
        ) {
            runCatching {
                val now = System.currentTimeMillis()
                val jsonObject = JSONObject()
                jsonObject.put("time", now)
                // Compares the crashed thread, not the calling one, with the main looper's thread.
                jsonObject.put("is-on-main", thread.id == Looper.getMainLooper().thread.id)
                jsonObject.put("error-message", errorMessage)
                jsonObject.put("name", name)
                jsonObject.put("version", version)
                // The name uses the current thread's id, which can differ from the crashed
                // thread's. Two saves in the same millisecond on one thread share a name, and the
                // later one replaces the file.
                val fileName: String = String.format(
                        Locale.getDefault(),
                        "%d_%d.json", now, Thread.currentThread().id
                )
                val file = File(dir, fileName)
                val data: ByteArray = jsonObject.toString().toByteArray(Charsets.UTF_8)
                FileUtils.writeToFile(file, data, false)
            }
        }

    }

    val error: String
    val name: String
    val version: String

    init {
        // Throws if the content is not a JSON object, so construction fails and
        // handleLocalErrorLogs skips the file; time and is-on-main are not read back.
        val json: JSONObject = JSONObject(FileUtils.readFileStringContent(file))
        this.error = json.getNonEmptyString("error-message")
        this.name = json.getNonEmptyString("name")
        this.version = json.getNonEmptyString("version")
    }

    interface ErrorLogHandler {

        fun handleErrorLog(errorLog: ErrorLog)

    }

}
