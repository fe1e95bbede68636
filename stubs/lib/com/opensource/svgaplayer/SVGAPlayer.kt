// Stand-in for the SVGA animation player (a renderer, not served by any registry): it reads the
// asset and shows one plain solid shape while "playing". Only the members the app calls.
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.IOException

class SVGAVideoEntity(val data: ByteArray)

class SVGAParser(private val context: Context) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /** Parses an asset file and reports the result. */
    fun decodeFromAssets(assetName: String, callback: ParseCompletion) {
        val data = try {
            context.assets.open(assetName).use { it.readBytes() }
        } catch (e: IOException) {
            null
        }
        if (data == null) callback.onError() else callback.onComplete(SVGAVideoEntity(data))
    }
}

class SVGADrawable(val videoItem: SVGAVideoEntity) : ShapeDrawable(OvalShape()) {
    init {
        paint.color = Color.rgb(0, 200, 120)
    }
}

class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var isAnimating = false
        private set

    fun startAnimation() {
        isAnimating = true
    }

    fun stopAnimation() {
        isAnimating = false
        setImageDrawable(null)
    }
}
