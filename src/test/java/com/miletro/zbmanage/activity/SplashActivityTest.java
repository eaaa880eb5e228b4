/*
 * Tests of the launch screen. The first-run agreement dialog either leads to main, with the
 * acceptance persisted under isShowFirst, or closes the splash when declined. A permanently denied
 * permission leads, through a rationale dialog, to the app's settings page. Every test starts with
 * all requested permissions granted, and the denial test revokes one of them.
 */
package com.miletro.zbmanage.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.content.Context;
import android.widget.TextView;

import com.miletro.widget.tab.TabView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Before
    public void grantPermissions() {
        // Granting all seven up front keeps the permission request out of the agreement tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void firstRunAcceptsTheAgreementAndReachesMain() {
        // Equal versions also mean the agreement is the only dialog shown, which the final count
        // check relies on.
        BackendStub.setUpgrade("1.0", "1.0"); // no newer version than the app's
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.btnSure).performClick();
        MainActivity main = awaitMain();
        assertTrue(splash.isFinishing());
        // Accepting the agreement persists true under isShowFirst, read on later launches.
        assertTrue(app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE).getBoolean("isShowFirst", false));
        TabView tabs = main.findViewById(R.id.tabView);
        // Main shows five tabs, with the profile tab's label at id 3004.
        assertEquals(5, tabs.getChildCount());
        assertEquals("我的", ((TextView) tabs.findViewById(3004)).getText().toString());

        // the next launch remembers the agreement: no dialog, straight on to main
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitMain();
        // One dialog across both launches proves the second launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningTheAgreementClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining finishes the splash and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPermanentDenialAsksToGrantInTheSettings() {
        // Only the camera is denied, and the rest stay granted from the setup method.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash asks for the missing permission through the system's permission-request
        // activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
        // The denial is delivered directly with request code 1000, standing in for the answer the
        // system dialog would give.
        splash.onRequestPermissionsResult(1000, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("医法宝 缺少必须的权限，请前往应用授权设置中添加授权", shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button before the started activity is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
    }

    private MainActivity awaitMain() {
        // The wait is needed because main is started only after asynchronous steps finish.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }
}
