/*
 * Plain event payloads: a follow state change for one user, and a new nickname with an optional
 * remark.
 */
package com.efeizao.calridex.events

class FollowChangedEvent(val userId: String, val isFollow: Boolean)

class UserNameChangedEvent(val nickname: String, val remark: String?)
