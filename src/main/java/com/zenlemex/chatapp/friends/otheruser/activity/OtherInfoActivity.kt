/*
 * Shows one user's profile by placing an OtherUserFragment over the whole content area, and swaps
 * in the next queued user each time an OnGo2NextEvent arrives. start fills the shared nextUserIds
 * queue before launching. The queue belongs to the companion rather than to an instance, so each
 * later start replaces it.
 */
package com.zenlemex.chatapp.friends.otheruser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.OnGo2NextEvent
import com.zenlemex.chatapp.friends.otheruser.fragment.OtherUserFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** A user's profile; "next" shows the next of nextUserIds. */
class OtherInfoActivity : BaseMFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds; a missing uid becomes an empty string.
        if (savedInstanceState == null) show(intent.getStringExtra("uid") ?: "")
    }

    private fun show(uid: String) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, OtherUserFragment.newInstance(uid, 0)).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGo2Next(event: OnGo2NextEvent) {
        // Takes ids from the front: with the queue [b, c], two events show b and then c, and a
        // third does nothing.
        if (nextUserIds.isNotEmpty()) show(nextUserIds.removeAt(0))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmField
        val nextUserIds = ArrayList<String>()

        @JvmStatic
        fun start(context: Context, uid: String, nextIds: List<String>) {
            nextUserIds.clear()
            nextUserIds.addAll(nextIds)
            context.startActivity(Intent(context, OtherInfoActivity::class.java).putExtra("uid", uid))
        }
    }
}
