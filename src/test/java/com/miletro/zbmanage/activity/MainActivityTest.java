/*
 * Tests of main's bottom tabs and session handling. A logged-out tap on the profile tab diverts to
 * login, a 401 answer restarts login in a cleared task, and each tab shows its fragment when
 * logged in. Main must also unregister its broadcast receiver when destroyed, and a failed
 * authority request must be reported with a toast. Tabs are addressed by fixed ids: 1000 plus the
 * index for the clickable item, and 3000 plus the index for its label text.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miletro.widget.tab.TabView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void loggedOutTheMineTabOpensLoginAndKeepsTheHighlight() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabView tabs = main.findViewById(R.id.tabView);
        tabs.findViewById(1004).performClick();
        startNext(LoginActivity.class);
        // The highlight stays on home. Tab 4's color differs from home's and equals that of tab 1,
        // an unselected tab.
        int home = ((TextView) tabs.findViewById(3000)).getCurrentTextColor();
        assertNotEquals(home, ((TextView) tabs.findViewById(3004)).getCurrentTextColor());
        assertEquals(((TextView) tabs.findViewById(3001)).getCurrentTextColor(),
                ((TextView) tabs.findViewById(3004)).getCurrentTextColor());
        // The profile fragment is never added while logged out.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment4"));
    }

    @Test
    public void anAnswerWithCode401OpensLoginClearingTheTask() {
        loginAs("13800138000");
        // Only the next answer on the authority path carries code 401, which main's startup
        // request receives.
        BackendStub.answerNext("homepage/frontAuthoritys", 401);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = startNext(LoginActivity.class).getIntent();
        // The cleared-task flag means back cannot return to the logged-out main.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInEveryTabShowsItsFragment() {
        loginAs("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabView tabs = main.findViewById(R.id.tabView);
        String[] names = {"IndexFragment", "ServiceFragment", "ConsultationFragment", "XingzhengFragment", "Minefragment"};
        // Tab 0 is visited last, so the test also checks switching back to the tab shown at start.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            // This copy is effectively final, so the lambda below can capture it.
            int tab = i;
            // tabs 1 and 3 wait for the user's authorities from the backend
            waitFor(() -> {
                // The click sits inside the polled condition, so it is repeated until the tab
                // accepts it and its fragment is visible.
                tabs.findViewById(1000 + tab).performClick();
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag("fragment" + tab);
                return shown != null && shown.isVisible();
            });
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("fragment" + tab);
            // The names array is indexed by tab number, not by visiting order.
            assertEquals(names[tab], shown.getClass().getSimpleName());
            assertNotNull(shown.getView());
        }
        // No tab redirected anywhere, for example to login.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClosedMainLeavesNoReceiverBehind() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The receiver for the refresh action is registered once while main is alive.
        assertEquals(1, shadowOf(app).getReceiversForIntent(refresh).size());
        main.pause().stop().destroy();
        // Destroying main must remove that registration.
        assertEquals(0, shadowOf(app).getReceiversForIntent(refresh).size());
    }

    @Test
    public void aFailedAuthorityRequestIsReported() {
        loginAs("13800138000");
        // With the backend stopped, the authority request fails instead of answering.
        BackendStub.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.showedToast("获取权限失败"));
    }
}
