/*
 * Tells any caller, without a view model instance, whether the shared call manager reports a call
 * in progress.
 */
package com.calridex.audiochat.onevone.viewmodel

import androidx.lifecycle.ViewModel
import com.calridex.audiochat.onevone.common.ChatCallManger

class CallViewModel : ViewModel() {
    companion object {
        fun isBusy(): Boolean = ChatCallManger.getInstance().isCalling()
    }
}
