/*
 * Maps a Completable's finish to the abstract onDone and its error to onFailure, which does
 * nothing unless overridden. The Disposable passed to onSubscribe is not kept.
 */
package com.mellenor.sport.web;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;

public abstract class WebCompletableObserver implements CompletableObserver {

    @Override
    public void onComplete() {
        onDone();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        onFailure(e);
    }

    public void onFailure(Throwable e) {
    }

    public abstract void onDone();

    @Override
    public void onSubscribe(@NonNull io.reactivex.rxjava3.disposables.Disposable d) {

    }
}
