/*
 * Names the two schedulers the Rx chains here use: the RxJava io pool for network work and the
 * Android main thread for results.
 */
package com.efeizao.calridex.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    @JvmStatic
    fun workerThread(): Scheduler = Schedulers.io()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
