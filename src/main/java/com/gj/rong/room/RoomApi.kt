/*
 * Retrofit description of the room endpoints: seat profiles and the gift list as Rx streams, and
 * leaving as a plain call. One service instance is created lazily from the shared client.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiClient
import com.gj.rong.model.UserProfile
import io.reactivex.Observable
import lib.core.base.net.response.MessageResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RoomApi {
	@GET("room/seats")
	fun seats(@Query("rid") rid: String): Observable<List<UserProfile>>

	@POST("room/leave")
	fun leaveRoom(@Query("rid") rid: String): Call<MessageResponse>

	@GET("gift/list")
	fun gifts(): Observable<List<Map<String, Any>>>

	companion object {
		private val api by lazy { ApiClient.create(RoomApi::class.java) }

		fun api(): RoomApi = api
	}
}
