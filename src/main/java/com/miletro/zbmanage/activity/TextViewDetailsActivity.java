/*
 * Shows HTML text passed in the launch intent, with its title in the toolbar. initView binds the
 * views and initData fills them, so initView must run first.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/textviewdetails")
public class TextViewDetailsActivity extends BaseActivity {

    private ToolBar toolBar;
    private TextView contentTv;
    private String title;
    private String content;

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
        return R.layout.activity_textview_details;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        // The toolbar reports its events back to this activity.
        toolBar.setListener(this);

        contentTv = findViewById(R.id.content);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The sender must use these exact key spellings; a missing extra leaves the field
            // null.
            title = intent.getStringExtra("TEXT_VEIW_TITLE");
            content = intent.getStringExtra("TEXT_VEIW_DETAITSL");
        }
        toolBar.setTitle(title);

        // Html.fromHtml renders the markup as styled text instead of showing the raw tags.
        contentTv.setText(Html.fromHtml(content));
    }
}
