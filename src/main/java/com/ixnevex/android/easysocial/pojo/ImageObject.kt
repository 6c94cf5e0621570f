package com.ixnevex.android.easysocial.pojo

/**
 * 分享图片对象
 *
 */
sealed class ImageObject {
    /**
     * 分享本地图片
     *
     * @property path 文件路径
     */
    class LocalFile(val path: String) : ImageObject()

    /**
     * 分享字节数组
     *
     * @property imageData 字节数组
     */
    class ByteData(val imageData: ByteArray) : ImageObject()
}
