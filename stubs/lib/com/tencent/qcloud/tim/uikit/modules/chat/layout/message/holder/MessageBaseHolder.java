// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder (not
// served): a message row; Factory makes the row for a message type (the project's patched mapping: custom types
// 129-134 go to MessageMySelfHolder).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    public MessageBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(MessageInfo msg, int position);

    public static class Factory {

        public static MessageBaseHolder getInstance(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            if (viewType >= MessageInfo.MSG_TYPE_CUSTOM && viewType < MessageInfo.MSG_TYPE_TIPS) {
                return new MessageMySelfHolder(row);
            }
            // Every other type, including image, sound, file and tips messages, gets a plain text
            // row here, where TUIKit's factory gives each of those types its own holder.
            return new MessageTextHolder(row);
        }
    }
}
