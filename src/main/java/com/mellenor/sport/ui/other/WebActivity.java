/*
 * Shows a web page inside the activity's container through AgentWeb, taking the toolbar title and
 * page URL from the launch intent's extras. Static starters build that intent for fixed pages,
 * each with a localized title. initView creates the AgentWeb instance and loads the URL. Pause,
 * resume and destroy are then forwarded to its web lifecycle. Key presses go to AgentWeb first, so
 * in-page handling such as going back through web history comes before the activity's default.
 */
package com.mellenor.sport.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.sport.R;
import com.mellenor.sport.view.AgentWebLayout;

import app.binding.ActivityWebBinding;

public class WebActivity extends BaseBindingActivity<ActivityWebBinding> {

    /**
     * Extra keys shared by launch, which writes them, and initView and initWebView, which read
     * them back.
     */
    public static final String ENTRY_TITLE = "entry_title";
    public static final String ENTRY_URL = "entry_url";

    /**
     * Created in initWebView; onPause, onResume, onDestroy and onKeyDown dereference it, so they
     * rely on initView having run.
     */
    public AgentWeb agentWeb;

    /**
     * onPageStarted does nothing, and shouldOverrideUrlLoading defers to the library's default
     * handling.
     */
    private final WebViewClient webViewClient = new com.just.agentweb.WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Page titles are not copied to the toolbar, which keeps the title passed in the intent.
     */
    private final WebChromeClient webChromeClient = new com.just.agentweb.WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers outside an Activity context cannot start this
     * screen through launch.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ENTRY_TITLE, title);
        intent.putExtra(ENTRY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Each starter pairs a string-resource title with a fixed address and goes through launch.
     */
    public static void startHelp(Context context) {
        String title = context.getString(R.string.setting_panel_help);
        String address = "https://vendor.example/mobile.html";
        launch(context, title, address);
    }

    public static void startAgreement(Context context) {
        String title = context.getString(R.string.agreement);
        String address = "https://vendor.example/agreement.html";
        launch(context, title, address);
    }

    public static void startStore(Context context) {
        String title = context.getString(R.string.setting_panel_store);
        String address = "https://store.example/index.htm";
        launch(context, title, address);
    }

    public static void startPrivacy(Context context) {
        String title = context.getString(R.string.privacy);
        String address = "https://vendor.example/privacy.html";
        launch(context, title, address);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f).init();

        setupToolbar(getIntent().getStringExtra(ENTRY_TITLE), true);

        initWebView();
    }

    @Override
    public void initData() {
    }

    private void initWebView() {
        // The -1 layout params mean MATCH_PARENT in both directions; the URL comes from the intent
        // extra written by launch.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getBinding().container, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new AgentWebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(ENTRY_URL));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the embedded web view together with the activity.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleKeyEvent returns true when AgentWeb consumed the key, for example a back press
        // while the page has history; otherwise the activity's default runs, which finishes it on
        // back.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity itself; onResume resumes it before calling
        // super.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
