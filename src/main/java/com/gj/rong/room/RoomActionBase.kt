/*
 * Base for room actions that remembers the last entered room id; subclasses define how to exit.
 */
package com.gj.rong.room

abstract class RoomActionBase {
	private var roomId: String? = null

	open fun enterRoom(roomId: String, success: () -> Unit) {
		this.roomId = roomId
	}

	fun currentRoomId(): String? = roomId

	abstract fun exitRoom()
}
