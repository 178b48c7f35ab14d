package com.dordaria.ku.kuapp.utils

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
