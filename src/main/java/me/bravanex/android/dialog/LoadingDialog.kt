/*
 * Shows a modal loading panel: a dark translucent rounded box holding a white spinning LoadingView
 * and, when tip text is set, a line of white text beneath it. Callers chain setTipWord and
 * setDimAmount, then show the dialog, and onCreate builds the panel from the stored values. Both
 * setters must therefore be called before the dialog is first created, because the values are not
 * read again afterwards.
 */
package me.bravanex.android.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import me.bravanex.android.tools.dp2px
import me.bravanex.android.view.LoadingView
import kotlin.math.max
import kotlin.math.min

internal class LoadingDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Dim applied behind the dialog, kept within 0..1; it defaults to zero, so the screen behind
     * is not darkened unless a value is set.
     */
    private var dimAmount: Float = 0F
    private var tipWord: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createDialogView())
        // Touches outside the panel do not dismiss it, while the back key keeps the dialog's
        // default cancel behaviour.
        setCanceledOnTouchOutside(false)
        // A transparent window background leaves the panel's own rounded dark background as the
        // only visible shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(dimAmount)
    }

    fun setTipWord(tipWord: CharSequence?): LoadingDialog {
        this.tipWord = tipWord
        return this
    }

    fun setDimAmount(amount: Float): LoadingDialog {
        // Clamps into 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        dimAmount = max(0F, min(1F, amount))
        return this
    }

    private fun createDialogView(): View {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER

            val padding = dp2px(this.context, 14F)
            background = ColorDrawable(0xC0000000.toInt())
            setPadding(padding, padding, padding, padding)
            minimumWidth = dp2px(this.context, 120F)
            minimumHeight = dp2px(this.context, 80F)

            // 圆角裁剪
            outlineProvider = object : ViewOutlineProvider() {
                // Rebuilds the rounded rectangle from the view's current width and height each
                // time the outline is queried, with 15dp corners.
                override fun getOutline(view: View?, outline: Outline?) {
                    view ?: return
                    val r = dp2px(context, 15F).toFloat()
                    outline?.setRoundRect(0, 0, view.width, view.height, r)
                    view.clipToOutline = true
                }
            }
        }

        val loadingView = LoadingView(context).apply {
            setColor(Color.WHITE)
            setDuration(600)
        }
        layout.addView(
            loadingView,
            LinearLayout.LayoutParams(dp2px(context, 32F), dp2px(context, 32F))
        )

        val tipWord = this.tipWord
        // The text view is added only for non-empty text; otherwise the panel holds just the
        // spinner.
        if (tipWord != null && tipWord.isNotEmpty()) {
            val textView = TextView(context).apply {
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                setTextColor(Color.WHITE)
                text = tipWord
            }
            val layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = dp2px(context, 12F) }
            layout.addView(textView, layoutParams)
        }

        return layout
    }

}
