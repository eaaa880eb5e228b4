/*
 * Collects a typed message on a feedback screen and sends it with the logged-in user's id through
 * the injected ServiceViewModel. The screen closes once the call reports success.
 * initActivityComponent fills viewModel, which getEventListener then reads, so injection has to
 * come first. initView binds the widgets that onClick later reads. onClick checks the text and
 * then the user id, and shows a toast for whichever check fails before any request is made.
 */
package com.miletro.zbmanage.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.LoginUsers;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/feedback")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    @Inject
    ServiceViewModel viewModel;

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);
        // Builds the service component from the application's shared component and a new
        // ServiceModule, then injects viewModel; getEventListener dereferences viewModel, so a
        // null field there would throw.
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Override
    public @Nullable
    List<PublishSubject<ViewEvent>> getEventListener() {
        // One-element list holding the view model's subject, through which its ViewEvents reach
        // the base class.
        List<PublishSubject<ViewEvent>> publishSubjects = new ArrayList<>();
        publishSubjects.add(viewModel.getSubject());
        return publishSubjects;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feekback;
    }

    private Button btnSubmit;
    private ToolBar toolBar;
    /**
     * Text field whose contents become the feedback body; it is read only when submit is clicked.
     */
    private AppCompatEditText conent;

    @Override
    public void initView() {
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        conent = findViewById(R.id.conent);


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // isNotEmpty rejects only null or zero-length text, so input made only of spaces still
            // passes and is sent.
            if (StringUtils.isNotEmpty(conent.getText().toString())) {
                LoginUsers user = ZbApp.Companion.getINSTANCE().getUser();
                // A null or empty id stops the request and asks the user to sign in again instead.
                if (StringUtils.isNotEmpty(user.getId())) {
                    // The text is read again here rather than kept from the check above; the
                    // success consumer receives the response string and closes the activity.
                    viewModel.creaateFeedback(conent.getText().toString(),user.getId()).subscribe(
                            new Consumer<String>() {
                                @Override
                                public void accept(String data) throws Exception {
                                    finish();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            }
                    );
                }else{
                    UIUtils.showToast(this,"用户信息有问题，请重新登录");
                }
            } else {
                UIUtils.showToast(this, "请输入反馈信息");
            }
        }
    }
}
