package me.bravanex.android.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import me.bravanex.android.tools.dp2px

/**
 * 安全键盘：顶部一行页签（字母、数字、符号）和“完成”键，下面是当前页的键盘。
 * 设置项同时作用于三个键盘；“完成”键发出 code -7，由 [BaseKeyboard] 关闭键盘。
 */
class SafeKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), KeyboardSetter {

    private val keyboards = listOf(
        LetterKeyboardView(context),
        NumberKeyboardView(context),
        SymbolKeyboardView(context)
    )
    private val tabs = listOf("ABC", "123", "#+=").mapIndexed { index, label ->
        createTab(label) { showPage(index) }
    }
    private var onKeyListener: KeyboardSetter.OnKeyListener? = null
    private var themeColor = Color.WHITE

    /**
     * 当前显示的键盘页：0 字母，1 数字，2 符号
     */
    var page = 0
        private set

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        tabs.forEach { bar.addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        bar.addView(createTab("完成") {
            onKeyListener?.onKey(Key(0f, 0f, 0f, 0f, -7, "完成"))
        }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, 40f)))

        val pages = FrameLayout(context)
        keyboards.forEach {
            pages.addView(it, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        showPage(0)
    }

    private fun createTab(label: String, onClick: () -> Unit) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setOnClickListener { onClick() }
    }

    fun showPage(index: Int) {
        page = index
        keyboards.forEachIndexed { i, keyboard -> keyboard.visibility = if (i == index) VISIBLE else GONE }
        // 选中的页签用主题色，其余为灰色
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) themeColor else Color.GRAY) }
    }

    override fun resetUI() {
        keyboards.forEach { it.resetUI() }
        showPage(0)
    }

    override fun setThemeColor(color: Int) {
        themeColor = color
        keyboards.forEach { it.setThemeColor(color) }
        showPage(page)
    }

    override fun setKeyBackground(drawable: Drawable?) = keyboards.forEach { it.setKeyBackground(drawable) }

    override fun setHorizontalGap(gap: Float) = keyboards.forEach { it.setHorizontalGap(gap) }

    override fun setVerticalGap(gap: Float) = keyboards.forEach { it.setVerticalGap(gap) }

    override fun setKeyTextSize(size: Float) = keyboards.forEach { it.setKeyTextSize(size) }

    override fun setKeyTextColor(color: Int) = keyboards.forEach { it.setKeyTextColor(color) }

    override fun setKeyIcon(keyCode: Int, drawable: Drawable?) = keyboards.forEach { it.setKeyIcon(keyCode, drawable) }

    override fun setOnKeyListener(listener: KeyboardSetter.OnKeyListener) {
        onKeyListener = listener
        keyboards.forEach { it.setOnKeyListener(listener) }
    }
}
