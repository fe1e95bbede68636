/*
 * A SwipeRefreshLayout subclass with no added behavior, offering the code and XML constructors.
 */
package com.zenlemex.chatapp.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs)
