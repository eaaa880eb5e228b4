/*
 * Drives the online chat screen opened from the main activity's consultation tab. Each test logs
 * in, opens the chat, types into the input, taps send and reads the message list back as joined
 * row texts. Rows are counted from base, the adapter size when the chat opened, so indices cover
 * only messages added in this visit and a negative index reaches earlier history. The main looper
 * is idled after each click so that posted UI work finishes before rows are read. Replies come
 * from the stubbed backend's template search, and text sent on to a person is read back from the
 * IM conversation manager.
 */
package com.miletro.zbmanage.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.LoginActivity;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.XiaobaiOnLineActivity;
import com.miletro.zbmanage.testing.AppTestBase;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends AppTestBase {

    private MainActivity main;
    private XiaobaiOnLineActivity chat;
    private RecyclerView list;
    /**
     * Adapter item count when the chat opened; every row index is offset by it.
     */
    private int base;

    @Test
    public void greetingShowsTheBotWelcomeAndCommonQuestions() {
        openTab("13800138000");
        openChat();
        assertEquals("在线律师", ((TextView) chat.findViewById(R.id.tuikit_title_middle)).getText().toString());
        send("你好");
        // The first send also brings the welcome row and, after a wait, the common questions. That
        // makes the typed greeting row 2 and its answer row 3.
        assertEquals("您好，我是在线律师小白，很高兴为您服务！", row(0));
        waitFor(() -> row(1).contains("如何申请法律援助？"));
        assertEquals("猜您想问：|如何预约会诊？|合同范本在哪里下载？|如何申请法律援助？", row(1));
        assertEquals("你好", row(2));
        assertEquals("您好，请问有什么法律问题需要咨询？", row(3));
        assertEquals(4, count());
        // The greeting also becomes the extra of the last IM message for this chat's peer.
        assertEquals("你好", lastSent().getExtra());
    }

    @Test
    public void templatesMatchThenNoneOffersAPersonWhoGetsTheMessagesOverIm() {
        openTab("13800138000");
        openChat();
        send("你好");
        send("合同纠纷怎么处理");
        // Waiting for the sixth row and its last match makes sure the whole template list has been
        // drawn.
        waitFor(() -> count() == 6 && row(5).contains("合同审查"));
        assertEquals("合同纠纷怎么处理", row(4));
        assertEquals("为您找到以下相关内容：|医疗纠纷咨询|合同审查", row(5));

        // With no template match, two rows follow the question: the no-answer text and an offer to
        // reach a person.
        send("医院停车收费标准");
        waitFor(() -> count() == 9);
        assertEquals("医院停车收费标准", row(6));
        assertEquals("抱歉，小白暂时没有找到与您的问题相关的答案。", row(7));
        assertEquals("没有找到满意的答案？可以为您转接人工律师。|转人工", row(8));

        // The second text view of row 8 is the "转人工" button. Tapping it rewrites that row in place
        // rather than adding a new one.
        texts(8).get(1).performClick();
        assertEquals("已为您转接人工律师，请直接输入您的问题。", row(8));
        send("我想咨询律师");
        // After the switch, a message adds only its own row, with no bot reply, and reaches the IM
        // layer.
        assertEquals(10, count());
        assertEquals("我想咨询律师", row(9));
        assertEquals("我想咨询律师", lastSent().getExtra());

        // Reopening the chat resets base to the history size, so row -1 is the last message kept
        // from the earlier visit.
        chat.finish();
        openChat();
        assertEquals("我想咨询律师", row(-1));
    }

    @Test
    public void aFailedTemplateSearchAnswersWithNoAnswerOnly() {
        openTab("13800138000");
        openChat();
        // A 500 for the next template search makes the bot answer only with the no-answer row and
        // shows the server error toast.
        BackendStub.answerNext("common/autoRelyTemple", 500);
        send("医疗纠纷怎么赔偿");
        waitFor(() -> count() == 4);
        assertEquals("医疗纠纷怎么赔偿", row(2));
        assertEquals("抱歉，小白暂时没有找到与您的问题相关的答案。", row(3));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginTheChatAsksToLogIn() {
        // Not logged in: the chat entry shows a login dialog whose confirm button starts
        // LoginActivity.
        openTab(null);
        main.findViewById(R.id.xiaobai_RL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.btnSure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs the phone in (unless null) and shows the consultation tab. */
    private void openTab(String phone) {
        if (phone != null) {
            loginAs(phone);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Id 1002 is looked up inside the tab view, not the whole activity.
        main.findViewById(R.id.tabView).findViewById(1002).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openChat() {
        main.findViewById(R.id.xiaobai_RL).performClick();
        chat = startNext(XiaobaiOnLineActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The chat layout's message list is the RecyclerView that every row read uses.
        list = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        base = list.getAdapter().getItemCount();
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.tuikit_chat_message_input)).setText(text);
        chat.findViewById(R.id.tuikit_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count() {
        return list.getAdapter().getItemCount() - base;
    }

    private MessageInfo lastSent() {
        String peer = ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId();
        List<MessageInfo> sent = ConversationManagerKit.getInstance().getMessages(peer);
        return sent.get(sent.size() - 1);
    }

    private View holder(int i) {
        // A RecyclerView has holders only for rows it has laid out, so it is measured and laid out
        // 1080 wide and 20000 tall to bind every row. Without this the holder lookup could return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // base + i turns a visit-relative index into an adapter position; for example, i = -1 with
        // base 5 gives position 4.
        return list.findViewHolderForAdapterPosition(base + i).itemView;
    }

    /** The text views of a row, in order. */
    private List<TextView> texts(int i) {
        List<TextView> texts = new ArrayList<>();
        collect(holder(i), texts);
        return texts;
    }

    /** The texts a row shows, joined by "|". */
    private String row(int i) {
        return texts(i).stream().map(t -> t.getText().toString()).collect(Collectors.joining("|"));
    }

    /**
     * Depth-first walk in child order, so texts keep the order they appear in the row layout.
     * Views that are neither TextView nor ViewGroup are skipped.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
