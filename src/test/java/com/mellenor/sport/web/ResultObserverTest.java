/*
 * Checks how ResultObserver turns a Result envelope or a transport error into onSuccess or
 * onFailure calls. It runs under Robolectric so string resources and started activities can be
 * inspected. Each callback appends one line to calls, so every test compares the exact order of
 * what the observer reported.
 */
package com.mellenor.sport.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mellenor.sport.R;
import com.mellenor.sport.ui.login.LoginActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so this log starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();
    private final ResultObserver<String> observer = new ResultObserver<String>() {
        @Override
        public void onSuccess(String data, Date time) {
            calls.add("success " + data);
        }

        @Override
        public void onFailure(int code, String message) {
            calls.add(code + " " + message);
        }
    };

    private static Result<String> result(int code, String msg, String data) {
        Result<String> result = new Result<>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }

    @Test
    public void codesOfTheEnvelope() {
        observer.onNext(result(200, null, "data"));
        observer.onNext(result(1003, "Wrong password", null));
        observer.onNext(result(500, null, null));
        // Code 500 with a null message falls back to the network_failed text, while 1003 keeps the
        // message the server sent.
        assertEquals(List.of("success data", "1003 Wrong password", "500 " + app.getString(R.string.network_failed)), calls);
    }

    @Test
    public void expiredLoginOpensLoginInANewTask() {
        observer.onNext(result(401, null, null));
        assertEquals(List.of("401 " + app.getString(R.string.login_expired)), calls);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Masking with the flag checks only that the clear-task bit is set, so other flags may be
        // set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void transportErrorsReportMinusOne() {
        observer.onError(new SocketTimeoutException());
        observer.onError(new java.io.IOException());
        // SocketTimeoutException is itself an IOException, so this pins that a timeout gets its
        // own text while both errors still report code -1.
        assertEquals(List.of("-1 " + app.getString(R.string.network_timeout), "-1 " + app.getString(R.string.network_error)), calls);
    }
}
