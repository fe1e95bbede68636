/*
 * Small static helpers: the name to display for a user, permission checks against the application
 * context, a today test, and a fast-click guard passed to the UI utilities.
 */
package com.gj.basemodule.utils

import android.Manifest
import android.content.pm.PackageManager
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import tv.zenlemex.core.util.UiUtils

object NameUtils {
    /**
     * A null or empty remark falls back to the nickname: ("nick", "") gives "nick", and ("nick",
     * "pal") gives "pal".
     */
    @JvmStatic
    fun getShowName(nickname: String?, remark: String?) = if (remark.isNullOrEmpty()) nickname else remark
}

object PermissionUtils {
    private fun has(permission: String) =
        ContextCompat.checkSelfPermission(com.blankj.utilcode.util.Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasAudioPermission() = has(Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasCameraPermission() = has(Manifest.permission.CAMERA)
}

object TimeUtils {
    @JvmStatic
    fun isToday(time: Long) = DateUtils.isToday(time)
}

object Utils {
    @JvmStatic
    fun isFastDoubleClick() = UiUtils.isFastClick()
}
