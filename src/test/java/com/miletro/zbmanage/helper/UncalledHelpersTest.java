/*
 * Calls helpers that no screen uses yet, directly, and pins what each returns. It covers
 * TRTCDialog's overlay check, TimeUtil's week and cycle texts, dl's argument checks and byte
 * output, and BaseFunc's parsing of a list answer.
 */
package com.miletro.zbmanage.helper;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.services.a.bf;
import com.amap.api.services.a.dl;
import com.google.gson.reflect.TypeToken;
import com.miletro.common.api.BaseFunc;
import com.miletro.common.utils.TimeUtil;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W2: TRTCDialog, common/utils TimeUtil, the AMap payload builder dl and BaseFunc's list answers, called as a caller would. */
public class UncalledHelpersTest extends AppTestBase {

    @Test
    public void overlayDialogAsksForTheOverlayRightFirst() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TRTCDialog dialog = new TRTCDialog(host);
        assertFalse(dialog.showSystemDialog());
        // Idling the main looper lets a posted toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开设置“允许显示在其他应用的上层”选项", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());

        // With the overlay right granted, the dialog shows; a further call is expected to return
        // false while it is showing.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(dialog.showSystemDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dialog.showSystemDialog());
    }

    @Test
    public void weekAndCycleTexts() throws Exception {
        // Unknown day values are expected to be dropped: 9 gives nothing here, and x is skipped in
        // the next line.
        assertEquals(Arrays.asList("周一", "周三"), TimeUtil.getWeeks("1,3,9"));
        assertEquals("周二,周日", TimeUtil.getWeeksStr("2,x,7"));
        assertEquals("每隔3天", TimeUtil.getCycleStr("1-3"));
        assertEquals("星期六", TimeUtil.getCycleStr("SAT"));
        assertEquals("星期一", TimeUtil.getWeekDayByDate("2024-01-01"));
        long noon = TimeUtil.FORMAT_HH_MM.parse("12:00").getTime();
        assertTrue(TimeUtil.isDay(TimeUtil.FORMAT_HH_MM, noon, "06:30", "18:30"));
    }

    @Test
    public void amapPayloadChecksItsArgumentsAndWritesTheTimeBeforeTheTokenLength() throws Exception {
        // An empty key makes the constructor throw bf with the message checked here.
        assertEquals("无效的参数 - IllegalArgumentException",
                assertThrows(bf.class, () -> new dl(app, "search", "7.1", "")).getMessage());
        dl payload = new dl(app, "search", "7.1", "key-1");
        assertThrows(bf.class, () -> payload.a(""));
        assertArrayEquals(new byte[]{0, 0}, payload.b(""));
        // 0x01020304 is expected back as four bytes, most significant first.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, payload.a(0x01020304));

        payload.a("tok");
        byte[] bytes = payload.a();
        byte[] tokenLength = payload.b("tok");
        long now = System.currentTimeMillis() / 1000;
        boolean found = false;
        // Scans each offset where six bytes fit. It looks for a big-endian int within 5 seconds of
        // the current epoch second, directly followed by the two bytes that b gives for the token.
        // Finding one shows the time is written just before the token length.
        for (int i = 0; i + 6 <= bytes.length && !found; i++) {
            found = Math.abs(now - ByteBuffer.wrap(bytes).getInt(i)) < 5
                    && bytes[i + 4] == tokenLength[0] && bytes[i + 5] == tokenLength[1];
        }
        assertTrue(found);
    }

    @Test
    public void aListAnswerKeepsItsParsedList() {
        // A BaseFunc built with a List<String> type parses the success body into that list, and
        // getData exposes the list.
        Object data = new BaseFunc(new TypeToken<List<String>>(){}.getType()).apply(Response.success("[\"内科\",\"外科\"]")).getData();
        assertEquals(Arrays.asList("内科", "外科"), data);
    }
}
