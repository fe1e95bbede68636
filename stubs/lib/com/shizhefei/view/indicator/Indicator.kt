// Stand-in for the ShiZheFei tab indicator (not served): a row of tab views over a ViewPager.
// Clicking a tab selects its page; the selected tab gets the selected colour and size and the
// scroll bar under it. Only the members the app calls.
package com.shizhefei.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class FixedIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var scrollBar: DrawableBar? = null
    private var transition: OnTransitionTextListener? = null
    var selected = 0
        private set

    init {
        setWillNotDraw(false)
    }

    fun setScrollBar(bar: DrawableBar) {
        scrollBar = bar
    }

    fun setOnTransitionListener(listener: OnTransitionTextListener) {
        transition = listener
    }

    /**
     * The split method is ignored in this stub and every tab always gets an equal share of the
     * width, while the library's FixedIndicatorView lays its tabs out by the chosen method.
     */
    fun setSplitMethod(method: Int) {}

    fun select(position: Int) {
        selected = position
        for (i in 0 until childCount) transition?.update(getChildAt(i), i, i == position)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = getChildAt(selected) ?: return
        scrollBar?.drawable?.apply {
            val left = tab.left + (tab.width - intrinsicWidth) / 2
            setBounds(left, height - intrinsicHeight, left + intrinsicWidth, height)
            draw(canvas)
        }
    }
}

class IndicatorViewPager(private val indicator: FixedIndicatorView, private val viewPager: ViewPager) {
    init {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = indicator.select(position)
        })
    }

    fun setAdapter(adapter: IndicatorFragmentPagerAdapter) {
        viewPager.adapter = adapter.pagerAdapter
        indicator.removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val tab = adapter.getViewForTab(i, null, indicator)
            tab.setOnClickListener { viewPager.currentItem = i }
            indicator.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        indicator.select(viewPager.currentItem)
    }

    fun setPageOffscreenLimit(limit: Int) {
        viewPager.offscreenPageLimit = limit
    }

    abstract class IndicatorFragmentPagerAdapter(fragmentManager: FragmentManager) {
        abstract fun getCount(): Int

        abstract fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View

        abstract fun getFragmentForPage(position: Int): Fragment

        val pagerAdapter = object : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = this@IndicatorFragmentPagerAdapter.getCount()

            override fun getItem(position: Int) = getFragmentForPage(position)
        }
    }
}
