/*
 * Wraps a TextDrawable in a SpannableString whose span covers all of its text, so that text
 * renders as the centred drawable.
 */
package me.bravanex.android.drawable

import android.text.Spannable
import android.text.SpannableString

/**
 * 将 [TextDrawable] 转为与文字垂直居中显示的 [SpannableString]。
 */
fun TextDrawable.toSpannableString(
    marginStart: Int = 0,
    marginEnd: Int = 0,
): SpannableString {
    // The span sizes and centres itself from the bounds, so they must be set first.
    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    val imageSpan = CenterImageSpan(this, marginStart, marginEnd)
    val spannableString = SpannableString(getContent() ?: "")
    spannableString.setSpan(imageSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannableString
}
