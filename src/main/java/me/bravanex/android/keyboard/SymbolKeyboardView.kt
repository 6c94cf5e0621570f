/*
 * Lays out 32 symbol keys in rows of ten, so the fourth row holds only the last two symbols. That
 * row is completed by a wide space key and a delete key 1.3 keys wide, pinned to the right
 * padding. Symbol keys use their character code, and delete uses -3.
 */
package me.bravanex.android.keyboard

import android.content.Context
import android.util.AttributeSet

/**
 * 符号键盘
 */
open class SymbolKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : KeyboardView(context, attrs) {
    private val symbol = charArrayOf('!', '@', '#', '$', '%', '^', '&', '*', '(', ')',//1
            '\'', '"', '=', '_', ':', ';', '?', '~', '|', '·',//2
            '+', '-', '\\', '/', '[', ']', '{', '}', ',', '.',//3
            '<', '>')//4

    override fun onCreateKeyboard(suggestKeyWidth: Float, suggestKeyHeight: Float): List<Key> {
        val list = arrayListOf<Key>()
        var l = paddingStart.toFloat()
        var t = paddingTop.toFloat()
        var r: Float
        var b: Float
        for (index in symbol.indices) {
            // Every tenth index starts a new row; for example, index 30, '<', starts the fourth
            // row three key heights plus three gaps down.
            if (index % 10 == 0) {
                l = paddingStart.toFloat()
                t = paddingTop + (suggestKeyHeight + verticalGap) * (index / 10)
            }
            b = t + suggestKeyHeight
            val c = symbol[index]
            r = l + suggestKeyWidth
            list += Key(left = l, top = t, right = r, bottom = b, code = c.toInt(), label = c.toString())
            l = r + horizontalGap
        }

        //space & delete
        r = width - paddingEnd - 1.3f * suggestKeyWidth
        b = t + suggestKeyHeight
        //delete
        list += Key(left = r, top = t, right = r + 1.3f * suggestKeyWidth, bottom = b, code = -3, label = "删除")
        //space
        l = paddingStart + 2 * (suggestKeyWidth + horizontalGap)
        r -= horizontalGap
        list += Key(left = l, top = t, right = r, bottom = b, code = ' '.toInt(), label = "空格")
        return list
    }

    override fun getMaxColumnSize() = 10

    override fun getMaxRowSize() = 4
}
