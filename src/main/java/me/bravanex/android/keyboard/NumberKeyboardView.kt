/*
 * Lays out a phone-style number pad: digits 1 to 9 in a 3 by 3 grid, with a fourth row of '.', '0'
 * and delete. Each key is an absolute rectangle computed from the padding, the suggested key size
 * and the gaps, and uses its character code, or -3 for delete.
 */
package me.bravanex.android.keyboard

import android.content.Context
import android.util.AttributeSet

/**
 * 数字键盘
 */
open class NumberKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : KeyboardView(context, attrs) {
    override fun onCreateKeyboard(suggestKeyWidth: Float, suggestKeyHeight: Float): List<Key> {
        val list = arrayListOf<Key>()
        var l: Float = paddingStart.toFloat()
        var t: Float
        var b: Float
        var r: Float
        for (index in 1..9) {
            // The row comes from the index: 1 to 3 go on top, 4 to 6 second and 7 to 9 third; for
            // example, index 5 sits one key height plus one gap below the top padding.
            t = when (index) {
                in 1..3 -> paddingTop.toFloat()
                in 4..6 -> paddingTop + suggestKeyHeight + verticalGap
                else -> paddingTop + 2 * suggestKeyHeight + 2 * verticalGap
            }
            b = t + suggestKeyHeight
            // Indices 1, 4 and 7 each start a row, so the left edge goes back to the padding.
            if (index % 3 == 1) {
                l = paddingStart.toFloat()
            }
            val c = '0' + index
            r = l + suggestKeyWidth
            list += Key(left = l, top = t, right = r, bottom = b, code = c.toInt(), label = c.toString())
            l = r + horizontalGap
        }
        //第四行
        l = paddingStart.toFloat()
        // The fourth row reuses the same three columns, so delete is as wide as a digit key.
        t = paddingTop + 3 * suggestKeyHeight + 3 * verticalGap
        b = t + suggestKeyHeight
        r = l + suggestKeyWidth
        list += Key(left = l, top = t, right = r, bottom = b, code = '.'.toInt(), label = '.'.toString())
        l = r + horizontalGap
        r = l + suggestKeyWidth
        list += Key(left = l, top = t, right = r, bottom = b, code = '0'.toInt(), label = "0")
        l = r + horizontalGap
        r = l + suggestKeyWidth
        //删除键
        list += Key(left = l, top = t, right = r, bottom = b, code = -3, label = "删除")

        return list
    }

    override fun getMaxColumnSize() = 3

    override fun getMaxRowSize() = 4
}
