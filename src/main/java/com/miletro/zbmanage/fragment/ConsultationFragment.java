/*
 * Shows three consultation entries and routes a tap on each one. The online entry logs the current
 * user into the IM SDK and opens a chat, the written entry navigates to a router path, and the
 * third opens a contact dialog. The ServiceViewModel is injected by a Dagger component in
 * initFragmentComponent, and its subject is then handed to the base fragment as the only event
 * listener. Opening the online chat is a chain of callbacks: an app login check, an IM login with
 * a signature generated from the user id, a conversation load, and then an activity start carrying
 * a ChatInfo.
 */
package com.miletro.zbmanage.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseFragment;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.dialog.DyzhTipDialogOnlyTitle;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.activity.XiaobaiOnLineActivity;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.dialog.ContactDialogUtils;
import com.miletro.zbmanage.entity.LoginUsers;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.signature.GenerateTestUserSig;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsultationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ConsultationFragment";
    /**
     * Set by the DaggerSeviceComponent inject call; it stays null until initFragmentComponent
     * runs.
     */
    @Inject
    ServiceViewModel viewModel;


    private  RelativeLayout xiaobai_RL;
    private  RelativeLayout shumian_RL;
    private  RelativeLayout qitaRL;

    @Override
    public void initFragmentComponent() {

        // ARouter injection runs first, then Dagger fills viewModel.
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent
                .builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);


    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        // Dereferences viewModel, so initFragmentComponent must already have run; the returned
        // list always holds exactly one subject.
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_consultation;
    }


    @Override
    public void viewInflater(@NotNull View view) {

        xiaobai_RL = view.findViewById(R.id.xiaobai_RL);

        shumian_RL = view.findViewById(R.id.shumian_RL);

        qitaRL = view.findViewById(R.id.qitaRL);

        // This fragment is the single click listener for all three rows, and onClick tells them
        // apart by view id.
        xiaobai_RL.setOnClickListener(this);
        shumian_RL.setOnClickListener(this);
        qitaRL.setOnClickListener(this);

    }

    @Override
    public void initData() {


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.d(TAG, "onHiddenChanged: 不在最前段显示");
        } else {
            // Runs initData each time the fragment becomes visible again; its body is empty, so
            // this currently has no effect.
            initData();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.xiaobai_RL:
                LoginUsers user = ZbApp.Companion.getINSTANCE().getUser();
                // A missing user and a user with a null id both count as not logged in, and either
                // case only shows the login prompt.
                if (user == null || user.getId() == null) {
                    showLogionDialog();
                } else {
                    // The IM signature is computed on the device from the user id before each
                    // login.
                    String userSig = GenerateTestUserSig.genTestUserSig(user.getId());
                    TIMManager.getInstance().login(user.getId(), userSig, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            // A login failure only shows a toast; no chat is opened.
                            showToastMsg("在线咨询登录失败");
                        }

                        @Override
                        public void onSuccess() {
                            //登入成功后加载会话列表
                            ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The user may have left the screen while this was loading.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    ConversationProvider conversationProvider = (ConversationProvider) data;
                                    // The first conversation in the loaded list is reused; with a
                                    // null or empty list the chat opens with the fixed id "1"
                                    // instead. Both paths build the same C2C ChatInfo with the
                                    // name "在线律师".
                                    if (conversationProvider.getDataSource() != null && conversationProvider.getDataSource().size() > 0) {
                                        ConversationInfo conversationInfo = conversationProvider.getDataSource().get(0);
                                        ChatInfo chatInfo = new ChatInfo();
                                        chatInfo.setType(TIMConversationType.C2C);
                                        chatInfo.setId(conversationInfo.getId());
                                        chatInfo.setChatName("在线律师");
                                        Intent intent = new Intent(getContext(), XiaobaiOnLineActivity.class);
                                        // Passed under "chatInfo", the same key ChatFragment reads
                                        // its ChatInfo from.
                                        intent.putExtra("chatInfo", chatInfo);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        ChatInfo chatInfo = new ChatInfo();
                                        chatInfo.setType(TIMConversationType.C2C);
                                        chatInfo.setId("1");
                                        chatInfo.setChatName("在线律师");
                                        Intent intent = new Intent(getContext(), XiaobaiOnLineActivity.class);
                                        intent.putExtra("chatInfo", chatInfo);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }

                            });
                        }
                    });
                }

                break;
            case R.id.shumian_RL:
                // Navigation goes only through the router path, and no extras are passed.
                ARouter.getInstance().build("/activity/bookconsultation").navigation();

                break;
            case R.id.qitaRL:
                ContactDialogUtils.showMyContactDialog(getContext());
                break;
        }

    }

    /**
     * Login prompt: the confirm button dismisses the dialog and routes to the login screen, while
     * the cancel callback does nothing here.
     */
    private void showLogionDialog() {
        DyzhTipDialogOnlyTitle dialog = new DyzhTipDialogOnlyTitle(getContext());
        dialog.setTitle("请先登录");
        dialog.setListener(new DyzhTipDialogOnlyTitle.OnDialogBtnClickListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
            }

            @Override
            public void onSureClick(Dialog dialog) {
                dialog.dismiss();

                ARouter.getInstance()
                        .build("/activity/login")
                        .navigation();
            }
        });
        dialog.show();
    }
}
