/*
 * Checks three entries of the consultation tab for a logged-in user. The chat entry starts
 * XiaobaiOnLineActivity with a ChatInfo named "在线律师". The written consultation entry starts
 * CreaateBookConsultationActivity. The other entry shows a dialog whose message ends with the
 * contact service phone string.
 */
package com.miletro.zbmanage.fragment;

import android.app.Dialog;
import android.widget.TextView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.CreaateBookConsultationActivity;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.XiaobaiOnLineActivity;
import com.miletro.zbmanage.testing.AppTestBase;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsultationFragmentTest extends AppTestBase {

    @Test
    public void opensTheChatTheWrittenConsultationAndTheContactDialog() {
        loginAs("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is found by id 1002 anywhere in the main activity. Its views can appear later,
        // so the next step waits for the chat entry.
        main.findViewById(1002).performClick();
        waitFor(() -> main.findViewById(R.id.xiaobai_RL) != null);

        main.findViewById(R.id.xiaobai_RL).performClick();
        // The chat is started through Robolectric's started-activity list, so the test waits until
        // an intent is there before startNext takes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        XiaobaiOnLineActivity chat = startNext(XiaobaiOnLineActivity.class);
        assertEquals("在线律师", ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getChatName());

        main.findViewById(R.id.shumian_RL).performClick();
        startNext(CreaateBookConsultationActivity.class);

        main.findViewById(R.id.qitaRL).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        String message = ((TextView) contact.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.endsWith(main.getString(R.string.contact_service_phone)));
    }
}
