// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout (not served): a text
// field and a send button. Send hands the typed text, as a text MessageInfo (getExtra() = the text), to the
// MessageHandler and empties the field. There is no audio or "more" panel, so their disable calls change nothing.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miletro.zbmanage.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {

    private EditText mTextInput;
    private Button mSendButton;
    private MessageHandler mMessageHandler;
    private ChatInputHandler mChatInputHandler;

    public InputLayout(Context context) {
        super(context);
        init();
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF4F4F4);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        mTextInput = new EditText(getContext());
        mTextInput.setId(R.id.tuikit_chat_message_input);
        mTextInput.setMaxLines(4);
        mTextInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatInputHandler != null) {
                    mChatInputHandler.onInputAreaClick();
                }
            }
        });
        addView(mTextInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mSendButton = new Button(getContext());
        mSendButton.setId(R.id.tuikit_send_btn);
        mSendButton.setText(R.string.tuikit_send);
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the field holds, even an empty string, because this send button
                // is always shown; TUIKit's input layout shows its send button only once text has
                // been typed.
                MessageInfo info = MessageInfoUtil.buildTextMessage(mTextInput.getText().toString());
                mTextInput.setText("");
                if (mMessageHandler != null) {
                    mMessageHandler.sendMessage(info);
                }
            }
        });
        addView(mSendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void disableAudioInput(boolean disable) {
    }

    public void disableMoreInput(boolean disable) {
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setChatInputHandler(ChatInputHandler handler) {
        mChatInputHandler = handler;
    }

    /** Focuses the text field and opens the soft keyboard. */
    public void showSoftInput() {
        mTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mTextInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public interface ChatInputHandler {
        void onInputAreaClick();

        /**
         * Never called by this class, which records no audio; TUIKit's input layout reports voice
         * recording start, stop and cancel through it.
         */
        void onRecordStatusChanged(int status);
    }
}
