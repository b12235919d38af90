/*
 * Exposes WXCallbackActivity unchanged under this package, with no behaviour of its own.
 */
package com.mellenor.sport.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
