/*
 * Serves the tabs of another user's profile page: each tab gets a label view with its name and a
 * fragment chosen by its type code. The three fragments are created once with the adapter and
 * reused for every matching tab. Callers push data into them through setters that store the value
 * and redraw, and TabFragment redraws again in onViewCreated, so data set before the view exists
 * appears once it is created.
 */
package com.zenlemex.chatapp.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.efeizao.calridex.common.RxSchedulers
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.HomeTabEntity
import com.gj.basemodule.network.ApiCallback
import com.shizhefei.view.indicator.IndicatorViewPager
import com.yuebankld.jyg2024.R
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import tv.zenlemex.core.util.ScreenUtil

/** The profile's tabs: type 1 info, 3 album, 2 moments. */
class OtherUserTabAdapter(private val context: Context, fragmentManager: FragmentManager, userId: String,
                          private val tabs: List<HomeTabEntity>) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    val infoFragment = UserInfoTabFragment()
    val albumFragment = AlbumTabFragment()
    /**
     * Only the moments tab receives the user id, as an argument it reads each time it draws.
     */
    private val momentsFragment = MomentsTabFragment().apply { arguments = Bundle().apply { putString("USER_ID", userId) } }

    override fun getCount() = tabs.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View =
        convertView ?: LayoutInflater.from(context).inflate(R.layout.item_other_user_tab, container, false).apply {
            findViewById<TextView>(R.id.tv_text).text = tabs[position].name
        }

    /**
     * Any type other than 1 or 3, such as 2 or an unknown 5, maps to the moments fragment.
     */
    override fun getFragmentForPage(position: Int): Fragment = when (tabs[position].type) {
        1 -> infoFragment
        3 -> albumFragment
        else -> momentsFragment
    }

    fun setVideoStopped(stopped: Boolean) = infoFragment.setVideoStopped(stopped)
}

/** Setters keep their values and show them once the view exists. */
abstract class TabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show()

    /**
     * Null before onCreateView has run or after the view is destroyed, so callers must handle
     * null.
     */
    protected fun list() = view as LinearLayout?

    protected abstract fun show()
}

class UserInfoTabFragment : TabFragment() {
    private var userInfo: OtherUserBean? = null
    private var extraData: Map<String, String>? = null
    private var extraConfig: Map<String, String>? = null
    private var coinBalance = 0L
    private var familyInfo: FamilyCreateResponse? = null
    private var videoStopped = true

    fun setUserInfo(userInfo: OtherUserBean) = apply { this.userInfo = userInfo }.show()

    fun setExtraData(data: Map<String, String>?, config: Map<String, String>?) = apply { extraData = data; extraConfig = config }.show()

    fun setCoinBalance(coin: Long) = apply { coinBalance = coin }.show()

    fun setFamilyInfo(family: FamilyCreateResponse) = apply { familyInfo = family }.show()

    fun setVideoStopped(stopped: Boolean) = apply { videoStopped = stopped }.show()

    override fun show() {
        // Nothing is drawn until both the view and the user exist. The other values are optional
        // and appear only once set.
        val list = list() ?: return
        val user = userInfo ?: return
        // The text lines are rebuilt before the video, which is kept so that a refresh does not restart it.
        while (list.childCount > 0 && list.getChildAt(0) !is VideoView) list.removeViewAt(0)
        // The id line uses beautyId and falls back to id when beautyId is null.
        val lines = mutableListOf("ID: ${user.beautyId ?: user.id}")
        // Each extra entry is labelled by the config value for its key, else by the key itself:
        // data {"age": "20"} with config {"age": "Age"} gives "Age: 20".
        extraData?.forEach { (key, value) -> lines.add("${extraConfig?.get(key) ?: key}: $value") }
        familyInfo?.let { lines.add(getString(R.string.other_userinfo_family, it.familyName)) }
        lines.add(getString(R.string.other_userinfo_coin, coinBalance))
        // Lines are inserted at index 0, 1, 2 and so on, so they sit above the kept video, which
        // stays last.
        lines.forEachIndexed { i, line -> list.addView(TextView(context).apply { text = line }, i) }
        if (user.dvUrl.isNullOrEmpty()) return
        // The video view is found by id and created only the first time, 200 dp tall and added
        // after the text lines.
        val video = list.findViewById(R.id.video_view) ?: VideoView(context).also {
            it.id = R.id.video_view
            list.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(200))
        }
        // videoStopped starts true, so playback begins only after setVideoStopped(false), and a
        // redraw does not restart a video that is already playing.
        if (videoStopped) {
            video.stopPlayback()
        } else if (!video.isPlaying) {
            video.setVideoPath(user.dvUrl)
            video.start()
        }
    }
}

class AlbumTabFragment : TabFragment() {
    private var gallery: List<String>? = null

    fun setGallery(gallery: List<String>?) = apply { this.gallery = gallery }.show()

    override fun show() {
        val list = list() ?: return
        // The list is rebuilt on every call, and a null gallery leaves it empty. Each image gets a
        // 96 by 96 dp view and its own Glide load.
        list.removeAllViews()
        gallery?.forEach {
            val image = ImageView(context)
            list.addView(image, ScreenUtil.dp2px(96), ScreenUtil.dp2px(96))
            ImageLoader.getInstance().loadImage(list.context, image, it)
        }
    }
}

class MomentsTabFragment : TabFragment() {
    override fun show() {
        // Each draw sends a new request for the USER_ID argument, or an empty id when it is
        // absent, and appends one row per moment when the response arrives.
        FriendsRepository.getInstance().api.moments(requireArguments().getString("USER_ID", ""))
            .subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread())
            .subscribe(object : ApiCallback<List<String>>() {
                override fun onNext(moments: List<String>) {
                    // list() is read again when the response arrives, so a response after the view
                    // is gone adds nothing.
                    moments.forEach { list()?.addView(TextView(context).apply { text = it }) }
                }
            })
    }
}
