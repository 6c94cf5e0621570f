package com.ixnevex.android.easysocial.pojo

import com.ixnevex.android.easysocial.utils.Debugger

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 分享网页对象
 *
 * @property title 网页分享标题
 * @property pageUrl 网页分享链接
 * @property description 网页分享描述
 * @property imgUrl 网页分享缩略图网络地址
 * @property thumbData 网页分享缩略图字节数组
 * @property logo String
 * @property infoId String
 * @property component String
 */
class WebPageObject private constructor(
        val title: String,
        val pageUrl: String,
        val description: String?
) {
    /**
     * imgUrl is set only when it parses as an http or https URL; otherwise it stays null.
     */
    var imgUrl: String? = null   //网页分享缩略图网络地址
        private set
    var logo:String? = null  //转发图标
        private set
    var infoId:String? = null
        private set
    var component:String? = null
        private set
    /**
     * isShow starts false but is nullable; only the overload taking showFontSize sets it, possibly
     * to null.
     */
    var isShow:Boolean? = false
        private set
    var thumbData: ByteArray? = null    //网页分享缩略图字节数组
        private set

    companion object {
        /**
         * 分享网页
         *
         * @param title 网页分享标题
         * @param pageUrl 网页分享链接
         * @param thumbData 网页分享缩略图字节数组
         * @param description 网页分享描述
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, thumbData: ByteArray?, description: String? = null): WebPageObject {
            // A null or empty thumbnail is only logged and still stored, so thumbData may be null
            // or zero length.
            val pageObj = WebPageObject(title, pageUrl, description)

            //缩略图为空时仅记录错误
            if (thumbData == null || thumbData.isEmpty()) {
                Debugger.e("无效缩略图，字节数组为空")
            }

            pageObj.thumbData = thumbData
            return pageObj
        }

        /**
         * 分享网页
         *
         * @param title 网页分享标题
         * @param pageUrl 网页分享链接
         * @param imgUrl 网页分享缩略图网络地址
         * @param description 网页分享描述
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, imgUrl: String?, description: String? = null): WebPageObject {
            // An invalid imgUrl does not fail the call; the object is returned without a thumbnail
            // URL.
            val pageObj = WebPageObject(title, pageUrl, description)

            //缩略图url地址有效
            if (imgUrl == null || imgUrl.toHttpUrlOrNull() == null) {
                Debugger.e("无效缩略图，imgUrl地址非法：${imgUrl}")
            } else {
                pageObj.imgUrl = imgUrl
            }

            return pageObj
        }
        /**
         * 分享网页
         *
         * @param title 网页分享标题
         * @param pageUrl 网页分享链接
         * @param imgUrl 网页分享缩略图网络地址
         * @param description 网页分享描述
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, imgUrl: String?, logo:String?, description: String? = null): WebPageObject {
            val pageObj = WebPageObject(title, pageUrl, description)

            //缩略图url地址有效
            if (imgUrl == null || imgUrl.toHttpUrlOrNull() == null) {
                Debugger.e("无效缩略图，imgUrl地址非法：${imgUrl}")
            } else {
                // logo is kept only together with a valid imgUrl; an invalid imgUrl drops the logo
                // too.
                pageObj.imgUrl = imgUrl
                pageObj.logo = logo
            }

            return pageObj
        }
        /**
         * 分享网页
         *
         * @param title 网页分享标题
         * @param pageUrl 网页分享链接
         * @param imgUrl 网页分享缩略图网络地址
         * @param description 网页分享描述
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, imgUrl: String?, logo:String?, description: String? = null, infoId:String, component:String, showFontSize:Boolean? = false): WebPageObject {
            val pageObj = WebPageObject(title, pageUrl, description)

            //缩略图url地址有效
            if (imgUrl == null || imgUrl.toHttpUrlOrNull() == null) {
                Debugger.e("无效缩略图，imgUrl地址非法：${imgUrl}")
            } else {
                // infoId, component and isShow are likewise dropped when imgUrl is invalid.
                pageObj.imgUrl = imgUrl
                pageObj.logo = logo
                pageObj.infoId = infoId
                pageObj.component = component
                pageObj.isShow = showFontSize
            }

            return pageObj
        }
        /**
         * 分享网页
         *
         * @param title 网页分享标题
         * @param pageUrl 网页分享链接
         * @param imgUrl 网页分享缩略图网络地址
         * @param description 网页分享描述
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, imgUrl: String?, description: String? = null, infoId:String, component:String): WebPageObject {
            val pageObj = WebPageObject(title, pageUrl, description)

            //缩略图url地址有效
            if (imgUrl == null || imgUrl.toHttpUrlOrNull() == null) {
                Debugger.e("无效缩略图，imgUrl地址非法：${imgUrl}")
            } else {
                // logo stays null in this overload; infoId and component are kept only with a
                // valid imgUrl.
                pageObj.imgUrl = imgUrl
                pageObj.logo = pageObj.logo
                pageObj.infoId = infoId
                pageObj.component = component
            }

            return pageObj
        }
    }

    override fun toString(): String {
        // Prints the thumbnail size rather than its bytes; the size shows null when no thumbnail
        // array was given.
        return "WebPageObject(title='$title', pageUrl='$pageUrl', description=$description, imgUrl=$imgUrl, thumbDataSize=${thumbData?.size})"
    }


}
