package com.gj.basemodule.manager

import tv.zenlemex.core.util.PreferenceUtils

class AppStateManager private constructor() {
    @JvmField
    var isLogin = false

    /** The call tip shows until a call entry has been used once. */
    fun isCallTipEnabled() = !PreferenceUtils.getBoolean("call_tip_shown", false)

    fun setCallTipShown() = PreferenceUtils.put("call_tip_shown", true)

    companion object {
        private val instance = AppStateManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
