/*
 * Tests of the two search screens, each opened through its router path. The hospital-service
 * search loads class tabs from the backend and searches by keyword per tab, it records a
 * statistics entry when a result opens, and within a class it hides its tabs. The global search
 * splits results by kind across tabs and opens a web page or a lecture detail. Counts that could
 * already hold before every answer arrives are read through settledCount rather than awaited.
 */
package com.miletro.zbmanage.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.widget.tab.UnderLineTabView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Hospital-service search (M2) and the global search (M3). */
public class SearchTest extends AppTestBase {

    private static String title(RecyclerView list, int position) {
        // Hospital and global results use different title ids: this one here and hetong_title_tv
        // in the global list.
        return ((TextView) row(list, position).findViewById(R.id.hetong_title_tv_1)).getText().toString();
    }

    /** Waits until the answers in flight have come in, then the list's row count. */
    private static int settledCount(RecyclerView list) {
        // A count of 0 holds before the answer as well as after it, so a fixed second of
        // wall-clock time lets late answers land first.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        return list.getAdapter().getItemCount();
    }

    private static void tapTab(UnderLineTabView tabs, int index) {
        // Tabs are rows of a RecyclerView, so tapping a tab is clicking its row view.
        row(tabs, index).performClick();
    }

    @Test
    public void hospitalSearchFindsByKeywordPerClassTab() {
        // With a 2000 ms latency, the keyword is typed and the search key is pressed while the tab
        // bar is still empty.
        BackendStub.setLatency(2000); // the screen opens before its class tabs arrive
        ARouter.getInstance().build("/activity/search").navigation();
        SearchActivity search = startNext(SearchActivity.class);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("病历");
        ((EditText) search.findViewById(R.id.etKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UnderLineTabView tabs = search.findViewById(R.id.tabUnderLine);
        // Three class tabs arrive, and the latency is then dropped for the rest of the test.
        waitFor(() -> tabs.getAdapter().getItemCount() == 3);
        BackendStub.setLatency(0);
        assertEquals("医院管理", ((TextView) row(tabs, 1).findViewById(R.id.tvTitle)).getText().toString());

        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The editor-action search fired before the tabs arrived left the list empty. The button
        // press below returns results.
        assertEquals(0, list.getAdapter().getItemCount());
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("病历封存与启封", title(list, 1));

        // Tab 1 has no match for this keyword, and settledCount keeps a late answer from going
        // unseen.
        tapTab(tabs, 1);
        assertEquals(0, settledCount(list));
        tapTab(tabs, 0);
        // Returning to tab 0 brings back its two results.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("纠纷");
        ((EditText) search.findViewById(R.id.etKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Opening a result records a statistics entry whose businessId is that of the opened item.
        assertEquals("2", BackendStub.records("statistics").get(0).get("businessId"));
        assertEquals("<p>发生医疗纠纷需要封存病历的，应当在双方在场的情况下进行。</p>",
                startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));
    }

    @Test
    public void hospitalSearchInsideAClassHasNoTabs() {
        // These three extras scope the search to one class, and the screen then shows no tab bar.
        ARouter.getInstance().build("/activity/search").withString("serviceSelectType", "1")
                .withString("classIdParent", "31").withString("levelParent", "2").navigation();
        SearchActivity search = startNext(SearchActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.tabUnderLine).getVisibility());
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("医疗");
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Results within a class use a different row layout, with its title in titleTv.
        assertEquals("医疗纠纷处理培训讲座", ((TextView) row(list, 0).findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void globalSearchShowsEachKindOnItsTab() {
        ARouter.getInstance().build("/activity/searchcommon").navigation();
        SearchCommonActivity search = startNext(SearchCommonActivity.class);
        UnderLineTabView tabs = search.findViewById(R.id.tabUnderLine);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("医疗");
        search.findViewById(R.id.seachButton).performClick();
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        // The search first waits for at least four rows, then settles to prove no further rows
        // arrive.
        assertEquals(4, settledCount(list));
        assertEquals("手术后感染医疗损害赔偿案",
                ((TextView) row(list, 0).findViewById(R.id.hetong_title_tv)).getText().toString());

        tapTab(tabs, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // An item opened from the second tab records statistics with type 2.
        assertEquals("2", BackendStub.records("statistics").get(0).get("type"));
        assertEquals("<p>为了发展医疗卫生与健康事业，制定本法。</p>",
                startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));

        tapTab(tabs, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 2 of the third tab is a video, which opens the lecture detail screen with its file
        // path instead of a web page.
        row(list, 2).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("upload/video/service5.mp4",
                startNext(LawLectureRecordDetailsActivity.class).getIntent().getStringExtra("contentHref"));

        ((EditText) search.findViewById(R.id.etKeyword)).setText("条例");
        ((EditText) search.findViewById(R.id.etKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new keyword matches nothing, so only a settled count of 0 is meaningful.
        assertEquals(0, settledCount(list));
    }
}
