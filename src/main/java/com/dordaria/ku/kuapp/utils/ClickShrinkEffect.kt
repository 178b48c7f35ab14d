package com.dordaria.ku.kuapp.utils

import android.view.MotionEvent
import android.view.View

private const val SHRINK_VALUE = 0.95f

/**
 * Utility extension to add shrink animation on click
 *
 * Usage: view.applyClickShrink()
 */
fun View.applyClickShrink() = this.apply {
    // Wrapped in apply, so the extension returns this same view for chaining.
    ClickShrinkEffect(this)
}

/** Shrinks the view while pressed; the touch is not consumed, so the click runs. */
class ClickShrinkEffect(view: View) {
    init {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(SHRINK_VALUE).scaleY(SHRINK_VALUE)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f)
            }
            false
        }
    }
}
