/*
 * An image view that clips its drawing to a rectangle with 5 dp rounded corners.
 */
package com.gj.basemodule.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import tv.zenlemex.core.util.ScreenUtil

class CornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val path = Path()
    private val radius = ScreenUtil.dp2px(5).toFloat()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw so it follows the current size. Clipping before
        // super.onDraw rounds the image itself.
        path.reset()
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
