/*
 * Lets the signed-in user change their nickname through a text field prefilled from UserInfoConfig
 * and a save button, both built in code. Saving sends the trimmed text with the user's id to the
 * update endpoint. Only on a zero response code is the local nickname updated, a
 * UserNameChangedEvent posted on RxBus and the screen closed.
 */
package com.zenlemex.chatapp.mine.edituser.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.efeizao.calridex.common.RxSchedulers
import com.efeizao.calridex.events.UserNameChangedEvent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.BaseObserver
import com.yuebankld.jyg2024.R
import com.zenlemex.chatapp.friends.FriendsRepository
import lib.core.base.net.response.MessageResponse
import tv.zenlemex.core.util.UiUtils

class EditUserInfoActivity : BaseMFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nickname = EditText(this).apply { id = R.id.et_nickname; setText(UserInfoConfig.getInstance().nickname) }
        val save = Button(this).apply { id = R.id.btn_save; setText(R.string.save) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(nickname)
            addView(save)
        })
        // Trimming happens before the request, so "  Ann " is sent and stored as "Ann"; an empty
        // result is still sent.
        save.setOnClickListener { save(nickname.text.toString().trim()) }
    }

    private fun save(nickname: String) {
        FriendsRepository.getInstance().api.updateUser(UserInfoConfig.getInstance().id, nickname)
            .subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
            .subscribe(object : BaseObserver<MessageResponse>() {
                override fun onNext(response: MessageResponse) {
                    // On a refusal the server's message is shown and the screen stays open, so the
                    // user can edit and save again.
                    if (response.code != 0) return UiUtils.showToast(response.msg)
                    UserInfoConfig.getInstance().nickname = nickname
                    RxBus.getInstance().post(UserNameChangedEvent(nickname, null))
                    finish()
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, EditUserInfoActivity::class.java))
    }
}
