/*
 * Creates directories, writes and reads whole files, and lists directory contents on top of
 * java.io.File. Writes first create missing parent directories through makeParent and mkdirs.
 * Reads first check that a readable regular file exists, and each failure becomes an IOException.
 * Streams opened here are closed through IOUtils.safeClose in finally blocks, and reading copies
 * the stream with IOUtils.readInputStream. listNormalFilesInDir builds on listFilesInDir: it
 * splits each level into files and subdirectories, then descends into the subdirectories.
 */
package com.pellaren.app.commonkt.io

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.TreeSet

/**
 *### **`FileUtils`**
 */
object FileUtils {

    //region 目录

    /**
     *### **递归性**
     * 底层默认递归创建
     */
    @Throws(IOException::class)
    fun mkdirs(dir: File) {
        // Also throws when a regular file already occupies the path, because that path is not a
        // directory and mkdirs then fails.
        if (!directoryExists(dir) && !dir.mkdirs()) {
            throw IOException("mkdirs failed for $dir")
        }
    }

    /**
     * 创建上级目录
     */
    @Throws(IOException::class)
    fun makeParent(file: File) {
        // A bare relative name such as "a.txt" has no parent, so nothing is created.
        val parentDir = file.parentFile ?: return
        mkdirs(parentDir)
    }

    /**
     * 目录是否存在
     */
    @JvmStatic
    fun directoryExists(file: File) = file.exists() && file.isDirectory

    //endregion

    //region 文件

    /**
     * 文件是否存在
     */
    fun normalFileExists(file: File) = file.exists() && file.isFile

    @JvmStatic
    @Throws(IOException::class)
    fun writeToFile(file: File, data: ByteArray, append: Boolean) {
        makeParent(file)
        var outputStream: FileOutputStream? = null
        try {
            // With append false an existing file is truncated, and the stream is still closed when
            // write throws.
            outputStream = FileOutputStream(file, append)
            outputStream.write(data)
        } finally {
            IOUtils.safeClose(outputStream)
        }
    }

    /**
     * 读取文件内容为byte[]
     * 文件不存在的话throw IOException
     * 文件不可读的话throw IOException
     */
    @Throws(IOException::class)
    fun readFileContent(file: File): ByteArray {
        if (!normalFileExists(file)) {
            throw IOException("$file not exists")
        }
        if (!file.canRead()) {
            throw IOException("$file not readable")
        }

        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            return IOUtils.readInputStream(inputStream)
        } finally {
            IOUtils.safeClose(inputStream)
        }
    }

    /**
     * 读取文件内容为UTF-8编码的字符串
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readFileStringContent(file: File): String {
        val content = readFileContent(file)
        return String(content, Charset.forName("utf-8"))
    }

    //endregion

    //region 遍历子文件

    /**
     * 获取指定目录的子文件
     */
    fun listFilesInDir(
            dir: File,
            outNormalFiles: MutableCollection<File>?,
            outSubDirs: MutableCollection<File>?
    ) {
        if (!directoryExists(dir) || (outNormalFiles == null && outSubDirs == null)) {
            return
        }

        val fileList: Array<File>? = dir.listFiles()

        // listFiles returns null when the directory cannot be read, which is treated like an empty
        // directory.
        if (fileList.isNullOrEmpty()) {
            return
        }

        for (file in fileList) {
            if (file.isDirectory) {
                outSubDirs?.add(file)
            } else {
                // Anything that is not a directory lands here, not only regular files.
                outNormalFiles?.add(file)
            }
        }
    }

    @JvmStatic
    fun listNormalFilesInDir(dir: File): Collection<File> {
        if (!directoryExists(dir)) {
            return LinkedList()
        }

        // TreeSet orders results by path and drops duplicates, e.g. dir/b and dir/a/x come back as
        // dir/a/x, dir/b.
        val subFileSet: MutableSet<File> = TreeSet()
        val subDirSet: MutableSet<File> = TreeSet()

        listFilesInDir(dir, subFileSet, subDirSet)

        for (subDir in subDirSet) {
            subFileSet.addAll(listNormalFilesInDir(subDir))
        }

        return subFileSet
    }

    //endregion
}
