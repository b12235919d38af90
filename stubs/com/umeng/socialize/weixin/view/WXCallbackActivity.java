/*
 * Stand-in for Umeng share's WXCallbackActivity (the share SDK is not served): the screen WeChat
 * returns to. No WeChat answer reaches it here, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
