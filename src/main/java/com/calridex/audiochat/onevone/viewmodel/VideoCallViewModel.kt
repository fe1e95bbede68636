/*
 * Holds the state of the call screen: LiveData for volume, headset, small call view, gift panel
 * and waiting text, plus plain flags for the cameras and preview placement. The camera and
 * front-camera setters also pass their value to the shared ChatCallManger instance. At
 * construction an Rx interval starts on a worker thread and delivers on the main thread. It cycles
 * the dots every second and shows a random tip every six ticks until the tips run out. onCleared
 * disposes it.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.efeizao.calridex.common.RxSchedulers
import com.calridex.audiochat.onevone.common.ChatCallManger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class VideoCallViewModel(application: Application) : AndroidViewModel(application) {
    private val voiceUpMutable = MutableLiveData<Boolean>()
    val voiceUp: LiveData<Boolean>
        get() = voiceUpMutable

    private val headsetPluginMutable = MutableLiveData<Boolean>()
    val headsetPlugin: LiveData<Boolean>
        get() = headsetPluginMutable

    private val smallCallViewStateMutable = MutableLiveData<Boolean>()
    val smallCallViewState: LiveData<Boolean>
        get() = smallCallViewStateMutable

    fun showSmallCallView() {
        smallCallViewStateMutable.value = true
    }

    var tips: String? = null

    private val giftPanelOpenMutable = MutableLiveData<Byte>()
    val giftPanelOpen: LiveData<Byte>
        get() = giftPanelOpenMutable

    private var cameraEnable = true

    fun isCameraEnable(): Boolean = cameraEnable

    private var otherCameraEnable = true

    fun isOtherCameraEnable(): Boolean = otherCameraEnable

    private var callOutOnBackground: Boolean = false

    fun isCallOutOnBackground(): Boolean = callOutOnBackground

    fun setCallOutOnBackground(callOutOnBackground: Boolean) {
        this.callOutOnBackground = callOutOnBackground
    }

    /**
     * Reads the manager directly rather than the frontCamera field below, so it also reflects
     * camera changes made on the manager elsewhere.
     */
    fun isFrontCamera(): Boolean = ChatCallManger.getInstance().isFrontCamera()

    private var frontCamera = ChatCallManger.getInstance().isFrontCamera()

    private var previewInSmall = true

    fun isPreviewInSmall(): Boolean = previewInSmall

    /**
     * Ticks start 2 seconds after construction, then come once a second. The lambda reads fields
     * declared further down, which are set by the time the first tick arrives. Tick i shows dots[i
     * % 3], so ticks 0, 1, 2 and 3 show ".", "..", "..." and "." in turn.
     */
    private var timerDisposable: Disposable? = Observable.interval(2L, 1L, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.workerThread())
            .observeOn(RxSchedulers.mainThread())
            .subscribe { i ->
                waitTipsMutable.value = dots[(i % dots.size).toInt()]
                // Fires on ticks 0, 6, 12 and so on. With six tips they appear at 2, 8, 14, 20, 26
                // and 32 seconds, and tick 36, at 38 seconds, finds the list empty.
                if (i % 6 == 0L) {
                    getWaitingTipsList().run {
                        if (isNotEmpty()) {
                            // removeAt takes the tip out of the list, so each tip is shown once.
                            currentWaitTipsMutable.value = removeAt(Random.nextInt(size))
                        } else {
                            // 显示完以后停止显示
                            timerDisposable?.dispose()
                            // Nulled so the later dispose in onCleared has nothing left to do.
                            timerDisposable = null
                        }
                    }
                }
            }

    override fun onCleared() {
        super.onCleared()
        // Stops the interval when the view model is cleared before every tip has been shown.
        timerDisposable?.dispose()
        timerDisposable = null
    }

    fun setHeadsetPlugin(plugin: Boolean) {
        headsetPluginMutable.value = plugin
    }

    fun setVoiceUp(voiceUp: Boolean) {
        voiceUpMutable.value = voiceUp
    }

    fun resetGiftPanelOpen() {
        giftPanelOpenMutable.value = 0.toByte()
    }

    fun setCameraEnable(cameraEnable: Boolean) {
        this.cameraEnable = cameraEnable
        // Keeps the local flag and the manager in step.
        ChatCallManger.getInstance().setCameraEnable(this.cameraEnable)
    }

    fun setFrontCamera(frontCamera: Boolean) {
        this.frontCamera = frontCamera
        ChatCallManger.getInstance().setFrontCamera(this.frontCamera)
    }


    fun setPreviewInSmall(previewInSmall: Boolean) {
        this.previewInSmall = previewInSmall
    }

    fun setOtherCameraEnable(otherCameraEnable: Boolean) {
        this.otherCameraEnable = otherCameraEnable
    }

    /**
     * 等待随机文案
     */
    private val waitingTips = lazy {
        // Created on the first tick. Its size sets how many tips are shown before the timer stops.
        mutableListOf(
                "文案 1/",
                "文案 2/",
                "文案 3/",
                "文案 4/",
                "文案 5/",
                "文案 6/")
    }

    private fun getWaitingTipsList() = waitingTips.value

    private val currentWaitTipsMutable = MutableLiveData<String>()
    val currentWaitTips: LiveData<String>
        get() = currentWaitTipsMutable

    /**
     * 等待时候显示动态的点
     */
    private val dots = listOf(".", "..", "...")
    private val waitTipsMutable = MutableLiveData<String>()
    val waitTips: LiveData<String>
        get() = waitTipsMutable
}
