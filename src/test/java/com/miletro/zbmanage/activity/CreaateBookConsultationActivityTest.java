/*
 * Tests the consultation booking form against the backend stub. Photos are added through the
 * grid's last tile and the image selector's result, and each one is uploaded. The booking row must
 * then record their server paths next to the typed fields. The tests also cover the form's two
 * refusals, a new form starting without photos, and deleting a photo in the preview. The helpers
 * share the current form through a field, so open must run before grid, tap, pick or submit.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreaateBookConsultationActivityTest extends AppTestBase {

    /**
     * The form most recently opened; grid, tap, pick and submit all read it.
     */
    private CreaateBookConsultationActivity form;

    private CreaateBookConsultationActivity open() {
        return form = Robolectric.buildActivity(CreaateBookConsultationActivity.class).setup().get();
    }

    private String photo(String name) throws IOException {
        // Writes a real 8 by 8 PNG into the cache directory and returns its path, so the picked
        // path names an existing image file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private GridView grid() {
        return form.findViewById(R.id.noScrollgridview);
    }

    /** Taps the grid tile at the position and returns the screen it started. */
    private Intent tap(int position) {
        // The tile view for the position is built fresh from the adapter and passed to
        // performItemClick, which runs the grid's item click listener. The started intent is then
        // taken from the application's shadow.
        grid().performItemClick(grid().getAdapter().getView(position, null, grid()), position, position);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Picks the files through the add tile, handed back as the picker does. */
    private void pick(String... paths) {
        // The add tile is the last one: with two photos the grid has three tiles, and with none it
        // has one, as the counts below show.
        Intent selector = tap(grid().getCount() - 1);
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // Hands the paths back under ImageSelector.SELECT_RESULT, in the form the selector returns
        // them, to the form's result handling.
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(paths))));
    }

    private void submit(String... fields) {
        // Values fill these ids in order, and fewer values leave the later inputs untouched. More
        // than six values would run past the array and throw.
        int[] ids = {R.id.realname_tv, R.id.phone_tv, R.id.hospitalName_TV, R.id.post_TV, R.id.conent, R.id.conent_desc};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        }
        form.findViewById(R.id.btnSubmit).performClick();
    }

    private static Map<String, String> lastBooking() {
        // The last row of the table is the booking just submitted; an empty table would throw
        // here.
        List<Map<String, String>> rows = BackendStub.records("bookConsultations");
        return rows.get(rows.size() - 1);
    }

    @Test
    public void uploadsEachPhotoInOrderThenBooksWithTheirPaths() throws IOException {
        loginAs("13800138000");
        open();
        pick(photo("a.png"), photo("b.png"));
        // Two photos plus the add tile.
        assertEquals(3, grid().getCount());
        submit("王五", "13700137000", "市第二医院", "内科", "主任医师", "用药纠纷");
        // The form finishing marks the end of the upload and booking chain, after which the stub
        // holds the new row.
        waitFor(form::isFinishing);
        Map<String, String> row = lastBooking();
        // Each path is the upload folder, a number, an underscore and the file name, joined by
        // commas in pick order. The assertion message shows the actual value on failure.
        assertTrue(row.get("imgsUrl"), row.get("imgsUrl").matches("upload/file/\\d+_a\\.png,upload/file/\\d+_b\\.png"));
        // userId 1 is the id the stub gives the user logged in with this phone, and status 1 is
        // the value the form sends.
        assertEquals("王五|13700137000|市第二医院|内科|主任医师|用药纠纷|1|1", String.join("|", row.get("realName"),
                row.get("phone"), row.get("hosiptal"), row.get("department"), row.get("post"), row.get("desct"),
                row.get("userId"), row.get("status")));
    }

    @Test
    public void refusesNoPhotoAndEmptyFieldsAndStartsEachFormWithoutPhotos() throws IOException {
        loginAs("13800138000");
        open();
        pick(photo("a.png"));
        submit("王五", "", "市第二医院", "内科", "主任医师", "用药纠纷");
        // Waits until a dialog has been shown and then closed, which marks the end of this submit
        // attempt.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // With the phone left empty the booking is refused with a toast, and the table holds a
        // single row.
        assertEquals(1, BackendStub.records("bookConsultations").size());
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        open().findViewById(R.id.btnSubmit).performClick(); // the form opened again
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // A fresh form shows only the add tile, so the photo picked in the earlier form was not
        // carried over.
        assertEquals(1, grid().getCount());
    }

    @Test
    public void deletesAPhotoInThePreview() throws IOException {
        loginAs("13800138000");
        open();
        pick(photo("a.png"), photo("b.png"));
        // Tapping a photo tile, not the last one, opens the preview for that photo instead of the
        // selector.
        Intent request = tap(0);
        // The preview is built from the very intent the form started, so it receives the same
        // extras.
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, request).setup().get();
        preview.findViewById(R.id.preview_photo_delete).performClick();
        // The preview's result code and intent are delivered back to the form by hand, as the
        // system would do on return.
        shadowOf(form).receiveResult(request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // One photo and the add tile remain.
        assertEquals(2, grid().getCount());
        submit("王五", "13700137000", "市第二医院", "内科", "主任医师", "用药纠纷");
        waitFor(form::isFinishing);
        // Only b is uploaded, so the first photo was the one deleted.
        assertTrue(lastBooking().get("imgsUrl").matches("upload/file/\\d+_b\\.png"));
    }
}
