/*
 * Builds and drives a letter keyboard: digits 1 to 0 on top, then the q to p, a to l and z to m
 * letter rows, plus a shift key, a space key and a delete key. onCreateKeyboard lays out each key
 * as an absolute rectangle from the padding, the suggested key size and the gaps. It also fixes
 * the order of the list: 10 digits at indices 0 to 9, 26 letters at 10 to 35 and shift at 36. The
 * case methods rely on that order, rewriting the codes and labels of entries 10 to 35 in keyBuffer
 * and flipping the shift key between code -1 and -2. Pressing the shift key triggers the switch,
 * and resetUI puts a reused view back to lowercase.
 */
package me.bravanex.android.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet

/**
 * 字母键盘
 * 功能键code：-1 大写，-2 小写，-3 删除
 */
open class LetterKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : KeyboardView(context, attrs) {
    /**
     * q-p-a-l-z-m
     */
    private val letters = charArrayOf('q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm')

    /**
     * 大写状态键索引
     */
    private var keyShiftIndex = -1

    override fun onCreateKeyboard(suggestKeyWidth: Float, suggestKeyHeight: Float): List<Key> {
        val list = arrayListOf<Key>()
        var l: Float = paddingStart.toFloat()
        var t: Float = paddingTop.toFloat()
        var r: Float
        var b: Float = t + suggestKeyHeight
        //第一行
        for (i in 1..10) {
            // Yields 1 through 9, then '0' for the tenth key, so the top row reads like a physical
            // number row.
            val c = if (i == 10) '0' else ('0' + i)
            r = l + suggestKeyWidth
            list += Key(left = l, top = t, right = r, bottom = b, code = c.toInt(), label = c.toString())
            l = r + horizontalGap
        }

        //第二行
        l = paddingStart.toFloat()
        t = paddingTop + suggestKeyHeight + verticalGap
        b = t + suggestKeyHeight
        for (i in 0 until 10) {
            val c = letters[i]
            r = l + suggestKeyWidth
            list += Key(left = l, top = t, right = r, bottom = b, code = c.toInt(), label = c.toString())
            l = r + horizontalGap
        }

        //第三行
        l = paddingStart + suggestKeyWidth + horizontalGap
        t = paddingTop + (suggestKeyHeight + verticalGap) * 2
        b = t + suggestKeyHeight
        // The nine letters a to l start one key width plus a gap in from the padding, which leaves
        // the left slot free for the shift key added below.
        for (i in 10 until 19) {
            val c = letters[i]
            r = l + suggestKeyWidth
            list += Key(left = l, top = t, right = r, bottom = b, code = c.toInt(), label = c.toString())
            l = r + horizontalGap
        }

        //第四行
        //7个字母的键盘宽度
        val rowWidth = suggestKeyWidth * 7 + 6 * horizontalGap
        // Centres the seven z to m keys in the view; for example, with key width 30 and gap 4 the
        // row is 234 wide, so in a 300-wide view it starts at 33.
        val rowStart = (getWidth() - rowWidth) / 2.0f
        l = rowStart
        t = paddingTop + (suggestKeyHeight + verticalGap) * 3
        b = t + suggestKeyHeight
        for (i in 19 until 26) {
            val c = letters[i]
            r = l + suggestKeyWidth
            list += Key(left = l, top = t, right = r, bottom = b, code = c.toInt(), label = c.toString())
            l = r + horizontalGap
        }
        //大写按钮，位于第三行左侧，排在所有字母之后
        keyShiftIndex = 36
        // Index 36 is correct only because exactly 36 keys are added before this one; the case
        // methods find shift through keyShiftIndex, so adding keys earlier in the list means
        // updating it.
        list += Key(left = paddingStart.toFloat(), top = paddingTop + (suggestKeyHeight + verticalGap) * 2, right = paddingStart + suggestKeyWidth, bottom = paddingTop + (suggestKeyHeight + verticalGap) * 2 + suggestKeyHeight, code = -1, label = "大写")
        //空格键
        list += Key(paddingStart.toFloat(), top = t, right = rowStart - horizontalGap, bottom = b, code = ' '.toInt(), label = "空格")
        //删除键
        list += Key(left = l, top = t, right = getWidth() - paddingEnd.toFloat(), bottom = b, code = -3, label = "删除")
        // Space fills the fourth row from the left padding to one gap before z, and delete starts
        // one gap after m, where l ended, and runs to the right padding.
        return list
    }

    override fun drawKeyBackground(canvas: Canvas, key: Key, background: Drawable?) {
        // Code -2 exists only while uppercase is on, so drawing that key in the selected state
        // marks shift as active.
        if (key.code == -2 && background != null) {
            background.state = intArrayOf(android.R.attr.state_selected)
            background.setBounds(key.left.toInt(), key.top.toInt(), key.right.toInt(), key.bottom.toInt())
            background.draw(canvas)
        } else {
            super.drawKeyBackground(canvas, key, background)
        }
    }

    override fun onConfirmKey(key: Key) {
        super.onConfirmKey(key)
        // Base handling runs first; the shift key's current code then picks the direction, and the
        // case method swaps that code for the opposite one, ready for the next press.
        when (key.code) {
            -2 -> toLowerCase()
            -1 -> toUpperCase()
        }
    }

    private fun toUpperCase() {
        val list = keyBuffer ?: return
        for (i in 10 until 36) {
            val key = list[i]
            // Subtracting 32 maps ASCII lowercase to uppercase, for example 'q' 113 becomes 'Q'
            // 81, so this assumes every entry from 10 to 35 is currently lowercase.
            key.code = key.code - 32
            val c = Char(key.code)
            key.label = c.toString()
        }
        if (keyShiftIndex in 0 until list.size) {
            val key = list[keyShiftIndex]
            key.code = -2
            key.label = "小写"
        }

        invalidate()
    }

    private fun toLowerCase() {
        val list = keyBuffer ?: return
        for (i in 10 until 36) {
            val key = list[i]
            // Adding 32 reverses the shift, for example 'Q' 81 becomes 'q' 113.
            key.code = key.code + 32
            val c = Char(key.code)
            key.label = c.toString()
        }

        if (keyShiftIndex in 0 until list.size) {
            val key = list[keyShiftIndex]
            key.code = -1
            key.label = "大写"
        }
        invalidate()
    }

    override fun resetUI() {
        super.resetUI()
        val list = keyBuffer ?: return
        //如果是大写状态时，复用时重设
        if (keyShiftIndex in 0 until list.size) {
            val key = list[keyShiftIndex]
            if (key.code != -1) {
                toLowerCase()
            }
        }
    }

    /**
     * These report the ten-column, four-row grid that the letter layout fills.
     */
    override fun getMaxColumnSize() = 10

    override fun getMaxRowSize() = 4
}
