/*
 * Builds the profile header in code: a purple vertical column with an avatar and three white text
 * lines for the name, the angel and the extra text. The owner sets the user id, then pushes data
 * through setUserInfo, setAngelInfo and setHeaderExtra. Each of these looks its views up in the
 * fragment's own view and does nothing before that view exists. Tapping the avatar on the
 * signed-in user's own profile sets isNeedRefresh and opens the edit screen.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.NameUtils
import com.yuebankld.jyg2024.R
import com.zenlemex.chatapp.friends.model.AngelInfo
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity
import tv.zenlemex.core.util.ScreenUtil

class OtherUserHeaderFragment : Fragment() {
    private var userId = ""
    /**
     * Set only by a tap on your own avatar; nothing in this class clears it.
     */
    var isNeedRefresh = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xFF7E57C2.toInt())
            addView(ImageView(context).apply {
                id = R.id.iv_header_avatar
                setOnClickListener { onAvatarClick() }
            }, ScreenUtil.dp2px(72), ScreenUtil.dp2px(72))
            for (textId in intArrayOf(R.id.tv_header_name, R.id.tv_header_angel, R.id.tv_header_extra)) {
                addView(TextView(context).apply { id = textId; setTextColor(0xFFFFFFFF.toInt()) })
            }
        }

    /** Your own avatar opens the edit screen; the profile reloads when you come back. */
    private fun onAvatarClick() {
        if (userId == UserInfoConfig.getInstance().id) {
            isNeedRefresh = true
            EditUserInfoActivity.start(requireActivity())
        }
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setUserInfo(userInfo: OtherUserBean, refreshing: Boolean) {
        // Returns early, skipping both the image and the name, when the fragment has no view yet.
        val avatar = view?.findViewById<ImageView>(R.id.iv_header_avatar) ?: return
        ImageLoader.getInstance().loadImage(avatar.context, avatar, userInfo.headPic)
        setText(R.id.tv_header_name, NameUtils.getShowName(userInfo.nickname, userInfo.remark))
    }

    fun setAngelInfo(angelInfo: AngelInfo?) =
        setText(R.id.tv_header_angel, angelInfo?.takeIf { !it.isNull() }?.let { getString(R.string.other_userinfo_angel, it.nickname) })

    fun setHeaderExtra(headerExtra: String?) = setText(R.id.tv_header_extra, headerExtra)

    private fun setText(textId: Int, text: String?) {
        view?.findViewById<TextView>(textId)?.text = text
    }
}
