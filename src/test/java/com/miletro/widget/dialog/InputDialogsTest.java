/*
 * Runs four input dialogs through one shared helper. Each dialog is shown and its field filled,
 * then sure and cancel are tapped in turn while the listeners append to heard. type() removes both
 * entries it expects, so heard is empty again before the next dialog.
 */
package com.miletro.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miletro.widget.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** W1: the input dialogs report the typed text under their title; sure keeps them open, cancel closes them. */
public class InputDialogsTest extends AppTestBase {

    /**
     * Written only by the dialog listeners: first the text from sure, then "cancel".
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void sureReportsTheTextAndCancelCloses() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        OneInputDialog one = new OneInputDialog(host);
        one.setListener(new OneInputDialog.OnDialogBtnClickListener() {
            public void onCancelClick(Dialog d) { heard.add("cancel"); }
            public void onSureClick(Dialog d, String content) { heard.add(content); }
        });
        one.setTitle("标题");
        // Sure must report exactly the text typed into etInput.
        assertEquals("张医生", type(one, "张医生"));

        OneInputFloatDialog floating = new OneInputFloatDialog(host);
        floating.setListener(new OneInputFloatDialog.OnDialogBtnClickListener() {
            public void onCancelClick(Dialog d) { heard.add("cancel"); }
            public void onSureClick(Dialog d, String content) { heard.add(content); }
        });
        floating.setTitle("标题");
        assertEquals("李四", type(floating, "李四"));

        TishiDialog tishi = new TishiDialog(host);
        tishi.setListener(new TishiDialog.OnDialogBtnClickListener() {
            public void onCancelClick(Dialog d) { heard.add("cancel"); }
            public void onSureClick(Dialog d, String content) { heard.add(content); }
        });
        tishi.setTitle("标题");
        assertEquals("内科", type(tishi, "内科"));

        TishiTwoDialog two = new TishiTwoDialog(host);
        two.setListener(new TishiTwoDialog.OnDialogBtnClickListener() {
            public void onCancelClick(Dialog d) { heard.add("cancel"); }
            public void onSureClick(Dialog d, String content) { heard.add(content); }
        });
        two.setTitle("标题");
        // The dialog is shown before the helper runs so its views exist and the second field can
        // be filled first. The test then expects sure to report only the etInput text, not this
        // second line.
        two.show();
        ((TextView) two.findViewById(R.id.etInputTwo)).setText("第二行");
        assertEquals("第一行", type(two, "第一行"));
    }

    /** Shows the dialog, types the text into its field, taps sure then cancel; returns what sure reported. */
    private String type(Dialog dialog, String text) {
        dialog.show();
        ((TextView) dialog.findViewById(R.id.etInput)).setText(text);
        dialog.findViewById(R.id.btnSure).performClick();
        assertTrue(dialog.isShowing());
        // The title set before show() must still be the one displayed.
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        // Entries are taken from the end: first the cancel marker, then the text sure reported
        // just before it. A missing or reordered callback fails here.
        assertEquals("cancel", heard.remove(heard.size() - 1));
        return heard.remove(heard.size() - 1);
    }
}
