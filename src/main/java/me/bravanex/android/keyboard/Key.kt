package me.bravanex.android.keyboard

/**
 * 按键：位置（像素）、键值和显示文字。按下状态不参与 equals，也不随 copy 复制。
 */
data class Key(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    var code: Int,
    var label: String?
) {
    var isPressed = false

    val width: Float
        get() = right - left

    val height: Float
        get() = bottom - top

    val drawableState: IntArray
        get() = if (isPressed) intArrayOf(android.R.attr.state_pressed) else intArrayOf()
}
