/*
 * Provides stateless file helpers for an Android app: existence and validity checks, directory
 * creation, reading text from files, streams and assets, writing strings, bytes or streams to
 * files, copying, and recursive deletion. Reading and writing go through Okio sources and sinks,
 * and the stream-to-file copies share the private okioWriteAll. Every write that proceeds first
 * passes validCanWrite, which creates a missing target file. Most failures are logged or printed
 * and turned into an empty string, an empty Properties or a silent return rather than thrown. The
 * stream-copy methods and copyAssetsFile can still throw while opening their source or sink.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.text.TextUtils
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

/**
 * 文件操作工具类
 */
object FileUtils {
    /**
     * Prefix passed to every LogUtils.d call in this object.
     */
    private const val TAG = "FileUtils# "

    /**
     * 检查路径是否存在
     *
     * @param path 文件路径
     * @return 路径是否存在
     */
    fun isExists(path: String): Boolean {
        // An empty path short-circuits to false before any File is built.
        return if (TextUtils.isEmpty(path)) {
            false
        } else File(path).exists()
    }

    /**
     * 检查是否是可用的文件
     *
     * @param path 文件路径
     * @return 文件是存在的、非空文件，则为 true；否则为 false
     */
    fun isFileValid(path: String): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            isFileValid(File(path))
        }
    }

    /**
     * 检查是否是可用的文件
     *
     * @param file 文件
     * @return 文件是存在的、非空文件，则为 true；否则为 false
     */
    fun isFileValid(file: File): Boolean {
        // Zero-length files fail this check, so readFile returns "" and copyFile(File, File) skips
        // an empty source; a directory also fails because isFile is false.
        return file.exists() && file.isFile
                && file.length() > 0 && file.canRead()
    }

    /**
     * 检查文件是否可写
     *
     * @param file 文件
     * @return true: 可写；false: 不可写
     */
    private fun validCanWrite(file: File): Boolean {
        // A missing target is created here, and if createNewFile succeeds the method returns true
        // without checking canWrite. If it throws, flow falls through to the isFile check, which
        // is false for a file that still does not exist, so the result is false. If it returns
        // false because the file appeared in the meantime, the normal isFile and canWrite check
        // runs.
        if (!file.exists()) {
            try {
                return file.createNewFile()
            } catch (e: IOException) {
                printStackTrace { e }
            } catch (e: Exception) {
                printStackTrace { e }
            }
        }
        // An existing directory at the path is rejected, so a directory path never gets a sink
        // opened on it.
        return if (!file.isFile) {
            false
        } else file.canWrite()
    }

    /**
     * 创建文件夹
     *
     * @param path 文件夹路径
     * @return true: 创建成功；false: 创建失败
     */
    fun mkdirs(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            LogUtils.d({ TAG }, { LOG_STRING_EMPTY })
            return false
        }
        return mkdirs(File(path))
    }

    /**
     * 创建文件夹
     *
     * @param path   文件夹
     * @param delete 路径已被非文件夹占用时是否删除并重新创建
     * @return true: 创建成功；false: 创建失败
     */
    fun mkdirs(path: File, delete: Boolean = false): Boolean {
        // An existing directory counts as success, so repeated calls are harmless.
        if (path.isDirectory) {
            return true
        }
        // Example: if path names an existing regular file, delete=false returns false, while
        // delete=true removes the file and creates a directory in its place, returning false if
        // the removal fails. Directories never reach this branch, so delete never targets a
        // non-empty directory.
        return if (!path.exists()) {
            path.mkdirs()
        } else if (delete) {
            if (path.delete()) {
                path.mkdirs()
            } else false
        } else false
    }

    /**
     * 读取文件
     *
     * @param file 文件
     * @return 文件内容
     */
    fun readFile(file: File): String {
        // Missing, empty, unreadable or directory targets all yield "", the same as a read
        // failure, so callers cannot tell an empty result from an error.
        if (!isFileValid(file)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID })
            return ""
        }
        var result = ""
        try {
            // readUtf8 loads the whole file into one string in memory.
            val buffer = file.source().buffer()
            result = buffer.readUtf8()
            close(buffer)
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return result
    }

    /**
     * 读取输入流
     *
     * @param inputStream 输入流
     * @return 文件内容
     */
    fun readFile(inputStream: InputStream): String {
        // Closing the buffered source on success also closes the caller's InputStream.
        var result = ""
        try {
            val buffer = inputStream.source().buffer()
            result = buffer.readUtf8()
            close(buffer)
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return result
    }

    /**
     * 从 assets 读取文件
     *
     * @param context       上下文
     * @param assetFileName asset 文件名
     * @return 文件内容
     */
    fun readFileFromAssets(context: Context, assetFileName: String): String {
        if (!checkNotNull(context, true)) {
            LogUtils.d({ TAG }, { LOG_CONTEXT_NULL })
            return ""
        }
        if (TextUtils.isEmpty(assetFileName)) {
            LogUtils.d({ TAG }, { LOG_STRING_EMPTY })
            return ""
        }
        var result = ""
        try {
            // The asset stream is closed only through the buffered source that wraps it.
            val stream = context.assets.open(assetFileName)
            val buffer = stream.source().buffer()
            result = buffer.readUtf8()
            close(buffer)
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return result
    }

    /**
     * 从 assets 读取 JSON 文本，读取失败时返回空字符串
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String {
        return try {
            // Unlike readFileFromAssets, this method does no context or name checks.
            // bufferedReader decodes as UTF-8, and use closes the reader, and with it the asset
            // stream, even when readText throws.
            context.assets.open(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * 从 assets 读取配置文件
     *
     * @param context       上下文
     * @param assetFileName asset 文件名
     * @return Properties 对象，如果读取失败则返回空的 Properties
     */
    fun readPropertiesFromAssets(context: Context, assetFileName: String): Properties {
        if (!checkNotNull(context, true)) {
            LogUtils.d({ TAG }, { LOG_CONTEXT_NULL })
            return Properties()
        }
        if (TextUtils.isEmpty(assetFileName)) {
            LogUtils.d({ TAG }, { "Asset file name can't be null " })
            return Properties()
        }
        val properties = Properties()
        try {
            // Properties.load reads the stream as ISO 8859-1 with escape sequences, and use closes
            // the asset stream whether or not loading fails.
            context.assets.open(assetFileName).use { properties.load(it) }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return properties
    }

    /**
     * 写入内容到文件
     *
     * @param content 文件内容
     * @param destPath 写入的目标文件路径
     * @param append  写入内容是否追加到文件末尾
     */
    fun writeFile(content: String, destPath: String, append: Boolean = false) {
        if (TextUtils.isEmpty(destPath)) {
            LogUtils.d({ TAG }, { LOG_STRING_EMPTY })
            return
        }
        writeFile(content, File(destPath), append)
    }

    /**
     * 写入内容到文件
     *
     * @param content 文件内容
     * @param destFile 写入的目标文件
     * @param append  写入内容是否追加到文件末尾
     */
    fun writeFile(content: String, destFile: File, append: Boolean = false) {
        // Empty content returns before validCanWrite, so no target file is created and an existing
        // file is not truncated, even when append is false.
        if (TextUtils.isEmpty(content)) {
            LogUtils.d({ TAG }, { LOG_STRING_EMPTY })
            return
        }
        if (!validCanWrite(destFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID_OR_WRITE })
            return
        }
        try {
            // With append false the sink truncates the file first. use closes the sink, which
            // flushes the buffered UTF-8 bytes to disk.
            destFile.sink(append).buffer().use { buffer ->
                buffer.writeUtf8(content)
            }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * 写入输入流到文件
     *
     * @param inputStream 输入流
     * @param destFile     写入的目标文件
     */
    @Throws(FileNotFoundException::class)
    fun writeFile(
        inputStream: InputStream,
        destFile: File,
        append: Boolean = false
    ) {
        // The source and sink are opened below, outside okioWriteAll's try, so a
        // FileNotFoundException from opening the destination reaches the caller as declared.
        if (!validCanWrite(destFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID_OR_WRITE })
            return
        }
        okioWriteAll(
            inputStream.source().buffer(),
            destFile.sink(append).buffer()
        )
    }

    /**
     * 写入字节数组到文件
     *
     * @param bytes     字节数组
     * @param destFile  目标文件
     * @param append    写入内容是否追加到文件末尾
     */
    fun writeFile(bytes: ByteArray, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID_OR_WRITE })
            return
        }
        try {
            // write only buffers the array; the bytes reach the file when close flushes the sink.
            val buffer = destFile.sink(append).buffer()
            buffer.write(bytes)
            close(buffer)
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * 复制 asset 文件到文件系统
     *
     * @param context       上下文
     * @param assetFileName asset 文件名
     * @param destFile     目标文件
     */
    @Throws(IOException::class)
    fun copyAssetsFile(context: Context, assetFileName: String, destFile: File) {
        if (TextUtils.isEmpty(assetFileName)) {
            LogUtils.d({ TAG }, { LOG_STRING_EMPTY })
            return
        }
        if (!validCanWrite(destFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID_OR_WRITE })
            return
        }
        // assets.open is outside any try, so a missing asset throws IOException to the caller
        // after validCanWrite has already created an empty destFile.
        copyFile(context.assets.open(assetFileName), destFile)
    }

    /**
     * 复制文件
     *
     * @param srcFile 源文件
     * @param destFile 目标文件
     */
    @Throws(FileNotFoundException::class)
    fun copyFile(srcFile: File, destFile: File) {
        if (!isFileValid(srcFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID })
            return
        }
        if (!validCanWrite(destFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID_OR_WRITE })
            return
        }
        // sink() without append always overwrites the destination, unlike the stream overload,
        // which takes an append flag.
        okioWriteAll(
            srcFile.source().buffer(),
            destFile.sink().buffer()
        )
    }

    /**
     * 复制输入流
     *
     * @param inputStream 输入流
     * @param destFile     目标文件
     */
    @Throws(FileNotFoundException::class)
    fun copyFile(
        inputStream: InputStream,
        destFile: File,
        append: Boolean = false
    ) {
        // Behaves the same as the InputStream overload of writeFile.
        if (!validCanWrite(destFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID_OR_WRITE })
            return
        }
        okioWriteAll(
            inputStream.source().buffer(),
            destFile.sink(append).buffer()
        )
    }

    /**
     * 删除文件或文件夹
     *
     * @param path 文件或文件夹路径
     */
    fun deleteFileOrDir(path: String) {
        if (TextUtils.isEmpty(path)) {
            LogUtils.d({ TAG }, { LOG_STRING_EMPTY })
            return
        }
        deleteFileOrDir(File(path))
    }

    /**
     * 删除文件或文件夹
     *
     * @param file 文件或文件夹
     */
    fun deleteFileOrDir(file: File) {
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, so no children are removed and the final delete fails if
        // the directory is not empty. Every delete result is ignored.
        if (file.exists()) {
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    deleteFileOrDir(it)
                }
            }
            file.delete()
        }
    }

    /**
     * 关闭对象
     *
     * @param closeable 可关闭对象
     */
    @Deprecated("请使用 okio 实现一个数据流操作方法")
    fun close(closeable: Closeable?) {
        // A null argument does nothing.
        if (closeable == null) {
            return
        }
        try {
            // Exception is caught before Throwable, so the second clause handles only Errors and
            // other non-Exception throwables. The finally block then calls close a second time and
            // ignores anything it throws.
            closeable.close()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Throwable) {
            printStackTrace { e }
        } finally {
            try {
                closeable.close()
            } catch (e: Exception) {
                // 再次关闭失败时忽略
            }
        }
    }

    /**
     * This overload and the BufferedSink one are more specific than Closeable, so calls with Okio
     * buffers, as in readFile and okioWriteAll, resolve to them rather than to the deprecated
     * version.
     */
    fun close(closeable: BufferedSource?) {
        if (closeable == null) {
            return
        }
        try {
            closeable.close()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Throwable) {
            printStackTrace { e }
        } finally {
            try {
                closeable.close()
            } catch (e: Exception) {
                // 再次关闭失败时忽略
            }
        }
    }

    /**
     * Same flow for sinks; closing a BufferedSink flushes pending bytes before closing the
     * underlying sink.
     */
    fun close(closeable: BufferedSink?) {
        if (closeable == null) {
            return
        }
        try {
            closeable.close()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Throwable) {
            printStackTrace { e }
        } finally {
            try {
                closeable.close()
            } catch (e: Exception) {
                // 再次关闭失败时忽略
            }
        }
    }

    /**
     * 使用 okio 库将 BufferedSource 中的数据写入到 BufferedSink 中
     */
    private fun okioWriteAll(source: BufferedSource, sink: BufferedSink) {
        // writeAll copies until the source is exhausted. The nested use blocks close both streams
        // even if an exception escapes the catches. Copy errors are printed, not rethrown, so copy
        // callers see only failures from opening the streams.
        source.use {
            sink.use {
                try {
                    sink.writeAll(source)
                    close(source)
                    close(sink)
                } catch (e: IOException) {
                    printStackTrace { e }
                } catch (e: Exception) {
                    printStackTrace { e }
                }
            }
        }

    }

}
