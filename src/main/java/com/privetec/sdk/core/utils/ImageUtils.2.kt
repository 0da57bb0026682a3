package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.first

/**
 * Converts a [File] instance to a [Bitmap] instance synchronously.
 *
 * @return The corresponding [Bitmap] instance of the [File].
 */
fun File.toBitmap(): Bitmap? {
    return ImageUtils.toBitmap(this)
}

/**
 * Converts a local image file path string to a [Bitmap] instance asynchronously.
 *
 * @return The corresponding [Bitmap] instance of the local image file.
 */
suspend fun String.toBitmap(): Bitmap? {
    return ImageUtils.toBitmap(path = this)
}

/**
 * Converts a local image file path string to a [Bitmap] instance synchronously.
 *
 * @return The corresponding [Bitmap] instance of the local image file.
 */
fun String.toBitmapByLocal(): Bitmap? {
    return ImageUtils.toBitmapByLocal(path = this)
}

/**
 * Converts a [File] instance to a [Uri] instance.
 *
 * @return The corresponding [Uri] instance of the file.
 */
fun File.toUri(): Uri {
    // Yields a file-scheme URI, so Uri.toFile turns it back into the same path.
    return Uri.fromFile(this)
}

/**
 * Converts a string representation of a URI to a [Uri] instance.
 *
 * @return The corresponding [Uri] instance of the string.
 */
fun String.toUri(): Uri {
    return Uri.parse(this)
}

/**
 * Converts this [Uri] instance to a [File] instance.
 * Requires that the [Uri]'s scheme is `file`.
 *
 * @throws IllegalArgumentException if the scheme is not `file`.
 * @return The corresponding [File] instance.
 */
@Throws(IllegalArgumentException::class)
fun Uri.toFile(): File {
    // The scheme is checked before the path, so content or http URIs fail here with
    // IllegalArgumentException instead of being read as local paths.
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    // A file URI without a path also ends in IllegalArgumentException, through requireNotNull.
    return File(requireNotNull(path) { "Uri path is null: $this" })
}

/**
 * 将 [Bitmap] 对象转换为 [Uri] 对象。
 *
 * 该方法通过调用 [ImageUtils.toUri] 保存当前 [Bitmap] 图片，
 * 并返回对应的 [Uri] 引用。
 *
 * @param context 用于访问应用资源和文件系统的上下文对象
 * @param title 图片的标题，默认为当前系统时间的毫秒值（可选）
 * @return [Uri?] 保存后的图片引用
 */
fun Bitmap.toUri(context: Context, title: String = System.currentTimeMillis().toString()): Uri? {
    return ImageUtils.toUri(
        context = context,
        bitmap = this,
        title = title
    )
}

/**
 * 对 Activity 进行截图并返回 [Bitmap] 对象。
 *
 * 该方法是一个挂起函数，通过调用 [ImageUtils.screenshot] 对当前 Activity 进行截图，
 * 并使用 [first] 获取截图结果。
 *
 * @receiver Activity 截图对象
 * @return [Bitmap?] 截图结果
 */
suspend fun Activity.screenshot(): Bitmap? {
    // Suspends until the screenshot flow emits, keeps that single result and stops collecting. An
    // empty flow makes first throw NoSuchElementException.
    return ImageUtils.screenshot(activity = this).first()
}
