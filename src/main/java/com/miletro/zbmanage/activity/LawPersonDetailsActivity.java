/*
 * Shows one lawyer's name, law firm, description and photo, all taken from a JSON extra.
 * initActivityComponent runs ARouter and Dagger injection, which fills viewModel. getEventListener
 * reads viewModel, so it relies on that injection having happened first. initView looks up the
 * tool bar and text views, and initData relies on them to show the parsed lawyer. The photo is
 * requested only when the lawyer has a head image path.
 */
package com.miletro.zbmanage.activity;

import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.common.utils.GsonUtil;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.arouter.ARoutePath;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.AidLawPerson;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Profile of one legal aid lawyer. The lawyer comes from the list screen as the JSON text extra
 * "aidLawPerson" (ARouter withObject); there is no endpoint for a single lawyer.
 */
@Route(path = ARoutePath.PATH_LAW_PERSON_DETAILS)
public class LawPersonDetailsActivity extends BaseActivity {

    private ToolBar toolBar;
    private SimpleDraweeView headerIv;
    private TextView nameTv;
    private TextView lawFirmTv;
    private TextView contentTv;

    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        // Builds the component from the app-wide component and a new ServiceModule, then fills the
        // @Inject viewModel field.
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // The view model's subject is the only event source this screen offers.
        List<PublishSubject<ViewEvent>> reciveList = new ArrayList<>();
        reciveList.add(viewModel.getSubject());
        return reciveList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_person_details;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        headerIv = findViewById(R.id.law_person_head_iv);
        nameTv = findViewById(R.id.law_person_name_tv);
        lawFirmTv = findViewById(R.id.law_person_lawfirm_tv);
        contentTv = findViewById(R.id.law_person_content_tv);
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("aidLawPerson");
        // Uses the shared Gson instance, which turns the extra's JSON text back into the lawyer
        // object passed from the list.
        AidLawPerson aidLawPerson = GsonUtil.getInstance().getGson().fromJson(json, AidLawPerson.class);
        // The lawyer's name is both the tool bar title and the name line.
        toolBar.setTitle(aidLawPerson.getName());
        nameTv.setText(aidLawPerson.getName());
        lawFirmTv.setText(aidLawPerson.getLawfrim());
        contentTv.setText(aidLawPerson.getListContent());
        // With an empty head path nothing is requested and the image view keeps what the layout
        // gives it.
        if (StringUtils.isNotEmpty(aidLawPerson.getHeadUrl())) {
            // The head path is relative, so it is appended to the server base before being loaded.
            Uri uri = Uri.parse("http://app.example/zbmanage/" + aidLawPerson.getHeadUrl());
            ImageUtils.setImage(headerIv, uri, R.mipmap.load_img_fail);
        }
    }
}
