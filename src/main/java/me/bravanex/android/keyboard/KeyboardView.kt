/*
 * Draws a set of keys on a View and turns touches into confirmed keys. Subclasses build the keys
 * in onCreateKeyboard from a suggested key size, which comes from the view size, padding, gaps and
 * their row and column counts. The list is cached in keyBuffer and rebuilt after changes to size,
 * padding or gaps. A key confirms only when the finger goes down and up on it; then onConfirmKey
 * runs and the OnKeyListener gets a copy.
 */
package me.bravanex.android.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import me.bravanex.android.tools.dp2px
import kotlin.math.abs
import kotlin.math.max

abstract class KeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr), KeyboardSetter {

    private val keyTextPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        textSize = dp2px(context, 20F)
    }
    /**
     * Icons by key code. A code mapped to null draws its label as if no icon were set.
     */
    private val keyIcons = hashMapOf<Int, Drawable?>()

    /**
     * 键组件水平方向间隙，单位像素
     */
    internal var horizontalGap: Float = dp2px(context, 2F)
    /**
     * 键组件竖直方向间隙，单位像素
     */
    internal var verticalGap: Float = dp2px(context, 4F)

    /**
     * 主题颜色，非0时用于图标着色
     */
    private var themeColor: Int = 0

    private var onKeyListener: KeyboardSetter.OnKeyListener? = null
    private var keyBackground: Drawable? = null
    private var downKey: Key? = null    // 场景：A键按住后移到B键，需要把A修改回正常状态

    /**
     * 按键缓存，为空时在下次绘制时重新创建
     */
    protected var keyBuffer: List<Key>? = null

    override fun resetUI() {
    }

    /**
     * Size and padding changes clear keyBuffer, so the next onDraw rebuilds the keys at the new
     * suggested size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        keyBuffer = null
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        keyBuffer = null
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        keyBuffer = null
    }

    protected fun getHorizontalGap() = horizontalGap

    protected fun getVerticalGap() = verticalGap

    protected fun getThemeColor() = themeColor

    /**
     * 设置键入后的回调
     */
    override fun setOnKeyListener(listener: KeyboardSetter.OnKeyListener) {
        onKeyListener = listener
    }

    override fun setKeyIcon(keyCode: Int, drawable: Drawable?) {
        keyIcons[keyCode] = drawable
    }

    /**
     * There is no invalidate here, so the tint applies on the next draw. A value of 0 leaves icons
     * untinted.
     */
    override fun setThemeColor(color: Int) {
        themeColor = color
    }

    override fun setKeyBackground(drawable: Drawable?) {
        this.keyBackground = drawable
        invalidate()
    }

    /**
     * @param gap 单位像素
     * */
    override fun setHorizontalGap(gap: Float) {
        this.horizontalGap = gap
        keyBuffer = null // 间隙变化后需要重新创建按键
        invalidate()
    }

    /**
     * @param gap 单位像素
     * */
    override fun setVerticalGap(gap: Float) {
        this.verticalGap = gap
        keyBuffer = null
        invalidate()
    }

    /**
     * @param size 单位像素
     * */
    override fun setKeyTextSize(size: Float) {
        // Text size and color live in the paint, so they need only a redraw, not a rebuild of
        // keyBuffer.
        this.keyTextPaint.textSize = size
        invalidate()
    }

    override fun setKeyTextColor(color: Int) {
        keyTextPaint.color = color
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only pointer 0 is read, and true is always returned, so the view gets the whole gesture
        // whatever super.onTouchEvent decides.
        super.onTouchEvent(event)
        val eventX: Float = event.getX(0)
        val eventY: Float = event.getY(0)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> run {
                clearDownKey()

                // A press outside every key, or before the first draw has filled keyBuffer, leaves
                // downKey null, so the following up confirms nothing.
                val key = findKey(eventX, eventY)
                downKey = key
                key?.isPressed = true
                invalidate()
            }
            MotionEvent.ACTION_UP -> run {
                downKey?.also { downKey ->
                    findKey(eventX, eventY)?.takeIf {
                        it == downKey
                    }?.also { key ->
                        val confirmedKey = key.copy()
                        onConfirmKey(key)
                        onKeyListener?.onKey(confirmedKey)
                    }
                }
                clearDownKey()
            }
            MotionEvent.ACTION_CANCEL -> clearDownKey()
            // 多指按下时取消当前按键
            MotionEvent.ACTION_POINTER_DOWN -> clearDownKey()
            MotionEvent.ACTION_MOVE -> run {
                // Sliding off the pressed key releases it for the rest of the gesture; moving back
                // inside does not press it again.
                downKey?.also { key ->
                    if (!inKeyBounds(eventX, eventY, key)) {
                        clearDownKey()
                    }
                }
            }
        }
        return true
    }

    protected open fun onConfirmKey(key: Key) {
    }

    /**
     * Runs at the start of each down as well, so a key left pressed by an earlier gesture is
     * cleared before a new one is tracked.
     */
    private fun clearDownKey() {
        downKey?.also {
            it.isPressed = false
            invalidate()
        }
        downKey = null
    }

    private fun inKeyBounds(eventX: Float, eventY: Float, key: Key): Boolean {
        return eventX in key.left..key.right &&
                eventY in key.top..key.bottom
    }

    /**
     * Returns the first key whose bounds, edges included, hold the point, so a point on a shared
     * edge goes to the earlier key in the list.
     */
    private fun findKey(eventX: Float, eventY: Float): Key? {
        keyBuffer?.forEach {
            if (eventX in it.left..it.right &&
                eventY in it.top..it.bottom)
                return it
        }
        return null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With zero width or height nothing is drawn, and the keys are not created at that size.
        if (width != 0 && height != 0) {
            createKeyboard().forEach { key ->
                onDrawKey(canvas, key, keyTextPaint)
            }
        }
    }

    protected open fun onDrawKey(canvas: Canvas, key: Key, keyTextPaint: Paint) {
        val icon = keyIcons[key.code]
        val label = key.label
        drawKeyBackground(canvas, key, keyBackground)
        if (icon != null) {
            drawKeyIcon(canvas, key, icon)
        } else if (label != null && label.isNotEmpty()) {
            drawKeyText(canvas, key)
        }
    }

    protected open fun drawKeyIcon(canvas: Canvas, key: Key, icon: Drawable) {
        val keyWidth = key.width
        val keyHeight = key.height
        // The icon starts at two thirds of the key width with its aspect ratio kept, then shrinks
        // to 70% of the key height if taller. E.g. a 24x24 icon on a 90x60 key gives 60x60, capped
        // to 42x42 and placed 24 px right and 9 px down.
        var targetWidth = keyWidth / 1.5f
        var targetHeight = targetWidth * (icon.intrinsicHeight / icon.intrinsicWidth.toFloat())
        if (targetHeight > keyHeight * 0.7f) {
            targetHeight = keyHeight * 0.7f
            targetWidth = targetHeight * (icon.intrinsicWidth / icon.intrinsicHeight.toFloat())
        }

        val l = key.left + (keyWidth - targetWidth) / 2f
        val t = key.top + (keyHeight - targetHeight) / 2f
        val r = l + targetWidth
        val b = t + targetHeight
        icon.setBounds(l.toInt(), t.toInt(), r.toInt(), b.toInt())
        if (themeColor != 0) {
            icon.setTint(themeColor)
        }
        icon.draw(canvas)
    }

    protected open fun drawKeyBackground(canvas: Canvas, key: Key, background: Drawable?) {
        background?.also {
            // One drawable serves every key, so its state and bounds are set again from each key
            // before it draws.
            it.state = key.drawableState
            it.setBounds(key.left.toInt(), key.top.toInt(), key.right.toInt(), key.bottom.toInt())
            it.draw(canvas)
        }
    }

    protected open fun drawKeyText(canvas: Canvas, key: Key) {
        val label = key.label
        // The baseline centres the ascent-to-descent box vertically, or puts it at the key top
        // when the text is taller than the key. E.g. height 60, ascent -19 and descent 5 give (60
        // - 24) / 2 + 19 = 37 below key.top.
        if (!label.isNullOrEmpty()) {
            // descent - ascent 为文字高度
            val y = (max(
                0F,
                key.height - (keyTextPaint.fontMetrics.descent -
                        keyTextPaint.fontMetrics.ascent)
            ) / 2F + abs(keyTextPaint.fontMetrics.ascent))
            val keyWidth = key.right - key.left
            canvas.drawText(
                label,
                key.left + keyWidth / 2f,
                key.top + y,
                keyTextPaint
            )
        }
    }

    private fun createKeyboard(): List<Key> {
        val buffer = keyBuffer
        // An empty list counts as no cache, so a subclass that returns no keys is asked again on
        // every draw.
        return if (buffer.isNullOrEmpty()) {
            onCreateKeyboard(suggestKeyWidth, suggestKeyHeight)
                .apply { keyBuffer = this }
        } else {
            buffer
        }
    }

    /**
     * 根据建议的按键宽高创建按键
     */
    protected abstract fun onCreateKeyboard(suggestKeyWidth: Float, suggestKeyHeight: Float): List<Key>

    protected abstract fun getMaxColumnSize(): Int

    protected abstract fun getMaxRowSize(): Int

    /**
     * Splits the content width evenly after one gap between each pair of columns. E.g. width 1080,
     * no padding, 10 columns and gap 6 give (1080 - 54) / 10 = 102.6. A column count below 1
     * throws IllegalArgumentException.
     */
    val suggestKeyWidth: Float
        get() {
            val columnSize = getMaxColumnSize()
            require(columnSize >= 1) { "getMaxColumnSize < 1" }

            val padding = paddingStart + paddingEnd
            val contentWidth = width - padding
            return (contentWidth - (columnSize - 1) * horizontalGap) / columnSize.toFloat()
        }

    val suggestKeyHeight: Float
        get() {
            // This is the same split over the content height, with verticalGap between rows. A row
            // count below 1 throws.
            val rowCount = getMaxRowSize()
            require(rowCount >= 1) { "getMaxRowSize < 1" }

            val padding = paddingTop + paddingBottom
            val contentHeight = height - padding
            return (contentHeight - (rowCount - 1) * verticalGap) / rowCount.toFloat()
        }
}
