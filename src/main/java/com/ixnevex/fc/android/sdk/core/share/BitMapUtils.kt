/*
 * Draws share images: a 400-pixel square QR code of a text made with ZXing, and a poster made by
 * rendering a view into a bitmap.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

object BitMapUtils {
    /**
     * Side length in pixels of both the bitmap and the matrix asked of ZXing.
     */
    private const val QR_SIZE = 400

    /**
     * 二维码图片; 内容为空时是一张白图
     */
    @JvmStatic
    fun createQRCode(text: String?): Bitmap {
        val bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888)
        // The bitmap starts white, so only the dark modules need to be set.
        bitmap.eraseColor(Color.WHITE)
        if (text.isNullOrEmpty()) return bitmap
        // UTF-8 lets non-ASCII text encode, and MARGIN 1 keeps a quiet zone one module wide.
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
        for (y in 0 until QR_SIZE) {
            for (x in 0 until QR_SIZE) {
                // Each set bit of the matrix becomes one black pixel.
                if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK)
            }
        }
        return bitmap
    }

    /**
     * 把海报视图画成图片; 视图还没布局时按其内容大小布局
     */
    @JvmStatic
    fun createPoster(view: View): Bitmap {
        // A view that has not been laid out has zero size. Measuring it UNSPECIFIED lets it take
        // its content's size, and layout applies that size so there is something to draw.
        if (view.width == 0 || view.height == 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
