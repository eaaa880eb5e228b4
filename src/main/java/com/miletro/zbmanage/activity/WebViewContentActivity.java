/*
 * Displays an HTML string from the intent rather than loading a page, with its title and optional
 * date in the tool bar. initView only looks up the views, so no WebViewClient is set. JavaScript
 * stays at the WebView default. initData passes createTime through DateKit.checkDate and loads the
 * content with the server base as base URL. onDestroy destroys the WebView.
 */
package com.miletro.zbmanage.activity;

import android.webkit.WebView;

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
 * Shows the HTML article in extra "TEXT_VEIW_DETAITSL" under the title "TEXT_VEIW_TITLE" and,
 * when given, the date "createTime" (epoch millis or an already formatted date). Relative image
 * paths in the article resolve against the server base.
 */
@Route(path = ARoutePath.PATH_WEB_VIEW_CONTENT)
public class WebViewContentActivity extends BaseActivity implements ToolBarNew.OnToolBarClickListener {

    /**
     * Base against which relative links and image paths inside the article are resolved.
     */
    private static final String BASE_URL = "http://app.example/zbmanage/";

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
        return R.layout.activity_web_view_content;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("TEXT_VEIW_TITLE");
        String content = getIntent().getStringExtra("TEXT_VEIW_DETAITSL");
        String createTime = getIntent().getStringExtra("createTime");
        toolBar.setTitle(title, DateKit.checkDate(createTime));
        // The base URL lets relative image paths in the article load from the server. A null
        // history URL adds no extra history entry.
        webView.loadDataWithBaseURL(BASE_URL, content, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
