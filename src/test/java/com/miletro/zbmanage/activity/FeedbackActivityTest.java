/*
 * Checks that the feedback screen sends the typed text together with the logged-in user's id. It
 * also checks that an empty text is refused by toast, and so is a session without a user id, with
 * no backend record either time.
 */
package com.miletro.zbmanage.activity;

import android.content.Context;
import android.widget.EditText;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void sendsTheFeedbackWithTheUsersId() {
        loginAs("13900139000");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.conent)).setText("搜索结果太少");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The screen finishing marks the end of the send, after which the stub row can be read.
        waitFor(feedback::isFinishing);
        List<Map<String, String>> rows = BackendStub.records("feedbacks");
        assertEquals("搜索结果太少", rows.get(rows.size() - 1).get("content"));
        // The stub gives the user logged in with this phone the id 2.
        assertEquals("2", rows.get(rows.size() - 1).get("userId"));
    }

    @Test
    public void refusesEmptyTextAndAUserWithoutId() {
        // a saved session that lacks the user's id
        app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE).edit()
                .putString("sp_key_phone", "13900139000").putString("sp_key_token", "t").commit();
        // Rerunning onCreate loads this partial session, so the restored user has no id.
        app.onCreate();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The empty text is checked first, before the user id.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.conent)).setText("搜索结果太少");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("用户信息有问题，请重新登录", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the backend.
        assertTrue(BackendStub.records("feedbacks").isEmpty());
    }
}
