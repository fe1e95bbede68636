/*
 * Enters a room through RoomExitHandler with a callback that loads the seats into a four-column
 * grid. A tap on a seat opens that user's profile along with the other seated users' ids, and
 * destroying the screen exits the room.
 */
package com.gj.rong.room

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.efeizao.calridex.common.RxSchedulers
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.network.ApiCallback
import com.gj.rong.R
import com.gj.rong.itembinder.RoomVoiceGuestItemBinder
import com.gj.rong.model.UserProfile
import com.uber.autodispose.AutoDispose
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.drakeet.multitype.MultiTypeAdapter

/** The launcher: the mic seats of one room (intent extra "rid", else the default_room_id setting). */
class VoiceRoomActivity : BaseMFragmentActivity() {
	private val room = RoomExitHandler()
	private val adapter = MultiTypeAdapter()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		adapter.register(UserProfile::class.java, RoomVoiceGuestItemBinder { openProfile(it) })
		setContentView(RecyclerView(this).also {
			it.id = R.id.rv_seats
			it.layoutManager = GridLayoutManager(this, 4)
			it.adapter = adapter
		})
		val rid = intent.getStringExtra("rid") ?: getString(R.string.default_room_id)
		// Seats are loaded only from this callback, so nothing is fetched unless enterRoom calls
		// it.
		room.enterRoom(rid) { loadSeats(rid) }
	}

	private fun loadSeats(rid: String) {
		RoomApi.api().seats(rid).subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
			.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
			.subscribe(object : ApiCallback<List<UserProfile>>() {
				override fun onNext(seats: List<UserProfile>) {
					// The whole list is replaced and redrawn. The subscription is tied to this
					// activity's lifecycle, so it is disposed when the screen is destroyed.
					adapter.items = seats
					adapter.notifyDataSetChanged()
				}
			})
	}

	/** A seated user's profile; the other seated users come next. */
	private fun openProfile(seat: UserProfile) {
		// An empty uid opens nothing.
		if (seat.uid.isEmpty()) return
		// For seats with uids a, "", b and c, tapping b passes a and c, in seat order.
		val others = adapter.items.filterIsInstance<UserProfile>().map { it.uid }.filter { it.isNotEmpty() && it != seat.uid }
		OtherInfoActivity.start(this, seat.uid, others)
	}

	override fun onDestroy() {
		super.onDestroy()
		room.exitRoom()
	}
}
