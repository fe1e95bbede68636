/*
 * Base for Rx observers that only need onNext: subscribe and completion do nothing, and an error
 * shows its message as a toast.
 */
package com.gj.basemodule.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import tv.zenlemex.core.util.UiUtils

abstract class BaseObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) = UiUtils.showToast(e.message)

    override fun onComplete() {}
}
