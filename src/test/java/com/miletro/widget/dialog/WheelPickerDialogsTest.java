/*
 * Opens each bottom wheel dialog on a plain activity, sometimes turns a wheel with the drag
 * helper, taps tvRight or tvLeft, and checks what the listener appended to heard. heard is indexed
 * across all dialogs of one test. Dragging relies on idleFor advancing the paused main looper so
 * the wheel settles before sure is read.
 */
package com.miletro.widget.dialog;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.miletro.widget.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1: the bottom wheel pickers report the entry the wheel stands on when sure is tapped. */
public class WheelPickerDialogsTest extends AppTestBase {

    private final List<Object> heard = new ArrayList<>();

    @Test
    public void listPickerReportsTheChosenBean() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ButtonListBean> beans = Arrays.asList(new ButtonListBean("内科", "1"),
                new ButtonListBean("外科", "2"), new ButtonListBean("儿科", "3"));

        // The start entry is a separate object with the same fields, yet sure must report the
        // list's own second entry.
        DyzhButtomDialog dialog = new DyzhButtomDialog(host, beans, new ButtonListBean("外科", "2"));
        dialog.setListener(heard::add);
        dialog.show();
        dialog.findViewById(R.id.tvRight).performClick();
        assertEquals(Arrays.asList(beans.get(1)), heard);
        assertFalse(dialog.isShowing());

        dialog = new DyzhButtomDialog(host, beans, beans.get(1));
        dialog.setListener(heard::add);
        dialog.show();
        // One entry later than index 1 is index 2, so the second report must be the third bean.
        drag(dialog.findViewById(R.id.datas), 1);
        dialog.findViewById(R.id.tvRight).performClick();
        assertEquals(beans.get(2), heard.get(1));

        dialog = new DyzhButtomDialog(host, beans, beans.get(0));
        dialog.setListener(heard::add);
        dialog.show();
        // tvLeft closes the dialog without reporting, so heard keeps its two entries.
        dialog.findViewById(R.id.tvLeft).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, heard.size());
    }

    @Test
    public void timePickerReportsTheChosenYearOrMonth() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;

        DyzhTimeDialog months = new DyzhTimeDialog(host, year, month);
        months.setListener(heard::add);
        months.show();
        months.findViewById(R.id.tvRight).performClick();
        // The month is zero padded, so month 3 is expected as 03.
        assertEquals(String.format("%d-%02d", year, month), heard.get(0));

        months = new DyzhTimeDialog(host, year, month);
        months.setListener(heard::add);
        months.show();
        // In month mode this wheel is expected to step by months. One entry back gives the
        // previous month, and in January the Calendar moves to December of the year before.
        drag(months.findViewById(R.id.wheelYear), -1);
        months.findViewById(R.id.tvRight).performClick();
        now.add(Calendar.MONTH, -1);
        assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), heard.get(1));

        // Year mode starts on five years back.
        DyzhTimeDialog years = new DyzhTimeDialog(host);
        years.setListener(heard::add);
        years.show();
        assertTrue(years.isShowing());
        drag(years.findViewById(R.id.wheelYear), 5);
        years.findViewById(R.id.tvRight).performClick();
        // year was read before now was moved back a month, so five entries forward from the start
        // must reach the current year.
        assertEquals(String.valueOf(year), heard.get(2));
        assertFalse(years.isShowing());
    }

    /** Drags the wheel by the given number of entries (positive: towards later entries) and lets it settle. */
    private static void drag(View wheel, int items) {
        // Treats one entry as 40dp rounded to whole pixels and splits the distance into ten moves.
        // At density 1 with items 1, each move is 40 / 10 = 4 px, 40 px in all.
        float step = items * (int) (40 * wheel.getResources().getDisplayMetrics().density + 0.5f) / 10f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, 500 - i * step, 0));
        }
        // The finger lifts at the last move's position, one second after it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 500 - 10 * step, 0));
        // Advances the looper clock by a second so the wheel's settling runs before sure is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
