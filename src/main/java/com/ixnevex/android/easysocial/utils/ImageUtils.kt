/*
 * Fetches remote images into the cache directory and turns bitmaps or image files into JPEG byte
 * arrays. downloadImageFile feeds HttpEngine's download stream into EasyUtils.createCacheFile.
 * compressThumbnail decodes a file at a power-of-two reduced size chosen by calculateInSampleSize,
 * paints it onto white and lowers JPEG quality until the bytes fit a size limit.
 */
package com.ixnevex.android.easysocial.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.jvm.JvmStatic

object ImageUtils {

    /**
     * 下载网络图片到缓存目录
     */
    @JvmStatic
    fun downloadImageFile(context: Context, imageUrl: String): File? {
        // A failed download or cache write returns null.
        val inputStream = HttpEngine.instance.downloadImage(imageUrl) ?: return null
        val file = EasyUtils.createCacheFile(context.applicationContext, inputStream) ?: return null
        return File(file)
    }
    /**
     * Bitmap转byte[]
     */
    @JvmStatic
    fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean, quality: Int = 85): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        // Recycling comes after compress because the bytes are already in output by then, and a
        // recycled bitmap can no longer be compressed.
        if (needRecycle) {
            bitmap.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 压缩图片作为缩略图
     */
    @JvmStatic
    fun compressThumbnail(file: File, reqWidth: Int = 150, reqHeight: Int = 150, limitSize: Long = 32 * 1000): ByteArray? {
        // 获取图片大小
        val options = BitmapFactory.Options()
        // A bounds-only decode sets outWidth and outHeight without allocating pixels; for an
        // unreadable file they are -1, the sample size stays 1 and the real decode below returns
        // null.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        // 计算缩放比例（2的倍数有利于运算）
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        //开始真正的压缩图片
        options.inJustDecodeBounds = false
        var result = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
        // 给背景填充为白色(有透明信道的PNG图片压缩成JPEG,必须加这一步,否则透明背景被解析为黑色背景)
        result = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).apply {
                drawColor(Color.parseColor("#FFFFFF"))
                drawBitmap(result, 0f, 0f, Paint())
            }
        }
        //二次质量压缩
        var quality = 85
        val output = ByteArrayOutputStream()
        result.compress(Bitmap.CompressFormat.JPEG, 85, output)
        // Each pass lowers quality by 5 from 85 (80, 75, …) until the bytes are at most limitSize,
        // 32000 by default, and the loop also ends once quality falls to 5.
        while (output.toByteArray().size > limitSize) {
            output.reset()
            quality -= 5
            if (quality <= 5) {
                break
            }
            result.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        var bitmapBytes = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmapBytes
    }

    /**
     * 计算压缩参数
     */
    private fun calculateInSampleSize(originalWidth: Int, originalHeight: Int, reqWidth: Int, reqHeight: Int): Int {
        // Worked example: a 1000x600 image with a 150x150 request doubles the factor through 1, 2,
        // 4 and 8, stopping at 8 where 125x75 fits; an image already within the request keeps 1.
        var inSampleSize = 1
        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            while (originalHeight / inSampleSize > reqHeight || originalWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
