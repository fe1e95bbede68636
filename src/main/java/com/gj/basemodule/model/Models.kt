/*
 * Data holders: a tab name with its type code, two empty marker events, and one process-wide user
 * profile whose public fields start empty or zero and are written directly.
 */
package com.gj.basemodule.model

class HomeTabEntity(val name: String, val type: Int)

class OnGo2NextEvent

class OnStopVideoEvent

class UserInfoConfig private constructor() {
    @JvmField
    var id = ""

    /** 2 is female. */
    @JvmField
    var sex = 0

    @JvmField
    var nickname = ""

    @JvmField
    var coin = 0L

    fun isFemale() = sex == 2

    companion object {
        private val instance = UserInfoConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
