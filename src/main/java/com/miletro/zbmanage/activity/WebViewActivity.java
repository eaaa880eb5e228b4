/*
 * Loads a web address given in the intent, with its title and optional date in the tool bar.
 * initView enables JavaScript and sets a plain WebViewClient, so followed links load in this view.
 * initData reads the three extras and passes createTime through DateKit.checkDate to the tool bar.
 * onDestroy destroys the WebView before the activity is torn down.
 */
package com.miletro.zbmanage.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.toolbar.ToolBarNew;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.arouter.ARoutePath;
import com.miletro.zbmanage.utils.DateKit;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Opens the page at extra "url" with extra "title" (and optional "createTime") in the tool bar.
 * Links stay inside this screen.
 */
@Route(path = ARoutePath.PATH_WEB_VIEW)
public class WebViewActivity extends BaseActivity implements ToolBarNew.OnToolBarClickListener {

    private ToolBarNew toolBar;
    private WebView webView;

    @Override
    public void initActivityComponent() {

    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        String createTime = getIntent().getStringExtra("createTime");
        toolBar.setTitle(title, DateKit.checkDate(createTime));
        // A missing or blank address leaves the page empty; surrounding spaces are trimmed before
        // loading.
        if (url != null && !url.trim().isEmpty()) {
            webView.loadUrl(url.trim());
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released with the
        // screen.
        webView.destroy();
        super.onDestroy();
    }
}
