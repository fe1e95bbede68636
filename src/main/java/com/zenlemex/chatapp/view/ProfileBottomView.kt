/*
 * Builds the profile's action bar in code: a call tip aligned to the end on top, and below it a
 * row where chat, greet, call and follow share the width equally. Each button reports its fixed
 * index through mListener when clicked. The setters only switch buttons between VISIBLE and GONE
 * or swap the follow label, so the row's weights spread the remaining buttons across the full
 * width.
 */
package com.zenlemex.chatapp.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yuebankld.jyg2024.R
import tv.zenlemex.core.util.ScreenUtil

/** The profile's action bar: call tip (0), chat (1), greet (2), call (3), follow (4). */
class ProfileBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var mListener: ((Int) -> Unit)? = null
    private val callTip = button(R.id.tv_call_tip, R.string.profile_call_tip, 0, Color.rgb(255, 193, 7))
    private val row = LinearLayout(context)
    private val chat = button(R.id.tv_chat, R.string.profile_chat, 1, Color.rgb(30, 136, 229))
    private val greet = button(R.id.tv_greet, R.string.profile_greet, 2, Color.rgb(67, 160, 71))
    private val call = button(R.id.tv_call, R.string.profile_call, 3, Color.rgb(218, 80, 14))
    private val follow = button(R.id.tv_follow, R.string.profile_follow, 4, Color.rgb(142, 36, 170))

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(callTip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        // Each button gets width 0 and weight 1: four visible buttons take a quarter each, and
        // with call hidden, three take a third each.
        for (button in arrayOf(chat, greet, call, follow)) row.addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(row)
    }

    private fun button(viewId: Int, text: Int, index: Int, color: Int) = TextView(context).apply {
        id = viewId
        setText(text)
        setTextColor(Color.WHITE)
        setBackgroundColor(color)
        gravity = Gravity.CENTER
        val padding = ScreenUtil.dp2px(12)
        setPadding(padding, padding, padding, padding)
        setOnClickListener { mListener?.invoke(index) }
    }

    private fun View.show(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCallVisible(visible: Boolean) = call.show(visible)

    fun setGreetVisible(visible: Boolean) = greet.show(visible)

    fun setCallTipVisible(visible: Boolean) = callTip.show(visible)

    /**
     * Only the label changes; the click index stays 4 whether or not the user is followed.
     */
    fun setFollow() = follow.setText(R.string.profile_followed)

    fun setUnFollow() = follow.setText(R.string.profile_follow)
}
