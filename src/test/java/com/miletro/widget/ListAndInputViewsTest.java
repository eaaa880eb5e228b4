/*
 * Robolectric tests that build widgets inside a plain AppCompatActivity, or inside MainActivity
 * for the emoji bar. They drive the widgets with clicks and touch events and record every listener
 * callback in heard, which is then compared against the expected sequence. JUnit makes a new
 * instance for each test method, so heard starts empty in each test. checkedRow recognises checked
 * tab rows by their title colour.
 */
package com.miletro.widget;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.widget.bottompopfragmentmenu.MenuItemShare;
import com.miletro.widget.bottompopfragmentmenu.MenuItemShareAdapter;
import com.miletro.widget.bottompopfragmentmenu.MenuItemShareOnClickListener;
import com.miletro.widget.item.CommonInputItemView;
import com.miletro.widget.item.CommonItemView;
import com.miletro.widget.tab.UnderLeftLineTabView;
import com.miletro.widget.tab.UnderLineTabView;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.extend.widget.EmojiPanelView;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1: the left tab list, the share-menu list, the input row and the emoji input bar, driven as a user does. */
public class ListAndInputViewsTest extends AppTestBase {

    /**
     * Callback arguments in arrival order; comparing the whole list also proves that no extra
     * callback fired.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void leftTabListChecksTheTappedRow() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnderLeftLineTabView tabs = new UnderLeftLineTabView(host);
        host.setContentView(tabs);
        tabs.setItems(new ArrayList<>(Arrays.asList("全部", "内科", "外科")));
        // The check is set before the listener is attached, and this initial selection is not
        // expected to show up in heard.
        tabs.setCheckedIndex(2);
        tabs.setListener(heard::add);
        assertEquals(2, checkedRow(tabs));

        // Tapping row 1 must report index 1 and move the red highlight from row 2 to row 1.
        row(tabs, 1).performClick();
        assertEquals(Arrays.asList(1), heard);
        assertEquals(1, checkedRow(tabs));

        // With choosing turned off, a tap on row 0 must neither call the listener nor move the
        // highlight.
        tabs.setChoiceAble(false);
        row(tabs, 0).performClick();
        assertEquals(1, heard.size());
        assertEquals(1, checkedRow(tabs));
    }

    @Test
    public void underLineTabsCheckAnIndexOfTheListSetLast() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnderLineTabView tabs = new UnderLineTabView(host);
        host.setContentView(tabs);
        tabs.setItems(new ArrayList<>(Arrays.asList("法律", "法规", "案例")));
        // The same colour helper works here because this tab view is also a RecyclerView with
        // tvTitle rows.
        tabs.setCheckedIndex(2);
        assertEquals(2, checkedRow(tabs));
    }

    @Test
    public void shareMenuShowsItsItemsAndRunsTheTappedOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        List<MenuItemShare> items = new ArrayList<>();
        items.add(new MenuItemShare(R.drawable.widget_ic_back, "微信好友", new MenuItemShareOnClickListener(null, null) {
            public void onClickMenuItem(View v, MenuItemShare item) { heard.add("微信好友"); }
        }));
        // This item has no click listener, and tapping it must neither throw nor add anything to
        // heard.
        items.add(new MenuItemShare(R.drawable.widget_ic_arrow_right, "朋友圈", null));
        list.setAdapter(new MenuItemShareAdapter(host, items));
        host.setContentView(list);
        // Runs pending main-looper work so the list lays out its rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("朋友圈", ((TextView) row(list, 1).findViewById(R.id.menu_item)).getText().toString());
        row(list, 1).performClick();
        row(list, 0).performClick();
        assertEquals(Arrays.asList("微信好友"), heard);
    }

    @Test
    public void inputRowTrimsAndReportsTaps() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonInputItemView row = new CommonInputItemView(host);
        host.setContentView(row);
        row.setLeftText("姓名");
        row.setRightHint("请输入姓名");
        // The padded text must come back trimmed from getInputText.
        row.setRightText("  张三 ");
        assertEquals("张三", row.getInputText());

        row.setListener(new CommonItemView.ItemViewClickListener() {
            public void onItemClick(View view) { heard.add(view); }
            public void onLeftClick(View view) { heard.add("left"); }
            public void onRightClick(View view) { heard.add("right"); }
        });
        // The test expects the left-label tap to report nothing and the parent tap to call
        // onItemClick with the whole row view, so heard holds only the row.
        row.findViewById(R.id.tvLeft).performClick();
        row.findViewById(R.id.parent).performClick();
        assertEquals(Arrays.asList(row), heard);
        row.setInputEditable(false);
        assertFalse(row.findViewById(R.id.etInput).isEnabled());
    }

    @Test
    public void emojiBarSendsTheTypedTextAndCloses() {
        // MainActivity hosts the bar because the test checks the screen's tabView and uses its
        // flContainer, which a plain activity does not have.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EmojiPanelView bar = new EmojiPanelView(main);
        ((ViewGroup) main.findViewById(com.miletro.zbmanage.R.id.flContainer)).addView(bar);
        bar.setCallback(heard::add);
        bar.showEmojiPanel();
        assertTrue(bar.isShowing());

        EditText edit = bar.findViewById(com.miletro.zbmanage.R.id.edit_text);
        // A down touch in the text field must hide the activity's bottom tabView.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, main.findViewById(com.miletro.zbmanage.R.id.tabView).getVisibility());
        edit.setText("合同范本在哪里下载？");
        // Send must pass the typed text to the callback, empty the field and hide the bar.
        bar.findViewById(com.miletro.zbmanage.R.id.tv_send).performClick();

        assertEquals(Arrays.asList("合同范本在哪里下载？"), heard);
        assertEquals("", edit.getText().toString());
        assertFalse(bar.isShowing());
    }

    /** The one row drawn in the checked text colour. */
    private static int checkedRow(RecyclerView tabs) {
        // -1 means no row is drawn in cl_red. A second red row fails the assert inside the loop,
        // so at most one row may be checked.
        int checked = -1;
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            TextView title = row(tabs, i).findViewById(R.id.tvTitle);
            if (title.getCurrentTextColor() == tabs.getResources().getColor(R.color.cl_red)) {
                assertEquals(-1, checked);
                checked = i;
            }
        }
        return checked;
    }
}
