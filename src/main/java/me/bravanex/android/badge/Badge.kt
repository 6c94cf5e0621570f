package me.bravanex.android.badge

import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

/**
 * Badge, will be drawn on the anchor's [android.view.ViewOverlay].
 *
 * The anchor's parent gets [ViewGroup.setClipChildren] and [ViewGroup.setClipToPadding]
 * turned off, so the badge can be drawn outside the anchor's bounds.
 */
abstract class Badge(
    private val badgeDrawable: BadgeDrawable,
    private val anchor: View,
    private val gravity: Gravity
) {

    /**
     * The anchor must already have a ViewGroup parent here, or the cast in bindAnchor throws while
     * the badge is being built.
     */
    init {
        bindAnchor()
        update()
    }

    /**
     * true:
     *      show badge and it's overlay.
     * false:
     *      just remove it from the overlay.
     */
    fun setVisibility(show: Boolean) {
        if (show) {
            // Re-adds the drawable and the parent clip flags, then recomputes bounds in case the
            // size changed while hidden.
            bindAnchor()
            update()
        } else {
            anchor.overlay.remove(badgeDrawable)
        }
    }

    private var hOffset: Int = 0
    private var vOffset: Int = 0

    fun setOffset(
        horizontalPx: Int,
        verticalPx: Int,
    ) {
        this.vOffset = verticalPx
        this.hOffset = horizontalPx
        update()
    }

    fun getWidth(): Int = badgeDrawable.intrinsicWidth
    fun getHeight(): Int = badgeDrawable.intrinsicHeight

    protected fun update() {
        val aw = anchor.width
        val ah = anchor.height

        // An unmeasured anchor reports 0. TopStart never reads the anchor size, so it can be
        // placed now. The other corners wait for a posted pass, which runs after layout has set
        // the size.
        if (aw == 0 || ah == 0) {
            if (gravity == Gravity.TopStart) {
                update(aw, ah)
            } else {
                /* post into message loop, after measured. */
                anchor.post {
                    update(anchor.width, anchor.height)
                }
            }
        } else {
            update(aw, ah)
        }
    }

    private fun bindAnchor() {
        (anchor.parent as ViewGroup).apply {
            clipChildren = false
            clipToPadding = false
        }
        anchor.overlay.add(badgeDrawable)
    }

    private fun update(
        anchorWidth: Int,
        anchorHeight: Int
    ) {

        val bw = badgeDrawable.intrinsicWidth
        val bh = badgeDrawable.intrinsicHeight

        var x = 0
        var y = 0

        /* center the badge on the chosen corner of the anchor. */
        when (gravity) {
            Gravity.TopEnd -> {
                // The badge is centred on the corner. With an anchor 100 wide and a badge 20x20, x
                // = 100 - 20 + 10 = 90 and y = -10, so the badge spans 90..110 across the edge.
                y = -(bh / 2f).roundToInt()
                x = (anchorWidth - bw + bw / 2f).roundToInt()
            }

            Gravity.TopStart -> {
                y = -(bh / 2f).roundToInt()
                x = -(bw / 2f).roundToInt()
            }

            Gravity.BottomEnd -> {
                y = (anchorHeight - bh + bh / 2f).roundToInt()
                x = (anchorWidth - bw + bw / 2f).roundToInt()
            }

            Gravity.BottomStart -> {
                y = (anchorHeight - bh + bh / 2f).roundToInt()
                x = -(bw / 2f).roundToInt()
            }
        }

        // Offsets are added after the corner is chosen. Positive values move the badge right and
        // down.
        y += this.vOffset
        x += this.hOffset

        /* 'bounds' 的四条边 */
        badgeDrawable.setBounds(x, y, bw + x, bh + y)
        /*
        * draw-self to apply bounds.
        * 'draw proccess' can be translated by ViewParent.
        */
        badgeDrawable.invalidateSelf()
    }

    enum class Gravity {
        TopEnd,
        TopStart,
        BottomEnd,
        BottomStart,
    }
}
