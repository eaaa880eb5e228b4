/*
 * Hosts a chat screen on the IM UI kit's ChatLayout and, while the layout's send flag is off,
 * replaces plain sending with a scripted flow that posts the user's message and inserts local
 * reply messages. The conversation arrives as a serialized ChatInfo under the argument key
 * "chatInfo". initView wires the title bar, the input handler and a custom draw listener to the
 * layout. Replies to ordinary text depend on an autoRelyTemple lookup through the shared
 * ServiceViewModel, whose subscriptions are collected in requests and disposed in onDestroy.
 * sentCount is shared by every send and decides which local messages are added.
 */
package com.miletro.zbmanage.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.entity.AutoRelyTemple;
import com.miletro.zbmanage.helper.ChatHelperXiaobai;
import com.miletro.zbmanage.helper.ServiceViewModelHelper;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {

    private static final String TAG = "ChatFragment";

    private View mBaseView;
    private TitleBarLayout mTitleBar;
    private ChatLayout mChatLayout;

    private ChatInfo mChatInfo;
    /**
     * Passed by reference to every ChatHelperXiaobai.showMessage call, so all custom-drawn
     * messages share this one list; nothing in this class adds to it.
     */
    private List<String> infos = new ArrayList<>();
    /**
     * Number of messages handled by the scripted flow; 0 selects the first-message branch, and the
     * callbacks compare it against 2 after it has already been incremented.
     */
    private int sentCount = 0;
    /**
     * Copied from the static helper field when the fragment is constructed, so a later
     * reassignment of ServiceViewModelHelper.viewModel is not seen here.
     */
    private ServiceViewModel viewModel = ServiceViewModelHelper.viewModel;
    /**
     * Auto-reply requests still running; cleared when the chat is left.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        // getArguments() must be non-null and carry a ChatInfo under "chatInfo", otherwise this
        // throws before the layout is set up.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        initView();
        return mBaseView;
    }

    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);

        // With the send flag off, the message handler below takes the scripted branch instead of
        // sending directly.
        mChatLayout.setSend(false);


        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        mChatLayout.getInputLayout().setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                if (mChatLayout.isSend()) {
                    mChatLayout.sendMessage(msg, false);
                } else {
                    // Local messages are added straight to the current provider, so they show in
                    // the list without going through sendMessage.
                    ChatProvider chatProvider = mChatLayout.getChatManager().getmCurrentProvider();
                    // First message only: two local messages with type codes 129 and 130 are shown
                    // before the user's own message is sent.
                    if (sentCount == 0) {
                        MessageInfo messageInfo2 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 129);
                        chatProvider.addMessageInfo(messageInfo2);
                        MessageInfo messageInfo3 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 130);
                        chatProvider.addMessageInfo(messageInfo3);

                        // Either literal phrase skips the lookup: the message is sent and a 134
                        // message is added at once, with no network call.
                        if ("你好".equals(msg.getExtra().toString())||"在吗".equals(msg.getExtra().toString())){
                            MessageInfo messageInfo4 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 134);
                            mChatLayout.sendMessage(msg, false);
                            chatProvider.addMessageInfo(messageInfo4);
                        } else {
                            // Looks up auto-reply templates for the text, with 1 and 100 passed as
                            // given; the user's message is only sent once the lookup answers or
                            // fails.
                            requests.add(viewModel
                                    .autoRelyTemple(1, 100, msg.getExtra().toString())
                                    .subscribe(new Consumer<BaseListRespData<AutoRelyTemple>>() {
                                        @Override
                                        public void accept(BaseListRespData<AutoRelyTemple> autoRelyTempleBaseListRespData) throws Exception {
                                            // A non-empty list counts as a match and adds a 133
                                            // message; a null or empty list falls through to the
                                            // same 131 path as an error.
                                            if (autoRelyTempleBaseListRespData.getList() != null && autoRelyTempleBaseListRespData.getList().size() > 0) {
                                                mChatLayout.sendMessage(msg, false);
                                                MessageInfo messageInfo5 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 133);
                                                chatProvider.addMessageInfo(messageInfo5);
                                            } else {
                                                mChatLayout.sendMessage(msg, false);
                                                MessageInfo messageInfo3 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 131);
                                                chatProvider.addMessageInfo(messageInfo3);
                                                // sentCount was already incremented after subscribe
                                                // returned, so a callback arriving later sees the
                                                // new value; for the first message it reads 1 unless
                                                // two more messages were sent in the meantime, so
                                                // 132 is normally skipped here.
                                                if (sentCount >= 2) {
                                                    MessageInfo messageInfo4 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 132);
                                                    chatProvider.addMessageInfo(messageInfo4);
                                                }
                                            }

                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            mChatLayout.sendMessage(msg, false);
                                            MessageInfo messageInfo3 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 131);
                                            chatProvider.addMessageInfo(messageInfo3);
                                            if (sentCount >= 2) {
                                                MessageInfo messageInfo4 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 132);
                                                chatProvider.addMessageInfo(messageInfo4);
                                            }
                                        }
                                    }));
                        }

                        // Incremented after subscribing rather than in the callbacks, so a second
                        // message sent before the reply arrives no longer enters this branch.
                        sentCount++;
                        // Returning keeps the first message from also running the later-message
                        // logic below.
                        return;
                    }


                    if ("你好".equals(msg.getExtra().toString())||"在吗".equals(msg.getExtra().toString())){
                        // From the second message on, the local replies are built from the fixed
                        // text "d" instead of the user's text.
                        MessageInfo messageInfo4 = MessageInfoUtil.buildTextMessage("d", 134);
                        mChatLayout.sendMessage(msg, false);
                        chatProvider.addMessageInfo(messageInfo4);
                    } else {
                        requests.add(viewModel
                                .autoRelyTemple(1, 100, msg.getExtra().toString())
                                .subscribe(new Consumer<BaseListRespData<AutoRelyTemple>>() {
                                    @Override
                                    public void accept(BaseListRespData<AutoRelyTemple> autoRelyTempleBaseListRespData) throws Exception {
                                        if (autoRelyTempleBaseListRespData.getList() != null && autoRelyTempleBaseListRespData.getList().size() > 0) {
                                            mChatLayout.sendMessage(msg, false);
                                            MessageInfo messageInfo5 = MessageInfoUtil.buildTextMessage(msg.getExtra().toString(), 133);
                                            chatProvider.addMessageInfo(messageInfo5);
                                        } else {
                                            mChatLayout.sendMessage(msg, false);
                                            MessageInfo messageInfo3 = MessageInfoUtil.buildTextMessage("d", 131);
                                            chatProvider.addMessageInfo(messageInfo3);
                                            // Example: the second message enters with sentCount 1,
                                            // which becomes 2 right after subscribing, so a later
                                            // no-match or error reply also adds the 132 message.
                                            if (sentCount >= 2) {
                                                MessageInfo messageInfo4 = MessageInfoUtil.buildTextMessage("d", 132);
                                                chatProvider.addMessageInfo(messageInfo4);
                                            }
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        mChatLayout.sendMessage(msg, false);
                                        MessageInfo messageInfo3 = MessageInfoUtil.buildTextMessage("d", 131);
                                        chatProvider.addMessageInfo(messageInfo3);
                                        if (sentCount >= 2) {
                                            MessageInfo messageInfo4 = MessageInfoUtil.buildTextMessage("d", 132);
                                            chatProvider.addMessageInfo(messageInfo4);
                                        }
                                    }
                                }));
                    }

                    sentCount++;
                }
            }
        });

        mChatLayout.getMessageLayout().setOnCustomMessageDrawListener(new IOnCustomMessageDrawListener() {
            @Override
            public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
                Log.d(TAG, "onDraw: " + messageInfo.getExtra());
                // Every custom message drawn in the list is handed to the helper along with the
                // view model, application instance, layout and the shared infos list.
                ChatHelperXiaobai.showMessage(parent, messageInfo, viewModel, ZbApp.Companion.getINSTANCE(), mChatLayout, infos);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing so audio does not continue while the screen is in
        // the background.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every pending lookup, so no callback will later call sendMessage or add
        // messages after the chat has exited.
        requests.clear();
        // The null check covers destruction before onCreateView ran, when initView never assigned
        // the layout.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
            mChatLayout.setSend(false);
        }
    }
}
