/*
 * Tests of the version check a returning user meets on the splash screen. A newer version is
 * suggested when the two configured versions differ and forced when they match. A suggested
 * upgrade can be dismissed, so that main follows after a delay, or accepted, so that it downloads
 * in the background and reports through a notification or a toast. A forced upgrade exits on
 * cancel, and after accepting it shows a progress dialog that offers retry and then fires the
 * install intent. launch keeps a single controller so each new launch first closes the previous
 * splash.
 */
package com.miletro.zbmanage.activity;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.fragment.ForceUpgradeDialogFragment;
import com.miletro.zbmanage.fragment.UpgradeDialogFragment;
import com.miletro.zbmanage.testing.AppTestBase;
import com.miletro.zbmanage.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check after the agreement (a returning user), against the stand-in's upgrade XML. */
public class UpgradeTest extends AppTestBase {

    /**
     * The controller is kept across launches so launch can tear down the previous splash.
     */
    private ActivityController<SplashActivity> splash;

    @Before
    public void agreedBefore() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        // commit writes synchronously, so the splash reads the agreed flag as set and goes
        // straight to the version check.
        prefs().edit().putBoolean("isShowFirst", true).commit();
    }

    @Test
    public void suggestedUpgradeCancelGoesOnLaterAndOkDownloadsInTheBackground() {
        BackendStub.setUpgrade("1.1", "1.0");
        View dialog = awaitDialog(launch(), UpgradeDialogFragment.class);
        // The dialog shows the new version followed by its release notes.
        assertEquals("新版本：1.1\n1. 优化首页加载速度\n2. 修复已知问题", text(dialog, R.id.dialog_content_textview));
        long cancelled = System.currentTimeMillis();
        dialog.findViewById(R.id.cancel_button).performClick();
        awaitMain();
        // After cancelling, main starts no sooner than two seconds later.
        assertTrue(System.currentTimeMillis() - cancelled >= 2000);

        // A second launch in the same test meets the suggestion again, since cancelling did not
        // dismiss it for good.
        dialog = awaitDialog(launch(), UpgradeDialogFragment.class);
        dialog.findViewById(R.id.ok_button).performClick();
        awaitMain();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The background download reports completion as the text of the first notification.
        waitFor(() -> "下载完成，点击安装".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT))));
        // The downloaded file must be exactly 64 KiB, 65536 bytes.
        assertEquals(64 * 1024, downloaded("zbmanage_1.1.apk").length());
    }

    @Test
    public void suggestedUpgradeWhoseDownloadFailsSaysSo() {
        BackendStub.setUpgrade("1.1", "1.0");
        BackendStub.failNextDownloads(4); // the first try and its 3 retries
        awaitDialog(launch(), UpgradeDialogFragment.class).findViewById(R.id.ok_button).performClick();
        awaitMain();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for either outcome, so an unexpected success fails the assertion below
        // instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "下载完成，点击安装".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        assertEquals("新版本下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no apk behind.
        assertFalse(downloaded("zbmanage_1.1.apk").exists());
    }

    @Test
    public void forcedUpgradeCancelExitsAndOkDownloadsRetriesThenInstalls() {
        BackendStub.setUpgrade("1.1", "1.1");
        SplashActivity first = launch();
        awaitDialog(first, UpgradeDialogFragment.class).findViewById(R.id.cancel_button).performClick();
        // Cancelling a forced upgrade finishes the splash without opening main.
        waitFor(first::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Four failures exhaust the automatic attempts, so the progress dialog ends on its retry
        // label.
        BackendStub.failNextDownloads(4); // the first try and its 3 retries
        SplashActivity again = launch();
        awaitDialog(again, UpgradeDialogFragment.class).findViewById(R.id.ok_button).performClick();
        View progress = awaitDialog(again, ForceUpgradeDialogFragment.class);
        waitFor(() -> "错误重试".equals(text(progress, R.id.dialog_content_textview)));
        // With the queued failures used up, the manual retry downloads successfully.
        progress.findViewById(R.id.ok_button).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = downloaded("zbmanage_1.1.apk");
        // The install intent points at the downloaded apk file by its path and uses the
        // package-archive type.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(64 * 1024, apk.length());
        assertEquals("下载完成，点击安装", text(progress, R.id.dialog_content_textview));
        // After the forced download, the agreement flag set in the setup method reads false.
        assertFalse(prefs().getBoolean("isShowFirst", true));
    }

    /** A new launch; the previous splash, finished by then, is closed as the system does. */
    private SplashActivity launch() {
        if (splash != null) {
            // The previous splash is paused, stopped and destroyed in lifecycle order. The first
            // launch has nothing to close.
            splash.pause().stop().destroy();
        }
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        return splash.get();
    }

    private View awaitDialog(SplashActivity splash, Class<? extends DialogFragment> type) {
        // These dialogs are framework DialogFragments, so the framework fragment manager is
        // searched, and the wait lasts until the fragment's view exists.
        waitFor(() -> splash.getFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return splash.getFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private File downloaded(String name) {
        return new File(FileUtil.getVersionApkFolder(), name);
    }

    private void awaitMain() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a later awaitMain waits for a fresh start.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE);
    }
}
