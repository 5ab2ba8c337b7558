/*
 * Shows either the bundled user agreement or a remote privacy-policy page in a WebView, chosen by
 * the type extra. initView reads the company metadata. initData then configures the WebView,
 * passes the app name and company into a JavaScript bridge, and loads the page. Tapping the back
 * icon finishes the activity.
 */
package com.dallavex.kxx.ui.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.ui.viewmodel.EmptyViewModel;
import com.dallavex.kxx.utils.AppInfoUtils;

public class WebActivity extends BaseActivity<EmptyViewModel> {

    /**
     * 0 selects the local agreement; any other value selects the privacy page.
     */
    @Autowired
    int type;
    @Autowired
    boolean isShowComfirm;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * Used in both the privacy URL and the JS bridge, so it must be set before initData runs;
     * otherwise both carry null.
     */
    private String company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        company = AppInfoUtils.metadata("COMPANY");
    }

    @Override
    protected void initData() {
        initWebview();
        updataToolbarBac();
        // Example: type 0 loads agreement.html from the app's assets, while type 1 or -1 loads the
        // privacy page with the app name and company as query parameters.
        if (type == 0) {
            webview.loadUrl("file:///android_asset/agreement.html");
            title.setText("用户协议");
        } else {
            title.setText("隐私政策");
            webview.loadUrl("http://privacy.example:8095/webapi/index/privacyHw?appName="+AppInfoUtils.getAppName()+"&company="+company);
        }

    }

    /**
     * This handler and the no-argument one below are both bound to the back icon, so one tap runs
     * each in turn.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @SuppressLint("JavascriptInterface")
    void initWebview() {
        webview.setHorizontalScrollBarEnabled(false);// 水平不显示
        webview.setVerticalScrollBarEnabled(false); // 垂直不显示
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Page script can call LocationObject.getAppName() and LocationObject.getCompanyName().
        // The bridge is added before any loadUrl so that the first page can see it.
        webview.addJavascriptInterface(new JsInterface(this,AppInfoUtils.getAppName(),company), "LocationObject");
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setSupportZoom(false); // 不支持缩放
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even if stale; the network is used only on a
        // cache miss.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        mWebSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

        // Links open inside this WebView instead of an external browser; returning true tells
        // WebView the navigation has been handled.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }
    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;
        public JsInterface(Context context,String appName,String companyName) {
            mContext = context;
            this.appName = appName;
            this.companyName = companyName;
        }
        @JavascriptInterface
        public String getAppName(){
            return appName;
        }
        @JavascriptInterface
        public String getCompanyName(){
            return companyName;
        }
    }
}
