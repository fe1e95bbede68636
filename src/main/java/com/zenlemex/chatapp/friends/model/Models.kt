/*
 * Holds two response shapes: angel info, which counts as empty when its uid is null or empty, and
 * a list of messages, each with a uid and content.
 */
package com.zenlemex.chatapp.friends.model

import lib.core.base.net.response.MessageResponse

class AngelInfo {
    var uid: String? = null
    var nickname: String? = null

    fun isNull() = uid.isNullOrEmpty()
}

class PickupResult : MessageResponse() {
    var list: List<MessageBean> = emptyList()

    class MessageBean {
        var uid: String? = null
        var content: String? = null
    }
}
