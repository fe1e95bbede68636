// Stand-in for the ShiZheFei indicator's drawable scroll bar (not served): the drawable shown under the selected tab.
package com.shizhefei.view.indicator.slidebar

import android.content.Context
import androidx.core.content.ContextCompat

class DrawableBar(context: Context, drawableRes: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableRes)
}
