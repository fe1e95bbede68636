/*
 * Sends one greeting to several users and posts the outcome on the shared greet stream, tagged
 * with the sender's hash. handleGreet drops results tagged for another hash and routes the rest to
 * a success or a failure callback, which by default show a toast.
 */
package com.zenlemex.chatapp.friends

import android.app.Activity
import com.efeizao.calridex.common.RxSchedulers
import com.gj.basemodule.base.BaseMFragmentActivity
import com.yuebankld.jyg2024.R
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.RxGreet
import com.zenlemex.chatapp.friends.model.PickupResult
import tv.zenlemex.core.util.UiUtils

class GreetHelper {
    companion object {
        fun sayHello(uids: Array<String>, hash: Int) {
            // Ids are joined with commas into a single request, so ["7", "9"] becomes "7,9".
            FriendsRepository.getInstance().api.sayHello(uids.joinToString(","))
                .subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
                .subscribe({
                    // A response with code 0 carries a null msg, any other code carries its msg,
                    // and a network error carries no result and the error's message. handleGreet
                    // treats only a result with a null msg as success.
                    RxGreet.getInstance().post(GreetObserverModel(uids, it, if (it.code == 0) null else it.msg, hash))
                }, { RxGreet.getInstance().post(GreetObserverModel(uids, null, it.message, hash)) })
        }

        /** Hands a greeting result to the callback of the screen that sent it (same hash) only. */
        fun handleGreet(activity: Activity, model: GreetObserverModel, callback: GreetCallback<*>, extra: Any?, hash: Int) {
            if (model.hash != hash) return
            if (model.result != null && model.msg == null) {
                callback.onGreetSuccess(model.uids, model.result.list, System.currentTimeMillis())
            } else {
                // A failure without a message passes an empty string.
                callback.onGreetFailed(model.msg ?: "")
            }
        }
    }
}

open class GreetCallback<T>(val activity: BaseMFragmentActivity) {
    open fun onGreetSuccess(uids: Array<String>, messages: List<PickupResult.MessageBean>, time: Long) =
        UiUtils.showToast(R.string.greet_success)

    open fun onGreetFailed(msg: String) = UiUtils.showToast(msg)
}
