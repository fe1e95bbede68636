// Stand-in for the ShiZheFei indicator's text transition (not served): selected and normal colour and size of a tab's text.
package com.shizhefei.view.indicator.transition

import android.view.View
import android.widget.TextView

abstract class OnTransitionTextListener {
    private var selectedColor = 0
    private var normalColor = 0
    private var selectedSize = 0f
    private var normalSize = 0f

    abstract fun getTextView(tabItemView: View, position: Int): TextView

    fun setColor(selectedColor: Int, normalColor: Int) = apply {
        this.selectedColor = selectedColor
        this.normalColor = normalColor
    }

    fun setSize(selectedSize: Float, normalSize: Float) = apply {
        this.selectedSize = selectedSize
        this.normalSize = normalSize
    }

    fun update(tab: View, position: Int, selected: Boolean) {
        val text = getTextView(tab, position)
        text.setTextColor(if (selected) selectedColor else normalColor)
        text.textSize = if (selected) selectedSize else normalSize
    }
}
