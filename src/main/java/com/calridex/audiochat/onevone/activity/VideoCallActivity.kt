/*
 * Runs the call screen: a tip label joined from two view model strings, camera and lens toggles
 * routed through the view model, and a hang-up button that finishes the screen. Finishing, unlike
 * a rotation, clears the shared call state in onDestroy.
 */
package com.calridex.audiochat.onevone.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.base.BaseMFragmentActivity
import com.yuebankld.jyg2024.R

class VideoCallActivity : BaseMFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call)
        val viewModel = ViewModelProvider(this).get(VideoCallViewModel::class.java)
        val tips = findViewById<TextView>(R.id.tv_tips)
        // Both observers share this lambda and ignore the value passed in. Each run re-reads both
        // LiveData, so the label is the current tip followed by the wait tip, with null shown as
        // empty.
        val showTips = { _: String? -> tips.text = (viewModel.currentWaitTips.value ?: "") + (viewModel.waitTips.value ?: "") }
        viewModel.currentWaitTips.observe(this, showTips)
        viewModel.waitTips.observe(this, showTips)
        val camera = findViewById<TextView>(R.id.btn_camera)
        camera.setOnClickListener {
            viewModel.setCameraEnable(!viewModel.isCameraEnable())
            camera.setText(if (viewModel.isCameraEnable()) R.string.call_camera_off else R.string.call_camera_on)
        }
        findViewById<View>(R.id.btn_switch).setOnClickListener { viewModel.setFrontCamera(!viewModel.isFrontCamera()) }
        findViewById<View>(R.id.btn_hang_up).setOnClickListener { finish() }
        // A "type" extra of 1 hides the camera controls; without the extra it reads 0 and they
        // stay.
        if (intent.getIntExtra("type", 0) == 1) findViewById<View>(R.id.camera_controls).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) ChatCallManger.getInstance().endCall()
    }
}
