/*
 * Leaves only onSuccess for subclasses to write. Subscription, errors and empty completion are all
 * accepted and ignored.
 */
package com.mellenor.sport.web;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class WebMaybeObserver<T> implements MaybeObserver<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }

}
