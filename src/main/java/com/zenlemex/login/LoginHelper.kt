// Sign-in stand-in (sign-in services are not rebuilt here): signs in as the account of the
// login_uid setting by loading its profile from the API server.
package com.zenlemex.login

import android.app.Activity
import com.efeizao.calridex.common.RxSchedulers
import com.gj.basemodule.manager.AppStateManager
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.BaseObserver
import com.yuebankld.jyg2024.R
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.OtherUserBean

object LoginHelper {
    @JvmStatic
    fun needLogin(activity: Activity?) {
        val uid = (activity ?: return).getString(R.string.login_uid)
        FriendsRepository.getInstance().api.userInfo(uid)
            .subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
            .subscribe(object : BaseObserver<OtherUserBean>() {
                override fun onNext(user: OtherUserBean) {
                    if (user.code != 0) return
                    UserInfoConfig.getInstance().apply {
                        id = user.id
                        sex = user.sex?.toIntOrNull() ?: 0
                        nickname = user.nickname ?: ""
                        coin = user.coin
                    }
                    AppStateManager.getInstance().isLogin = true
                }
            })
    }
}
