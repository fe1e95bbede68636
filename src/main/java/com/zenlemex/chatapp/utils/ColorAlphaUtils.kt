/*
 * Replaces a color's alpha with one clamped to 0..1; for example, 0.5 gives 127.
 */
package com.zenlemex.chatapp.utils

import android.graphics.Color

object ColorAlphaUtils {
    @JvmStatic
    fun getColorWithAlpha(color: Int, alpha: Float) =
        Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
