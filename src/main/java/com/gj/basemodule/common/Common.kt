/*
 * Small app-wide singletons: a check-mode flag from a boolean resource, an event logger, an
 * in-process event bus and a web URL builder. The flag and the URL read resources through the
 * utility library's application, so App must have initialised it first.
 */
package com.gj.basemodule.common

import com.blankj.utilcode.util.Utils
import com.yuebankld.jyg2024.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import lib.core.base.log.Logger

class AppConfig private constructor() {
    fun isCheckMode() = Utils.getApp().resources.getBoolean(R.bool.check_mode)

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

object OperationHelper {
    @JvmStatic
    fun build() = this

    fun onEvent(event: String) = Logger.info("OperationHelper", event)
}

class RxBus private constructor() {
    /**
     * toSerialized lets post run from several threads. A PublishSubject keeps no history, so a
     * subscriber sees only events posted after it subscribes.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getInstance() = instance
    }
}

object WebConstants {
    const val URL_SOCIAL_PAY = "pay/social"

    @JvmStatic
    fun getFullWebMDomain(path: String) = Utils.getApp().getString(R.string.web_domain) + path
}
