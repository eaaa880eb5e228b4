/*
 * Checks that starting the app rebuilds the logged-in user and the shared token from the saved
 * preferences. Without saved preferences, the user stays null and the token is empty.
 */
package com.miletro.zbmanage;

import android.content.Context;

import com.miletro.common.api.TokenManager;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ZbAppTest extends AppTestBase {

    @Test
    public void restoresTheSavedSessionOnStart() {
        // Writes a full session into the preference file and keys that the app reads. commit
        // writes synchronously, so the values are in place when onCreate runs below.
        app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE).edit()
                .putString("sp_key_token", "t-1").putString("sp_key_USERNAME", "张医生")
                .putString("sp_key_HeadURL", "upload/head.png").putString("sp_key_phone", "13800138000")
                .putString("sp_key_id", "7").commit();

        // Calling onCreate directly makes the app read the preferences written above. The saved
        // token must reach both the user object and TokenManager.
        app.onCreate();

        assertNotNull(app.getAppComponent().apiService());
        assertEquals("13800138000", app.getUser().getPhone());
        assertEquals("张医生", app.getUser().getNickName());
        assertEquals("t-1", app.getUser().getJwt());
        assertEquals("t-1", TokenManager.getInstance().getToken());
    }

    @Test
    public void noSavedSessionLeavesTheUserEmpty() {
        // Nothing was saved in this test, so the restore finds no session.
        assertNull(app.getUser());
        assertEquals("", TokenManager.getInstance().getToken());
    }
}
