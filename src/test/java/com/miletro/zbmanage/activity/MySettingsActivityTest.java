/*
 * A single end-to-end test of the settings screen, reached from the profile tab of a logged-in
 * main. It checks the agreement link, clearing the cache and logging out, then re-runs app startup
 * to confirm no session survives. Order matters: the cache file is written before settings opens
 * so its size label is non-zero, and logout comes before the restart.
 */
package com.miletro.zbmanage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.miletro.common.api.TokenManager;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySettingsActivityTest extends AppTestBase {

    @Test
    public void showsTheAgreementClearsTheCacheAndLogsOut() throws IOException {
        // 4096 bytes in the cache directory make the reported size non-zero.
        File cached = new File(app.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        loginAs("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(1004).performClick();
        // The settings entry lives on the profile fragment, which appears only after the profile
        // loads.
        waitFor(() -> main.findViewById(R.id.nichengText) != null
                && "张医生".equals(((TextView) main.findViewById(R.id.nichengText)).getText().toString()));
        main.findViewById(R.id.settings_ivll).performClick();
        MySettingsActivity settings = startNext(MySettingsActivity.class);

        // Each settings row is an included layout whose inner parent view takes the click.
        settings.findViewById(R.id.xieye).findViewById(R.id.parent).performClick();
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewContentActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("TEXT_VEIW_DETAITSL").startsWith("《医法宝用户协议》"));

        TextView cacheSize = settings.findViewById(R.id.clear_huancun).findViewById(R.id.tvRight);
        // Before clearing, the label must not read "0K". After clearing, the test expects "0M", so
        // the two literals differ in their unit.
        assertNotEquals("0K", cacheSize.getText().toString());
        settings.findViewById(R.id.clear_huancun).findViewById(R.id.parent).performClick();
        // Clearing deletes the file before the click returns.
        assertFalse(cached.exists());
        assertEquals("0M", cacheSize.getText().toString());

        settings.findViewById(R.id.exitTv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog puts its message in the hint of tvMsg, so the hint is compared and
        // not the text.
        assertEquals(settings.getString(R.string.sure_to_logout), ((TextView) confirm.findViewById(R.id.tvMsg)).getHint().toString());
        confirm.findViewById(R.id.btnSure).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(app.getUser());
        // Logout leaves an empty token in memory rather than none.
        assertEquals("", TokenManager.getInstance().getToken());

        // Calling onCreate again re-runs app initialisation against the persisted prefs.
        app.onCreate(); // the restarted app finds no session
        assertNull(app.getUser());
        // The default here is null, so an empty result shows the token was saved as an empty
        // string rather than removed.
        assertEquals("", app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE).getString("sp_key_token", null));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(1004).performClick();
        // Without a session, the profile tab sends the user to login again.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
