package com.efeizao.calridex.events

/** Posted on EventBus after a follow change. */
class FollowChangedEvent(val userId: String, val isFollow: Boolean)

/** Posted on RxBus when the signed-in user's name changes. */
class UserNameChangedEvent(val nickname: String, val remark: String?)
