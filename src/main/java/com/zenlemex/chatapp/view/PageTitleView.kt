/*
 * Builds a title bar in code: a back icon, a centered column holding the title and subtitle, and a
 * more icon. Both icons report clicks through mListener with index 0 or 1, and a click does
 * nothing while mListener is null.
 */
package com.zenlemex.chatapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yuebankld.jyg2024.R
import tv.zenlemex.core.util.ScreenUtil

/** Back (0), title with subtitle, more (1). */
class PageTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var mListener: ((Int) -> Unit)? = null
    private val ivBack = icon(R.id.ivBack, R.drawable.btn_me_back_1, 0)
    /**
     * Must be declared before tvTitle and tvSubTitle, because text adds each new view to titles as
     * it is built; properties initialize in declaration order.
     */
    private val titles = LinearLayout(context).apply { orientation = VERTICAL; gravity = Gravity.CENTER }
    private val tvTitle = text(R.id.tv_title, 17f)
    private val tvSubTitle = text(R.id.tv_sub_title, 12f)
    private val ivMore = icon(R.id.iv_more, R.drawable.btn_me_more_1, 1)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(ivBack)
        // Width 0 with weight 1 makes the title column fill the space left between the two icons.
        addView(titles, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ivMore)
    }

    private fun icon(viewId: Int, res: Int, index: Int) = ImageView(context).apply {
        id = viewId
        setImageResource(res)
        val padding = ScreenUtil.dp2px(10)
        setPadding(padding, padding, padding, padding)
        setOnClickListener { mListener?.invoke(index) }
    }

    private fun text(viewId: Int, size: Float) = TextView(context).apply {
        id = viewId
        textSize = size
        titles.addView(this)
    }

    fun setTitleText(text: String?) {
        tvTitle.text = text
    }

    @JvmOverloads
    fun setSubTitleVisibilityAndText(visible: Boolean, text: String? = null) {
        tvSubTitle.visibility = if (visible) View.VISIBLE else View.GONE
        // The text is set even when hidden; the one-argument form clears it to null.
        tvSubTitle.text = text
    }

    fun setTitleColor(color: Int) = tvTitle.setTextColor(color)

    fun setSubTitleColor(color: Int) = tvSubTitle.setTextColor(color)

    fun setBackResource(res: Int, alpha: Float) = ivBack.apply { setImageResource(res); this.alpha = alpha }

    fun setMoreIvResource(res: Int, alpha: Float) = ivMore.apply { setImageResource(res); this.alpha = alpha }

    fun setMoreIvVisibility(visible: Boolean) {
        ivMore.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
