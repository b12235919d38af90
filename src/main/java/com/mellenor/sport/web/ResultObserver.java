/*
 * Turns an RxJava stream of Result envelopes into two callbacks for subclasses. A code of 200
 * sends the payload and server time to onSuccess, and any other code sends a code and a
 * user-facing message to onFailure. A 401 also opens the login screen in a new task. Transport
 * errors reach onFailure with code -1, which keeps them apart from server codes.
 */
package com.mellenor.sport.web;

import com.mellenor.base.util.LogUtils;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.R;
import com.mellenor.sport.ui.login.LoginActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.net.SocketTimeoutException;
import java.util.Date;

public abstract class ResultObserver<T> extends DisposableObserver<Result<T>> {

    public ResultObserver() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(@NonNull Result<T> result) {
        if (result.getCode() == 200) {
            onSuccess(result.getData(), result.getTime());
        } else if (result.getCode() == 401) {
            onFailure(401, BaseApplication.getInstance().getString(R.string.login_expired));
            LoginActivity.startNewTask(BaseApplication.getInstance());
        } else {
            LogUtils.logError(result.toString());
            // A null server message falls back to the generic network-failure string.
            onFailure(result.getCode(), result.getMsg() == null ? BaseApplication.getInstance().getString(R.string.network_failed) : result.getMsg());
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.logException(e, "WebObserver onError()");
        // Only a socket timeout gets its own message, and every other exception shares the
        // network-error text.
        if (e instanceof SocketTimeoutException) {
            onFailure(-1, BaseApplication.getInstance().getString(R.string.network_timeout));
        } else {
            onFailure(-1, BaseApplication.getInstance().getString(R.string.network_error));
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t, Date time);

    public abstract void onFailure(int code, String message);

}
