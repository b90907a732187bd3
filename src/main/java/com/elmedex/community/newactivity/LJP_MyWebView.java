/*
 * Opens the link passed as the "link" extra in an in-app WebView under a detail heading. Unless
 * the "universal" extra is true, a link that holds the marker after its first character gets the
 * stored user id appended before loading. Links followed inside the page load in the same view.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;

public class LJP_MyWebView extends BaseActivity {

    private WebView web;
    private String url;
    private boolean universal;

    @Override
    public int getLayout() {
        return R.layout.ljp_common_webview;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("详情");
        url = getIntent().getStringExtra("link");
        // Defaults to false, so the user-id step runs when the extra is absent.
        universal = getIntent().getBooleanExtra("universal", false);
        if (!universal) {
            Log.e("tag", "userID");
            StringBuilder builder = new StringBuilder(url);
            String s = "sqkx_neighbor";
            // indexOf gives -1 when the marker is absent and 0 when the link starts with it; both
            // skip the append.
            int index = builder.indexOf(s);
            // links containing the marker get the user id appended
            if (index > 0) {
                String sub = builder.substring(builder.lastIndexOf("sqkx_neighbor"), builder.length());
                // The id is appended directly to the original link text, with no separator added.
                url = getIntent().getStringExtra("link") + mApplication.getInstance().getBaseSharePreference().readUserId();
            }
        }
        web = (WebView) this.findViewById(R.id.ljp_common_webview);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setNeedInitialFocus(true);

        // 请求焦点
        web.requestFocus();
        // 对加载回来的页面进行缩放
        web.getSettings().setBuiltInZoomControls(true);
        // 支持缩放
        web.getSettings().setSupportZoom(true);
        // 让网页自适应屏幕宽度
        web.getSettings().setUseWideViewPort(false);
        web.loadUrl(url);
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void OnViewClick(View v) {

    }

}
