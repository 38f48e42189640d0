/*
 * Shows the quick-start guide as a web page inside a portrait-locked activity. initView wires the
 * title bar's close action and installs a WebViewClient that keeps every link inside this WebView
 * and shows a waiting indicator while each page loads. It then loads the guide URL for the current
 * language. setupComponent builds the activity's component and injects the presenter.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;

@Route(path = "/module_main/business/me/quickstart")
public class QuickGuideActivity extends XMVPActivity<QuickGuidePresenter> implements QuickGuideContract.View {


    /**
     * Filled by QuickGuideActivity_ViewBinding from R.id.wv_webview; it is null until binding runs
     * and again after unbind.
     */
    @BindView(R2.id.wv_webview)
    WebView webView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested right after super.onCreate, so the portrait lock holds for this activity's
        // whole life.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_quick_guide;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setFullScreen();
        cancelFullScreen();

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action value 2 closes the screen; every other title bar action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });

        //监听
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps navigation inside
                // this WebView instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including followed links, shows the waiting indicator;
                // onPageFinished hides it again.
                startWaiting(Fastgo.getContext().getString(R.string.加载中));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopWaiting();
            }
        };

        //设置
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are both switched on so the guide page's scripts and local
        // storage can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The URL is the service host plus a fixed path and query. For example, host H and
        // language "en" give H/quickStart?isDownLoad=1&lang=en.
        String url = CommonConfig.serviceHostAddress()+"/quickStart"+"?"+ "isDownLoad=1&"+"lang="+ LanUtils.getTargetLanguage();
        webView.loadUrl(url);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app-wide component and an ActivityModule for this
        // activity, then injects it; this is where mPresenter gets set.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        // Returns false, so this screen does not take part in the immersive bar hook.
        return false;
    }
}
