/*
 * Binds each voice-room seat's UserProfile into a list row, showing either an empty-seat
 * placeholder or the occupant's avatar, name, charm, family frame, badge and speaking animation.
 * The binder inflates a row, wraps it in a ViewHolder that carries the optional click callback,
 * and onBindViewHolder hands each profile to bindData. bindData picks the badge by adapter
 * position and then either clears or fills the row's views. A speaking, unmuted occupant starts an
 * asynchronous SVGA decode whose callback starts the animation.
 */
package com.gj.rong.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.R
import com.gj.rong.model.UserProfile
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.ScreenUtil

/**
 * block receives the profile of the tapped row; when it is null, taps do nothing.
 */
class RoomVoiceGuestItemBinder(val block: ((UserProfile) -> Unit)? = null) :
    ItemViewBinder<UserProfile, RoomVoiceGuestItemBinder.ViewHolder>() {

    // 每个麦位对应的标识图标，按列表位置取用
    val lvs = arrayOf(
        R.mipmap.ic_guest_lv_1,
        R.mipmap.ic_guest_lv_2,
        R.mipmap.ic_guest_lv_3,
        R.mipmap.ic_guest_lv_4,
        R.mipmap.ic_guest_lv_5,
        R.mipmap.ic_guest_lv_6,
        R.mipmap.ic_guest_lv_7,
        R.mipmap.ic_guest_lv_8
    )

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_room_voice_guest, viewGroup, false)
        return ViewHolder(itemView, block)
    }

    override fun onBindViewHolder(holder: ViewHolder, wheatInfoBean: UserProfile) {
        holder.bindData(wheatInfoBean)
    }

    /**
     * Declared inner so bindData can read the outer binder's lvs array; each view is looked up
     * once per holder and then cached by lazy.
     */
    inner class ViewHolder(itemView: View, val block: ((UserProfile) -> Unit)? = null) :
        RecyclerView.ViewHolder(itemView) {

        // 麦上朋友头像
        val ivAvatar by lazy { itemView.findViewById<CornerImageView>(R.id.iv_avatar) }

        // 麦上朋友的用户等级
        val ivLv by lazy { itemView.findViewById<ImageView>(R.id.iv_lv) }

        // 静音麦标识
        val ivMute by lazy { itemView.findViewById<ImageView>(R.id.iv_mute) }

        // 家族框
        val ivFamilyFrame by lazy { itemView.findViewById<ImageView>(R.id.iv_familyFrame) }

        // 麦上朋友的魅力值
        val tvCharm by lazy { itemView.findViewById<TextView>(R.id.tv_charm) }

        // 麦上朋友测name
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tv_name) }

        // 音浪动画
        val ivSonic by lazy { itemView.findViewById<SVGAImageView>(R.id.iv_sonic) }

        /**
         * One parser per holder, created on first use by a speaking occupant.
         */
        val parser: SVGAParser by lazy { SVGAParser(itemView.context) }

        fun bindData(wheatInfoBean: UserProfile) {
            // 显示用户等级
            if (lvs.size > adapterPosition) {
                // Only positions 0 to 7 set a badge here. For example, position 2 shows the family
                // badge when the seat is occupied and familyRole is 6, and ic_guest_lv_3
                // otherwise.
                ivLv.setImageResource(
                    if (wheatInfoBean.uid.isNotEmpty() && wheatInfoBean.familyRole == 6) {
                        R.mipmap.ic_guest_lv_family
                    } else lvs[adapterPosition]
                )
            }

            // The listener is replaced on every bind, so it always reports the profile currently
            // shown rather than one from an earlier use of this row.
            itemView.setOnClickListener {
                block?.invoke(wheatInfoBean)
            }
            // 麦位上没有用户
            if (wheatInfoBean.uid.isEmpty()) {
                // An empty uid marks a vacant seat.
                tvCharm.visibility = View.GONE
                tvName.setText(R.string.voice_guest_empty_seat)
                ivAvatar.setImageResource(R.mipmap.ic_guest_empty_avatar)
                // Cleared because a recycled row may still show an earlier occupant's frame.
                ivFamilyFrame.setImageDrawable(null)
                // 清除动画
                ivSonic.stopAnimation()
                // 清除静音按钮
                ivMute.visibility = View.GONE
            }
            // 有真实用户数据才有魅力值
            else {
                tvName.text = wheatInfoBean.nickname
                // The 5 dp corner radius is converted to pixels before loading.
                ImageLoader.getInstance().loadRoundImage(
                    ivAvatar.context,
                    ivAvatar,
                    wheatInfoBean.headPic,
                    ScreenUtil.dp2px(5)
                )
                ImageLoader.getInstance().loadImage(ivFamilyFrame.context, ivFamilyFrame, wheatInfoBean.familyFrame)
                tvCharm.text = wheatInfoBean.charm.toString()
                tvCharm.visibility = View.VISIBLE
                // 麦上人静音时不显示音浪动画
                if (wheatInfoBean.micStatus == 0) {
                    // A micStatus of 0 counts as unmuted; any other value shows the mute icon and
                    // stops the animation.
                    ivMute.visibility = View.GONE
                    // 麦上人在说话
                    if (wheatInfoBean.isPlay) {
                        // Decoding runs asynchronously on each bind while the occupant is
                        // speaking; the drawable is set and playback starts only once parsing
                        // completes.
                        parser.decodeFromAssets("voice_room.svga", object : SVGAParser.ParseCompletion {
                            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                                ivSonic?.setImageDrawable(SVGADrawable(svgaVideoEntity))
                                ivSonic?.startAnimation()
                            }

                            // Decode failures are ignored, leaving the sonic view unchanged.
                            override fun onError() {}
                        })
                    }
                    // 清除动画
                    else ivSonic.stopAnimation()
                }
                // 麦上人静音
                else {
                    // 清除动画
                    ivSonic.stopAnimation()
                    // 显示静音按钮
                    ivMute.visibility = View.VISIBLE
                }
            }
        }
    }
}
