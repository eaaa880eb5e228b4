/*
 * Builds the view for each local bot bubble, chosen by message type, and adds it to the chat row.
 * Both list bubbles work the same way. The first draw shows a loading text and asks the view model
 * for the list, once per message id as tracked in requestedIds. The answer, or an empty list on
 * failure, goes into a static cache keyed by message id, and the row is redrawn so it reads the
 * cache. The transfer button switches the chat layout to person mode and redraws its row. Nothing
 * here removes cache entries.
 */
package com.miletro.zbmanage.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.zbmanage.adapter.AutoRelyTempleAdapter;
import com.miletro.zbmanage.adapter.ChatWentiAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.entity.AutoRelyTemple;
import com.miletro.zbmanage.entity.Wenti;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the online chat's local bot bubbles (message types 129-134 that ChatFragment adds to the
 * chat provider) into their row.
 */
public class ChatHelperXiaobai {

    private static final String TAG = "ChatHelperXiaobai";

    /** Greeting, added before the first question. */
    private static final int MSG_GREETING = 129;
    /** Common questions from commonProblem. */
    private static final int MSG_COMMON_PROBLEM = 130;
    /** No answer was found. */
    private static final int MSG_NO_ANSWER = 131;
    /** Offer to transfer to a person; accepting switches the chat to person mode. */
    private static final int MSG_TRANSFER = 132;
    /** The auto-reply templates that match the question. */
    private static final int MSG_AUTO_RELY = 133;
    /** Reply to "你好" / "在吗". */
    private static final int MSG_GREETING_REPLY = 134;

    /**
     * Both lists ask only for page 1: up to 10 common questions, and up to 100 matching templates.
     */
    private static final int COMMON_PROBLEM_PAGE_SIZE = 10;
    private static final int AUTO_RELY_PAGE_SIZE = 100;

    /** Loaded lists per message id, so a redrawn row does not load again. */
    private static final Map<String, List<Wenti>> wentiCache = new HashMap<>();
    /**
     * A stored entry means "loaded", even when it is empty after a failed request, so a later
     * redraw never shows the loading text again for that id.
     */
    private static final Map<String, List<AutoRelyTemple>> templeCache = new HashMap<>();

    /**
     * Draws one bot bubble.
     *
     * @param requestedIds ids of the messages whose list has been requested in this chat
     */
    public static void showMessage(ICustomMessageViewGroup parent, MessageInfo messageInfo, ServiceViewModel viewModel,
                                   Context context, ChatLayout chatLayout, List<String> requestedIds) {
        Context ctx = chatLayout.getContext();
        // Any other type only logs and adds no view, which leaves the row without content.
        switch (messageInfo.getMsgType()) {
            case MSG_GREETING:
                parent.addMessageContentView(textView(ctx, "您好，我是在线律师小白，很高兴为您服务！"));
                break;
            case MSG_COMMON_PROBLEM:
                showCommonProblem(parent, messageInfo, viewModel, ctx, chatLayout, requestedIds);
                break;
            case MSG_NO_ANSWER:
                parent.addMessageContentView(textView(ctx, "抱歉，小白暂时没有找到与您的问题相关的答案。"));
                break;
            case MSG_TRANSFER:
                showTransfer(parent, messageInfo, ctx, chatLayout);
                break;
            case MSG_AUTO_RELY:
                showAutoRely(parent, messageInfo, viewModel, ctx, chatLayout, requestedIds);
                break;
            case MSG_GREETING_REPLY:
                parent.addMessageContentView(textView(ctx, "您好，请问有什么法律问题需要咨询？"));
                break;
            default:
                Log.d(TAG, "showMessage: no bubble for type " + messageInfo.getMsgType());
                break;
        }
    }

    /**
     * The card has three states read from the cache: no entry means still loading, an empty list
     * gives a hint text, and otherwise the questions are shown in a list. For example, the first
     * draw of message "m1" finds no entry, shows the loading text, records "m1" and sends one
     * request. The redraw after the answer arrives then finds the list.
     */
    private static void showCommonProblem(ICustomMessageViewGroup parent, final MessageInfo messageInfo,
                                          ServiceViewModel viewModel, Context ctx, final ChatLayout chatLayout,
                                          List<String> requestedIds) {
        LinearLayout card = card(ctx, "猜您想问：");
        List<Wenti> wentis = wentiCache.get(messageInfo.getId());
        if (wentis == null) {
            card.addView(textView(ctx, "加载中…"));
            // If the row is drawn again (for example while scrolling) before the answer arrives,
            // the id is already recorded, so the loading text shows again but no second request is
            // sent.
            if (!requestedIds.contains(messageInfo.getId())) {
                requestedIds.add(messageInfo.getId());
                viewModel.commonProblem(1, COMMON_PROBLEM_PAGE_SIZE)
                        .subscribe(new Consumer<BaseListRespData<Wenti>>() {
                            @Override
                            public void accept(BaseListRespData<Wenti> data) throws Exception {
                                // A null list from the response is turned into an empty list by
                                // loaded(), so the card shows the hint text.
                                loaded(wentiCache, messageInfo, data.getList(), chatLayout);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "commonProblem: " + throwable.getMessage());
                                // On failure an empty list is stored, so the card shows the hint
                                // text instead of staying on the loading text.
                                loaded(wentiCache, messageInfo, null, chatLayout);
                            }
                        });
            }
        } else if (wentis.isEmpty()) {
            card.addView(textView(ctx, "暂无常见问题，请直接输入您的问题。"));
        } else {
            card.addView(list(ctx, new ChatWentiAdapter(ctx, wentis)));
        }
        parent.addMessageItemView(card);
    }

    /**
     * Follows the same cache and request steps as showCommonProblem, but it has no separate empty
     * case: a stored empty list is drawn as an empty list view under the title.
     */
    private static void showAutoRely(ICustomMessageViewGroup parent, final MessageInfo messageInfo,
                                     ServiceViewModel viewModel, Context ctx, final ChatLayout chatLayout,
                                     List<String> requestedIds) {
        List<AutoRelyTemple> temples = templeCache.get(messageInfo.getId());
        LinearLayout card = card(ctx, "为您找到以下相关内容：");
        if (temples == null) {
            card.addView(textView(ctx, "加载中…"));
            if (!requestedIds.contains(messageInfo.getId())) {
                requestedIds.add(messageInfo.getId());
                // The message's extra, as text, is sent as the question that the templates are
                // matched against.
                viewModel.autoRelyTemple(1, AUTO_RELY_PAGE_SIZE, messageInfo.getExtra().toString())
                        .subscribe(new Consumer<BaseListRespData<AutoRelyTemple>>() {
                            @Override
                            public void accept(BaseListRespData<AutoRelyTemple> data) throws Exception {
                                loaded(templeCache, messageInfo, data.getList(), chatLayout);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "autoRelyTemple: " + throwable.getMessage());
                                loaded(templeCache, messageInfo, null, chatLayout);
                            }
                        });
            }
        } else {
            card.addView(list(ctx, new AutoRelyTempleAdapter(ctx, temples)));
        }
        parent.addMessageItemView(card);
    }

    /**
     * isSend() is read again on each draw, so after the button is pressed this row, and any other
     * transfer bubble drawn later, shows the confirmation text in place of the button.
     */
    private static void showTransfer(ICustomMessageViewGroup parent, final MessageInfo messageInfo, Context ctx,
                                     final ChatLayout chatLayout) {
        if (chatLayout.isSend()) {
            parent.addMessageContentView(textView(ctx, "已为您转接人工律师，请直接输入您的问题。"));
            return;
        }
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(textView(ctx, "没有找到满意的答案？可以为您转接人工律师。"));
        Button button = new Button(ctx);
        button.setText("转人工");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Person mode: ChatFragment now sends each message straight to the peer.
                chatLayout.setSend(true);
                // Redrawing this row makes showTransfer run again with isSend() true, which swaps
                // the button for the confirmation text.
                redraw(messageInfo, chatLayout);
            }
        });
        content.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addMessageContentView(content);
    }

    /**
     * This serves both caches. A null list is stored as an empty list, so the entry always marks
     * the message as loaded before the row is redrawn.
     */
    private static <T> void loaded(Map<String, List<T>> cache, MessageInfo messageInfo, List<T> list,
                                   ChatLayout chatLayout) {
        cache.put(messageInfo.getId(), list == null ? new ArrayList<T>() : list);
        redraw(messageInfo, chatLayout);
    }

    /** Draws the message's row again. */
    private static void redraw(MessageInfo messageInfo, ChatLayout chatLayout) {
        // The row is found by the message's position in the current provider's data. With no
        // provider, or with a message that is no longer listed, nothing is redrawn; the cache
        // entry still stands for the next draw.
        ChatProvider provider = chatLayout.getChatManager().getmCurrentProvider();
        if (provider == null) {
            return;
        }
        int position = provider.getDataSource().indexOf(messageInfo);
        if (position >= 0) {
            chatLayout.getMessageLayout().getMessageAdapter().notifyItemChanged(position);
        }
    }

    private static LinearLayout card(Context ctx, String title) {
        // Sizes are given in dp and multiplied by the screen density. At density 3 the corner
        // radius is 18 px and the padding is 30 px on each side.
        float density = ctx.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        card.setBackground(background);
        int padding = (int) (10 * density);
        card.setPadding(padding, padding, padding, padding);
        TextView titleView = textView(ctx, title);
        titleView.setTextColor(Color.rgb(0x33, 0x66, 0xCC));
        card.addView(titleView);
        return card;
    }

    private static RecyclerView list(Context ctx, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(ctx);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // With nested scrolling off and a wrap-content height, the inner list grows with its items
        // and does not scroll apart from the chat list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return recyclerView;
    }

    private static TextView textView(Context ctx, String text) {
        TextView textView = new TextView(ctx);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        // The text wraps at 240 dp; at density 2 that is 480 px.
        textView.setMaxWidth((int) (240 * ctx.getResources().getDisplayMetrics().density));
        return textView;
    }
}
