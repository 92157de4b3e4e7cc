/*
 * Displays one web page whose URL arrives in the KEY_URL extra, with a loading animation and a
 * back button. onCreate inflates the layout, and init reads the URL, finishing at once when it is
 * missing or empty. initWebview then configures the WebView, attaches the clients, starts the load
 * and shows the animation. The WebViewClient blocks network images while a page loads, hides the
 * animation when the page finishes, and hides the WebView when the main page fails. Back presses
 * step through the WebView history before closing.
 */
package step.counter.walkboost.android.main.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.airbnb.lottie.LottieAnimationView;

import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.common.BoostBaseActivity;

import utils.NetworkUtils;

public class BoostWebViewActivity extends BoostBaseActivity {

    public static final String TAG = "BoostWebViewActivity";
    /**
     * Extra name that callers such as BoostMineFragment use to pass the page address.
     */
    public static final String KEY_URL = "boost_url";//参数key
    private String mRootUrl;//加载的链接
    private WebView mWebView;
    private View mExit;
    private LottieAnimationView loadingView;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_url_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        mWebView = findViewById(R.id.boost_url_webview);
        mRootUrl = getIntent().getStringExtra(KEY_URL);
        // Returns before initWebview, so nothing is loaded and the loading view is never touched
        // for an empty URL.
        if (TextUtils.isEmpty(mRootUrl)) {
            finish();
            return;
        }
        loadingView = findViewById(R.id.boost_dialog_loading);
        mExit = findViewById(R.id.boost_webview_back);
        mExit.setOnClickListener(view -> finish());
        initWebview();
    }

    private void initWebview() {
        WebSettings settings = mWebView.getSettings();
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置可缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Offline, a cached copy is served when one exists, so a page seen before can still open.
        if (NetworkUtils.isNetworkConnected(this)) {
            // 有网络时使用默认缓存策略
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //优先使用缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images were blocked in onPageStarted, so they are fetched only once the page
                // itself has finished.
                settings.setBlockNetworkImage(false);
                dismissLoad();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                settings.setBlockNetworkImage(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback acts only below API 23; from 23 the WebResourceRequest
                // overload below handles failures, so a main-page failure is handled once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                } else {
                    dismissLoad();
                    showFailurePage();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // This overload also fires for failed subresources; only a failed page hides the
            // WebView.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // isForMainFrame keeps a failed image or script from hiding the whole page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    dismissLoad();
                    showFailurePage();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // loadUrl returns at once. Its callbacks run later on the main thread, after the animation
        // below has started.
        mWebView.loadUrl(mRootUrl);

        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        // Makes the WebView visible again at the start of each load.
        dismissFailurePage();
    }

    private void dismissFailurePage() {
        mWebView.setVisibility(View.VISIBLE);
    }

    private void showFailurePage() {
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes back on key up: it goes back in page history while there is any, and closes the
        // activity otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Called from onPageFinished and from both error paths; pausing stops the animation while it
     * is hidden.
     */
    private void dismissLoad() {
        loadingView.setVisibility(View.GONE);
        loadingView.pauseAnimation();
    }
}
