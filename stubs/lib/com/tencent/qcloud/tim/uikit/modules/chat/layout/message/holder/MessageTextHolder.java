// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder (not
// served): a text message bubble, on the right for the user's own messages, on the left otherwise.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.zbmanage.R;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageTextHolder extends MessageBaseHolder {

    private final TextView textView;
    private final GradientDrawable bubble = new GradientDrawable();

    public MessageTextHolder(View itemView) {
        super(itemView);
        float density = itemView.getResources().getDisplayMetrics().density;
        textView = new TextView(itemView.getContext());
        textView.setId(R.id.tuikit_msg_text);
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        textView.setMaxWidth((int) (260 * density));
        int padding = (int) (10 * density);
        textView.setPadding(padding, padding, padding, padding);
        bubble.setCornerRadius(6 * density);
        textView.setBackground(bubble);
        ((ViewGroup) itemView).addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        FaceManager.handlerEmojiText(textView, msg.getExtra() == null ? "" : msg.getExtra().toString(), false);
        bubble.setColor(msg.isSelf() ? Color.rgb(0xA8, 0xE6, 0x8B) : Color.WHITE);
        ((LinearLayout) itemView).setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
    }
}
