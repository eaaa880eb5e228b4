/*
 * Hosts a chat screen by placing a ChatFragment into the empty_view container, with the launch
 * intent's extras as its arguments. After injection the view model is also stored in the static
 * ServiceViewModelHelper.viewModel field, where code outside this activity can reach it, and each
 * new instance overwrites that reference. When the intent carries no extras, only the data URI's
 * query parameters are read and no fragment is added, so the screen stays empty.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.fragment.ChatFragment;
import com.miletro.zbmanage.helper.ServiceViewModelHelper;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/xiaobaionlineactivity")
public class XiaobaiOnLineActivity extends BaseActivity {

    @Inject
    ServiceViewModel viewModel;
    private ChatFragment mChatFragment;
    private ChatInfo mChatInfo;


    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule()).build().inject(this);
        // The static field holds the most recently injected view model and is shared by every
        // reader of ServiceViewModelHelper.
        ServiceViewModelHelper.viewModel = viewModel;
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // The view model's subject is the only event source this screen exposes.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaobaionline;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        chat(getIntent());
    }

    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Which branch runs depends on whether the intent carries extras at all, not on whether it
        // has a chatInfo entry.
        if (bundle == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null) {
                    for (String key : keys) {
                        uri.getQueryParameter(key);
                    }
                }
            }
        } else {
            // The extras must hold a serializable ChatInfo under "chatInfo", and a value of
            // another type there throws ClassCastException; the whole bundle, not just that entry,
            // becomes the fragment's arguments.
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            // replace removes any fragment already in empty_view; committing with state loss
            // allowed avoids a crash if state has already been saved.
            getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        }
    }
}
