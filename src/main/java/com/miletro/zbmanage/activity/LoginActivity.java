/*
 * Login screen that sends a verification code to the entered phone number and then opens the
 * code-check screen. The injected ServiceViewModel does the sending, and its subject is handed to
 * the base activity as an event source. An isRead flag holds whether the agreement is accepted,
 * and the checkbox image always mirrors it. The flag changes when the checkbox is tapped or when
 * the agreement web page returns a result. Sending is allowed only while the flag is true and the
 * phone field is not empty.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.common.utils.ActionAndKey;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/login")

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    ServiceViewModel viewModel;

    private ToolBar toolBar;
    private ImageView login_xieye_unselect;
    private TextView next_stop;
    private TextView xieye_tv;
    private TextView phoneTv;

    /**
     * Starts true, so the agreement counts as accepted until the user unticks it; initView shows
     * the matching ticked image.
     */
    private boolean isRead = true;


    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);

    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // A new list each call, holding only the view model's subject; this throws if viewModel
        // has not been injected yet.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        next_stop = findViewById(R.id.next_stop);
        next_stop.setOnClickListener(this);
        phoneTv = findViewById(R.id.phoneTv);
        login_xieye_unselect = findViewById(R.id.login_xieye_unselect);
        login_xieye_unselect.setOnClickListener(this);
        xieye_tv = findViewById(R.id.xieye_tv);
        xieye_tv.setOnClickListener(this);
        // Sets the ticked image so the first picture agrees with isRead's initial true.
        login_xieye_unselect.setImageResource(R.mipmap.base_login_xieye_select);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The next button checks the agreement flag first, then the phone text, and only then asks
        // the view model to send a code; the string it emits is passed on as the code.
        if (v.getId() == R.id.next_stop) {
            if (isRead) {
                // Only an empty field is refused; text of spaces passes and is sent as typed.
                if (StringUtils.isNotEmpty(phoneTv.getText().toString())) {
                    final String phone = phoneTv.getText().toString();
                    viewModel.sendPhoneCode(phone).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The phone passed on is the one the code was sent to, even if the
                            // field changed meanwhile. Request code 1001 is not handled in
                            // onActivityResult here.
                            ARouter.getInstance().build("/activity/codechek")
                                    .withString("sp_key_phone", phone)
                                    .withString("sp_key_code", s)
                                    .navigation((Activity) next_stop.getContext(), 1001);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The throwable's message is appended as is, so a throwable without a
                            // message shows the text "null" after the prefix.
                            showToastMsg("发送验证错误" + throwable.getMessage());

                        }
                    });
                } else {
                    UIUtils.showToast(getBaseContext(), "手机号不能为空");
                }
            } else {
                UIUtils.showToast(getBaseContext(), "请阅读医法宝协议");
            }
        } else if (v.getId() == R.id.xieye_tv) {
            // XIE_YI is the request code onActivityResult watches to mark the agreement as read.
            ARouter.getInstance().build("/activity/webView")
                    .withString("title", "医法宝")
                    .withString("url", " http://app.example/zbmanage/admin/aboutPrivacy/details/1")
                    .navigation(this, ActionAndKey.RequestCode.XIE_YI);
        } else if (v.getId() == R.id.login_xieye_unselect) {
            // Each tap flips the flag and swaps the image in the same step, keeping the two in
            // sync.
            if (isRead) {
                isRead = false;
                login_xieye_unselect.setImageResource(R.mipmap.base_login_xieye_unselect);
            } else {
                isRead = true;
                login_xieye_unselect.setImageResource(R.mipmap.base_login_xieye_select);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from the agreement page in any way,
        // including backing out, marks the agreement as read.
        if (requestCode == ActionAndKey.RequestCode.XIE_YI) {
            isRead = true;
            login_xieye_unselect.setImageResource(R.mipmap.base_login_xieye_select);
        }
    }
}
