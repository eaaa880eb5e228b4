/*
 * Second login step: shows the phone number in codeTv and collects a typed code in a number-entry
 * view. When the typed code matches the code received through the intent, it logs in through the
 * injected view model. A successful login stores the user's phone, token, name, head URL and id,
 * registers the user with the app object and the token manager, then opens the main screen and
 * closes this one. A mismatched code makes no call, and a failed login shows a toast.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.api.TokenManager;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.captcha.NumberCodeView;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.LoginUsers;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/codechektwo")
public class CodeCheckTwoActivity extends BaseActivity {

    private ToolBar toolBar;
    private TextView codeTv;
    private String phone;
    private String code;
    /**
     * Holds the last code read from the number view when input finished.
     */
    private String mInputCode;
    NumberCodeView mNumberCodeView;

    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        // ARouter injection runs first, then Dagger fills viewModel from the app-wide component.
        // viewModel must be set before a code is entered, because onInputFinish calls it.
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule()).build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_check_two;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        codeTv = findViewById(R.id.codeTv);
        mNumberCodeView = findViewById(R.id.number_code_view);
        mNumberCodeView.setOnNumberInputListener(mNumberInputListener);
    }

    private NumberCodeView.OnNumberInputListener mNumberInputListener = new NumberCodeView.OnNumberInputListener() {
        @Override
        public void onInputIng() {}

        @Override
        public void onInputFinish() {
            // The typed code is compared with equals against the code from the intent, so it must
            // match exactly, including its length. On a mismatch no login call is made and nothing
            // is shown.
            mInputCode = mNumberCodeView.getInputCode();
            if (code.equals(mInputCode)) {
                //登录
                viewModel.login(phone, code).subscribe(new Consumer<LoginUsers>() {
                    @Override
                    public void accept(LoginUsers loginUsers) throws Exception {
                        // Each login field is saved under its own key through the view model. The
                        // same JWT is also handed to TokenManager below.
                        viewModel.saveData("sp_key_phone", loginUsers.getPhone());
                        viewModel.saveData("sp_key_token", loginUsers.getJwt());
                        viewModel.saveData("sp_key_USERNAME", loginUsers.getNickName());
                        viewModel.saveData("sp_key_HeadURL", loginUsers.getHeadUrl());
                        viewModel.saveData("sp_key_id", loginUsers.getId());
                        // The user object is kept on the app singleton as well as in the saved
                        // data.
                        ZbApp.Companion.getINSTANCE().setUser(loginUsers);
                        TokenManager.getInstance().saveToken(loginUsers.getJwt());

                        // The main screen opens before finish(), so this screen is gone once login
                        // succeeds.
                        ARouter.getInstance().build("/activity/main").navigation();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error shows only as a toast with the throwable's message; nothing
                        // else changes.
                        showToastMsg(" 登录错误 " + throwable.getMessage());
                    }
                });
            }
        }
    };

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("sp_key_phone");
            code = intent.getStringExtra("sp_key_code");
        }
        // codeTv is looked up in initView, so initView must already have run. A missing phone
        // extra makes the text end in "null" through string concatenation.
        codeTv.setText("短信验证码至  " + phone);
    }
}
