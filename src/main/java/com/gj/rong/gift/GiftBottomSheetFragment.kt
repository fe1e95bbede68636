/*
 * A panel fragment that stays hidden until open is called, whether that happens before or after
 * its view is made. afterOpen fetches the gift list off the main thread, disposes with the
 * fragment's lifecycle, and fills the panel with one text row per gift.
 */
package com.gj.rong.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.efeizao.calridex.common.RxSchedulers
import com.gj.basemodule.network.ApiCallback
import com.gj.rong.room.RoomApi
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

open class GiftBottomSheetFragment : Fragment() {
	private var opened = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		LinearLayout(inflater.context).apply {
			orientation = LinearLayout.VERTICAL
			visibility = if (opened) View.VISIBLE else View.GONE
		}

	open fun open() {
		opened = true
		view?.visibility = View.VISIBLE
	}

	fun afterOpen() {
		RoomApi.api().gifts().subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
			.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
			.subscribe(object : ApiCallback<List<Map<String, Any>>>() {
				override fun onNext(gifts: List<Map<String, Any>>) {
					val list = view as ViewGroup
					// Rows are cleared first, so a repeated load replaces them rather than
					// appending. The price is truncated to a whole number, so 9.9 shows as 9.
					list.removeAllViews()
					for (gift in gifts) {
						list.addView(TextView(context).apply { text = "${gift["name"]}  ${(gift["price"] as Number).toInt()}" })
					}
				}
			})
	}
}
