/*
 * Wraps the friends endpoints in one lazily created repository that exposes the Retrofit service
 * as api. follow and unfollow share one path: it picks the action segment, switches threads and,
 * on a response with code 0, posts a FollowChangedEvent to EventBus before the caller's onNext
 * runs.
 */
package com.zenlemex.chatapp.friends

import com.efeizao.calridex.common.RxSchedulers
import com.efeizao.calridex.events.FollowChangedEvent
import com.gj.basemodule.network.ApiClient
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.friends.model.PickupResult
import io.reactivex.Observable
import lib.core.base.net.response.MessageResponse
import org.greenrobot.eventbus.EventBus
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class FriendsRepository private constructor() {
    interface Api {
        @GET("user/info")
        fun userInfo(@Query("uid") uid: String): Observable<OtherUserBean>

        /**
         * The action fills the path, so follow calls user/follow and unfollow calls user/unfollow.
         */
        @POST("user/{action}")
        fun userAction(@Path("action") action: String, @Query("uid") uid: String): Observable<MessageResponse>

        @POST("user/update")
        fun updateUser(@Query("uid") uid: String, @Query("nickname") nickname: String): Observable<MessageResponse>

        @GET("user/moments")
        fun moments(@Query("uid") uid: String): Observable<List<String>>

        @POST("greet/sayHello")
        fun sayHello(@Query("uids") uids: String): Observable<PickupResult>
    }

    val api: Api = ApiClient.create(Api::class.java)

    fun follow(uid: String) = changeFollow(uid, true)

    fun unfollow(uid: String) = changeFollow(uid, false)

    private fun changeFollow(uid: String, isFollow: Boolean): Observable<MessageResponse> =
        api.userAction(if (isFollow) "follow" else "unfollow", uid)
            .subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
            .doOnNext { if (it.code == 0) EventBus.getDefault().post(FollowChangedEvent(uid, isFollow)) }

    companion object {
        private val repository by lazy { FriendsRepository() }

        @JvmStatic
        fun getInstance() = repository
    }
}
