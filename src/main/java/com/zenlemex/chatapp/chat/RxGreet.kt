package com.zenlemex.chatapp.chat

import com.zenlemex.chatapp.friends.model.PickupResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The result of a greeting sent by the screen whose hash it carries; msg is set when it failed. */
class GreetObserverModel(val uids: Array<String>, val result: PickupResult?, val msg: String?, val hash: Int)

class RxGreet private constructor() {
    private val subject = PublishSubject.create<GreetObserverModel>().toSerialized()

    fun post(model: GreetObserverModel) = subject.onNext(model)

    fun toObservable(): Observable<GreetObserverModel> = subject

    companion object {
        private val instance = RxGreet()

        @JvmStatic
        fun getInstance() = instance
    }
}
