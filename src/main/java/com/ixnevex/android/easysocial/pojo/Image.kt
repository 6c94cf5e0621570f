/*
 * Holds one image source for sharing and can only be built through the obtain factories, since the
 * constructor is private. Each factory sets exactly one of file, uri, data or bitmap and leaves
 * the others null, so a consumer must check which one is non-null. needRecycle and quality change
 * only in the Bitmap factory and otherwise keep their defaults of true and 85.
 */
package com.ixnevex.android.easysocial.pojo

import android.graphics.Bitmap
import android.net.Uri

import java.io.File

/**
 * 图片
 *
 * 可从本地文件，Uri，字节数组，Bitmap中得到
 */
class Image private constructor() {
    /**
     * 本地文件
     */
    var file: File? = null
        /**
         * The setters are private, so these fields change only inside the factories below.
         */
        private set

    /**
     * 分享文件
     */
    var uri: Uri? = null
        private set

    /**
     * 分享字节数组
     */
    var data: ByteArray? = null
        private set

    /**
     * 分享Bitmap
     */
    var bitmap: Bitmap? = null
        private set
    /**
     * Bitmap使用完成后是否需要回收
     */
    var needRecycle: Boolean = true
        private set
    /**
     * Bitmap压缩品质
     */
    var quality: Int = 85
        private set

    companion object {
        /**
         * 分享本地文件
         *
         * @param path 文件路径
         */
        @JvmStatic
        fun obtain(path: String): Image {
            // The path is wrapped in a File without checking that it exists.
            return obtain(File(path))
        }

        /**
         * 分享本地文件
         *
         * @param file 文件
         */
        @JvmStatic
        fun obtain(file: File): Image {
            val image = Image()
            image.file = file
            return image
        }

        /**
         * 分享文件
         *
         * @param uri 文件Uri
         */
        @JvmStatic
        fun obtain(uri: Uri): Image {
            val image = Image()
            image.uri = uri
            return image
        }

        /**
         * 分享字节数组
         *
         * @param data 字节数组
         */
        @JvmStatic
        fun obtain(data: ByteArray): Image {
            val image = Image()
            image.data = data
            return image
        }

        /**
         * 分享Bitmap
         *
         * @param bitmap Bitmap
         * @param needRecycle Bitmap使用完成后是否需要回收
         * @param quality Bitmap压缩品质
         */
        @JvmStatic
        fun obtain(bitmap: Bitmap, needRecycle: Boolean = true, quality: Int = 85): Image {
            // Java callers see only the full three-argument overload, because without
            // @JvmOverloads the default parameters are not exposed to Java.
            val image = Image()
            image.bitmap = bitmap
            image.needRecycle = needRecycle
            image.quality = quality
            return image
        }
    }
}
