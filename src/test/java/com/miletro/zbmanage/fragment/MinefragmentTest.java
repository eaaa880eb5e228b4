/*
 * Tests the mine tab of the main activity for a logged-in user: the profile loaded from the
 * stubbed backend, saving an edited nickname, the menu entries, and changing the avatar by camera
 * or gallery. openMineTab keeps the activity controller so a test can recreate the screen, and it
 * waits for the nickname and finished count before anything is read. What the app sent is checked
 * in the stub's users record, through its headUrl and nickName values. Failures are forced with
 * answerNext before the action they affect, and the toasts they raise are awaited.
 */
package com.miletro.zbmanage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.FeedbackActivity;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.MyBookConsultationActivity;
import com.miletro.zbmanage.activity.MySettingsActivity;
import com.miletro.zbmanage.activity.WebViewContentActivity;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MinefragmentTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private String text(int id) {
        TextView view = main.findViewById(id);
        // A missing view reads as empty text, so waitFor can poll before the tab is built.
        return view == null ? "" : view.getText().toString();
    }

    private static String headUrl() {
        return BackendStub.records("users").get(0).get("headUrl");
    }

    private MainActivity openMineTab() {
        loginAs("13800138000");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Clicks the view with id 1004; the wait below then expects the loaded profile values.
        main.findViewById(1004).performClick();
        waitFor(() -> text(R.id.nichengText).equals("张医生") && text(R.id.finishedCount).equals("1"));
        return main;
    }

    private Intent next(Class<? extends Activity> type) {
        // Takes the intent off the list and checks its target class, so each call consumes one
        // started screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheProfileSavesTheNicknameAndOpensTheEntries() {
        openMineTab();
        assertEquals("0", text(R.id.notFinishedCount));
        assertTrue(text(R.id.regTimeText).startsWith("20"));

        // Editing and then tapping index_back saves the nickname, and the avatar URL stays as it
        // was.
        main.findViewById(R.id.mine_bian_ji).performClick();
        ((TextView) main.findViewById(R.id.nichengText)).setText("王医生");
        main.findViewById(R.id.index_back).performClick();
        waitFor(() -> "王医生".equals(BackendStub.records("users").get(0).get("nickName")));
        assertEquals("upload/head/1.png", headUrl());

        main.findViewById(R.id.settings_ivll).performClick();
        assertTrue(next(MySettingsActivity.class).getStringExtra("xieyeContent").startsWith("《医法宝用户协议》"));
        main.findViewById(R.id.wodezixunll).performClick();
        next(MyBookConsultationActivity.class);
        main.findViewById(R.id.aboutus).findViewById(R.id.parent).performClick();
        assertTrue(next(WebViewContentActivity.class).getStringExtra("TEXT_VEIW_DETAITSL").startsWith("医法宝为医疗机构"));
        main.findViewById(R.id.yjfk).findViewById(R.id.parent).performClick();
        next(FeedbackActivity.class);
    }

    @Test
    public void aFailedReloadOrSaveKeepsTheAvatarAndTheEdit() {
        openMineTab();
        BackendStub.answerNext("mine/myProfile", 500);
        // Clicking id 1000 and then 1004 returns to the tab, which reloads the profile. The 500
        // for that reload raises the server error toast.
        main.findViewById(1000).performClick();
        main.findViewById(1004).performClick();
        waitFor(() -> ShadowToast.showedToast("服务器错误"));
        main.findViewById(R.id.mine_bian_ji).performClick();
        TextView name = main.findViewById(R.id.nichengText);
        name.setText("王医生");
        // A failed save shows "修改失败" and leaves the field enabled, so a second tap of index_back
        // can save the same text.
        BackendStub.answerNext("mine/updateProfile", 500);
        main.findViewById(R.id.index_back).performClick();
        waitFor(() -> ShadowToast.showedToast("修改失败"));
        assertTrue(name.isEnabled());
        main.findViewById(R.id.index_back).performClick();
        waitFor(() -> "王医生".equals(BackendStub.records("users").get(0).get("nickName")));
        assertEquals("upload/head/1.png", headUrl());
    }

    private Intent pickAvatar(int item) {
        main.findViewById(R.id.ivAvatar).performClick();
        // Idling lets the avatar dialog appear before it is read.
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.lin_menu_items)).getChildAt(item).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void changesTheAvatarByCameraThenByGallery() throws IOException {
        openMineTab();
        Intent camera = pickAvatar(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes bytes to the output file named in the camera intent before the result comes back,
        // so the result finds a file there.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // The uploaded avatar's URL must end with that file's name.
        waitFor(() -> headUrl().endsWith(output.getLastPathSegment()));

        Intent gallery = pickAvatar(1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content resolver returns these bytes for the picked URI.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{4, 5}));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // A gallery upload produces a URL containing "_pick_", and the nickname stays unchanged.
        waitFor(() -> headUrl().contains("_pick_"));
        assertEquals("张医生", BackendStub.records("users").get(0).get("nickName"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedBecomesTheAvatar() throws IOException {
        openMineTab();
        Intent camera = pickAvatar(0);
        // The request code is read before the recreate because the result must go to the new
        // activity's registry under the same code.
        int request = shadowOf(main).getNextStartedActivityForResult().requestCode;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{1, 2, 3});
        }
        controller.recreate();
        // dispatchResult delivers to the launcher that registered this code in the recreated
        // activity, and the photo must still become the avatar.
        controller.get().getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, null);
        waitFor(() -> headUrl().endsWith(output.getLastPathSegment()));
    }
}
