// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout (not served), with the project's
// patched setSend/isSend (true: person mode, messages go straight to the peer). A title bar, the message list and
// the input field; by default send goes to the peer through the chat manager.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miletro.zbmanage.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Builds its view in code: a title bar, then a message list that takes the leftover height, then
 * an input field. initDefault here only routes typed messages to sendMessage without retry, while
 * the real TUIKit initDefault also wires the title bar and the input actions.
 */
public class ChatLayout extends LinearLayout {

    private TitleBarLayout mTitleBar;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private final ChatManagerKit mChatManager = new ChatManagerKit();
    private boolean send;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFEBEBEB);

        mTitleBar = new TitleBarLayout(getContext());
        mTitleBar.setId(R.id.tuikit_chat_title_bar);
        addView(mTitleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageLayout = new MessageLayout(getContext());
        mMessageLayout.setId(R.id.tuikit_chat_message_layout);
        addView(mMessageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mInputLayout = new InputLayout(getContext());
        mInputLayout.setId(R.id.tuikit_chat_input_layout);
        mInputLayout.setBackgroundColor(Color.WHITE);
        addView(mInputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initDefault() {
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mTitleBar.setTitle(chatInfo == null ? "" : chatInfo.getChatName());
        mChatManager.setCurrentChatInfo(chatInfo);
        mMessageLayout.getMessageAdapter().setDataSource(mChatManager.getmCurrentProvider());
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        mChatManager.sendMessage(msg, retry);
    }

    public void exitChat() {
        mMessageLayout.getMessageAdapter().setDataSource(null);
        mChatManager.destroyChat();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public ChatManagerKit getChatManager() {
        return mChatManager;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
