/*
 * Shows a number badge whose value can change after it is attached. The builder passes text and
 * padding settings into the shared drawable, and build switches that drawable to text mode.
 * setNumb stores a new number and runs Badge.update again.
 */
package me.bravanex.android.badge

import android.view.View
import me.bravanex.android.badge.Badge.Gravity

class NumberBadge private constructor(
    private val badgeDrawable: BadgeDrawable, anchor: View, gravity: Gravity
) : Badge(badgeDrawable, anchor, gravity) {
    /**
     * update reads the intrinsic size again, so a number with more digits can turn the circle into
     * a wider pill that is centred again on the chosen corner.
     */
    fun setNumb(number: Int) {
        badgeDrawable.number = number
        update()
    }

    fun getNumber(): Int = badgeDrawable.number

    class Builder : BadgeBuilder<Builder>() {

        fun setMaxNumber(number: Int): Builder {
            badgeDrawable.maxNumber = number
            return this
        }

        fun setTextColor(color: Int): Builder {
            badgeDrawable.textColor = color
            return this
        }

        fun setTextSize(size: Int): Builder {
            badgeDrawable.textSize = size
            return this
        }

        fun setTextBold(bold: Boolean): Builder {
            badgeDrawable.textBold = bold
            return this
        }

        fun setRoundPaddingHorizontal(padding: Int): Builder {
            badgeDrawable.roundPaddingHorizontal = padding
            return this
        }

        fun setRoundPaddingVertical(padding: Int): Builder {
            badgeDrawable.roundPaddingVertical = padding
            return this
        }

        fun setCirclePadding(padding: Int): Builder {
            badgeDrawable.circlePadding = padding
            return this
        }

        fun build(anchor: View): NumberBadge {
            badgeDrawable.enableBadgeText()
            return NumberBadge(this.badgeDrawable, anchor, this.gravity)
        }

    }
}
