/*
 * Helpers for the share code: running a block on the main thread, making single-thread executors,
 * writing share data to temp files under the cache directory and deleting them, and saving an
 * image to the gallery.
 */
package com.ixnevex.android.easysocial.utils

import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.ixnevex.android.easysocial.pojo.Image
import java.io.File
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object EasyUtils {
    /**
     * 分享用的临时文件目录, 与 xml/provider_path 的 cache-path 一致
     */
    private const val CACHE_DIR = "easy_social"

    /**
     * The Handler is created on first use and bound to the main looper, so blocks given to postUI
     * run on the UI thread whichever thread posts them.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun postUI(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun newSingleThreadExecutor(): ExecutorService = Executors.newSingleThreadExecutor()

    private fun newCacheFile(context: Context): File {
        val dir = File(context.cacheDir, CACHE_DIR)
        // mkdirs returns false when the directory already exists, and its result is ignored. A
        // random UUID name keeps concurrent shares from writing the same file.
        dir.mkdirs()
        return File(dir, UUID.randomUUID().toString())
    }

    /**
     * 写入临时文件, 失败返回null
     */
    @JvmStatic
    fun createCacheFile(context: Context, data: ByteArray): String? {
        val file = newCacheFile(context)
        // The path is returned only if writeFrom reports success; otherwise the result is null.
        return if (file.writeFrom(data)) file.absolutePath else null
    }

    @JvmStatic
    fun createCacheFile(context: Context, inputStream: InputStream): String? {
        val file = newCacheFile(context)
        return if (file.writeFrom(inputStream)) file.absolutePath else null
    }

    /**
     * 删除分享产生的临时文件
     */
    @JvmStatic
    fun deleteCache(context: Context) {
        // Removes the directory and every file in it; the next createCacheFile makes the directory
        // again through mkdirs.
        File(context.cacheDir, CACHE_DIR).deleteRecursively()
    }

    /**
     * 把图片写入系统相册
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, image: Image, fileName: String?) {
        val values = ContentValues().apply {
            // Without a file name, the current time in milliseconds names the file, e.g.
            // 1700000000000.jpg.
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName ?: "${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        // If insert returns null, the method ends without writing or reporting anything.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { out ->
            val bitmap = image.bitmap
            // The first source that is set wins, in this order: bitmap, bytes, file, uri. With
            // none set, the gallery entry stays empty. The bitmap is read once into a local so the
            // null check holds for the write.
            when {
                bitmap != null -> out.write(ImageUtils.bmpToByteArray(bitmap, image.needRecycle, image.quality))
                image.data != null -> out.write(image.data)
                image.file != null -> image.file!!.inputStream().use { it.copyTo(out) }
                image.uri != null -> resolver.openInputStream(image.uri!!)?.use { it.copyTo(out) }
            }
        }
    }
}
