/*
 * One observer that works with Observable, Maybe and Single sources. A value from onNext or from a
 * Maybe or Single success goes to onSuccess, and errors are logged before reaching onFailure, a
 * no-op by default. DisposableObserver's inherited onSubscribe serves all three interfaces.
 */
package com.mellenor.sport.web;

import com.mellenor.base.util.LogUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.observers.DisposableObserver;

public abstract class WebObserver<T> extends DisposableObserver<T> implements MaybeObserver<T>, SingleObserver<T> {

    public WebObserver() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.logException(e, "WebObserver onError()");
        onFailure(e);
    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    public void onFailure(Throwable e) {

    }

    @Override
    public void onComplete() {
    }

    @Override
    public abstract void onSuccess(@NonNull T t);

}
