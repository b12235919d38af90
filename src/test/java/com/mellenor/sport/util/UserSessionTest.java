package com.mellenor.sport.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login state as the request header and the account-deletion path see it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    @Test
    public void loginThenClear() {
        SpUtils.init(RuntimeEnvironment.getApplication());
        UserSession.clear();
        assertEquals("", UserSession.getAuthorization());

        UserSession.setUserId(5L);
        UserSession.setAccessToken("token-5");
        UserSession.setRefreshToken("refresh-5");
        assertEquals("Bearer token-5", UserSession.getAuthorization());
        assertEquals(5L, UserSession.getUserId());

        UserSession.clear();
        assertEquals("", UserSession.getAuthorization());
        assertEquals(0L, UserSession.getUserId());
        assertEquals("", UserSession.getRefreshToken());
    }
}
