package com.gj.basemodule.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lib.core.base.log.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Callback for both a retrofit call and an rx stream: success does nothing, failures are logged. */
public class ApiCallback<T> implements Callback<T>, Observer<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.info("ApiCallback", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
