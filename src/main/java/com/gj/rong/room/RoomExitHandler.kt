/*
 * Sends a leave request for the current room on exit; on entry runs the base entry, then success.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiCallback

class RoomExitHandler : RoomActionBase() {

	override fun exitRoom() {
		// Skips the leave request when currentRoomId returns null.
		currentRoomId()?.let { rid ->
			RoomApi.api().leaveRoom(rid).enqueue(ApiCallback())
		}
	}

	override fun enterRoom(roomId: String, success: () -> Unit) {
		super.enterRoom(roomId, success)
		success()
	}
}
