package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateUtils
import android.view.PixelCopy
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.isSuccess
import com.privetec.sdk.core.networking.service.ApiService
import java.io.File
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import okio.buffer
import okio.source

/**
 * 图片工具类
 */
object ImageUtils {
    private const val TAG = "ImageUtils# "
    /**
     * 根据本地路径获取
     * @param imagePath 图片本地路径
     */
    fun toBitmapByLocal(imagePath: String): Bitmap? {
        return toBitmap(File(imagePath))
    }


    /**
     * 根据文件获取
     * @param imageFile 图片文件
     */
    fun toBitmap(imageFile: File): Bitmap? {
        // An invalid file returns null without opening it.
        if (!FileUtils.isFileValid(imageFile)) {
            LogUtils.d({ TAG }, { LOG_FILE_NO_VALID })
            return null
        }
        var bitmap: Bitmap? = null
        try {
            val source = imageFile.source().buffer()
            bitmap = BitmapFactory.decodeStream(source.inputStream())
            FileUtils.close(source)
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return bitmap
    }


    /**
     * 获取网络图 bitmap
     * @param imageUrl 图片地址
     * @return Bitmap
     */
    suspend fun toBitmap(imageUrl: String): Bitmap? {
        val service = ApiClient.createService(ApiService::class.java)
        return try {
            val response = service.fetchImage(imageUrl)
            // A failed response returns null instead of trying to decode the error body.
            if (!response.isSuccess()) return null
            val body = response.body() ?: return null
            val bis = body.byteStream() ?: return null
            // The stream is closed after decoding, and an undecodable body yields null.
            bis.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            printStackTrace { e }
            LogUtils.e({ "image" }, { "Failed to fetch image: $imageUrl" })
            null
        }
    }

    /**
     * 截屏Activity
     */
    fun screenshot(activity: Activity, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Flow<Bitmap?> {
        return callbackFlow<Bitmap?> {
            if (!checkNotNull(activity)) {
                trySend(null)
            }
            val window = activity.window
            val rect = Rect(0, 0, window.decorView.width, window.decorView.height)
            // PixelCopy requires API 26, so older versions fall back to the drawing cache.
            if (PlatformUtils.is26OrHigher()) {
                val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), config)
                LogUtils.d({ TAG }, { "screenshot PixelCopy bitmap $bitmap" })
                // PixelCopy copies the window surface into the preallocated bitmap asynchronously,
                // and its callback runs on the main thread through this handler.
                PixelCopy.request(window, rect, bitmap, {
                    LogUtils.d({ TAG }, { "screenshot PixelCopy copyResult isSuccess ${it == PixelCopy.SUCCESS}" })
                    if (it == PixelCopy.SUCCESS) {
                        trySend(bitmap)
                    } else {
                        LogUtils.d({ TAG }, { "screenshot PixelCopy copyResult onFailure $it" })
                        trySend(null)
                    }
                }, Handler(Looper.getMainLooper()))
            } else {
                val bitmap = screenshot(activity)
                if (bitmap == null) {
                    trySend(null)
                } else {
                    trySend(bitmap)
                }
            }
            // awaitClose keeps the flow open until the collector cancels it, so the PixelCopy
            // callback can still deliver its result after the block body has finished.
            awaitClose {
                LogUtils.d({ TAG }, { "wait screenshot" })
                cancel("screenshot fail")
            }
        }
    }

    /**
     * 截屏
     */
    private fun screenshot(activity: Activity): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val decorView = activity.window.decorView
            decorView.isDrawingCacheEnabled = true
            decorView.buildDrawingCache()
            val drawingCache = decorView.drawingCache ?: return bitmap
            val outRect = Rect()
            decorView.getWindowVisibleDisplayFrame(outRect)
            val display = activity.windowManager.defaultDisplay
            bitmap = Bitmap.createBitmap(
                drawingCache,
                0,
                outRect.top,
                display.width,
                display.height - outRect.top
            )
            LogUtils.d({ TAG }, { "screenshot bitmap isNull ${bitmap == null}" })
            decorView.isDrawingCacheEnabled = false
            decorView.destroyDrawingCache()
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return bitmap
    }


    /**
     * 保存图片到相册
     * @param bitmap 图片
     * @param title 标题
     * @return 图片地址
     */
    fun toUri(context: Context, bitmap: Bitmap, title: String = System.currentTimeMillis().toString()): Uri? {
        val currentTimeMillis = System.currentTimeMillis()
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, INTENT_IMAGE_PNG)
        // MediaStore date columns are in seconds, so 5,500 ms is stored as 5.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000L)
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000L)
        if (PlatformUtils.is29OrHigher()) {
            // The entry expires one day (86,400,000 ms) after it was added.
            contentValues.put(
                MediaStore.Images.Media.DATE_EXPIRES,
                (currentTimeMillis + DateUtils.DAY_IN_MILLIS) / 1000L
            )
            // A pending item is hidden from other apps until the PNG has been fully written.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true)
            LogUtils.d({ TAG }, { "Version-Q" })
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        try {
            resolver.openOutputStream(uri!!).use { outputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    LogUtils.d({ TAG }, { "Failed to compress" })
                    throw IOException("Failed to compress")
                }
            }
            // The values are cleared first so that the update changes only IS_PENDING.
            contentValues.clear()
            if (PlatformUtils.is29OrHigher()) {
                // Clearing the pending flag is what makes the saved image visible in the gallery.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                resolver.update(uri, contentValues, null, null)
            }
        } catch (e: IOException) {
            // When writing fails, the inserted row is removed so no empty entry is left behind,
            // and no Uri is returned.
            resolver.delete(uri!!, null, null)
            printStackTrace { e }
            return null
        } catch (e: Exception) {
            uri?.let { resolver.delete(it, null, null) }
            printStackTrace { e }
            return null
        }
        return uri
    }


    /**
     * 清理bitmap
     */
    fun recycleBitmap(bitmap: Bitmap?) {
        // Recycling an already recycled bitmap is skipped.
        if (bitmap == null || bitmap.isRecycled) return
        try {
            bitmap.recycle()
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }
}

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
    return ImageUtils.toBitmap(imageUrl = this)
}

/**
 * Converts a local image file path string to a [Bitmap] instance synchronously.
 *
 * @return The corresponding [Bitmap] instance of the local image file.
 */
fun String.toBitmapByLocal(): Bitmap? {
    return ImageUtils.toBitmapByLocal(imagePath = this)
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
