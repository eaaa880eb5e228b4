/*
 * Opens the home screen's routed list screens against the backend stub and checks their rows, taps
 * and paging. Each test routes by path, waits for the adapter to hold an expected count, then
 * reads or taps rows. The consultation test walks load-more to the last page, then a
 * pull-to-refresh that fails and empties the list, then a second refresh. Another test binds a
 * different item into a shown row to check how its image is set.
 */
package com.miletro.zbmanage.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;
import com.miletro.zbmanage.utils.DateKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The paged lists the home screen opens: messages, operation guide, express, consultations. */
public class HomeListsTest extends AppTestBase {

    /**
     * Routes to the screen, picks it up with startNext, and waits until the list holds exactly the
     * given number of rows, so the first page has loaded before the caller reads it.
     */
    private <T extends android.app.Activity> T open(String path, Class<T> type, int rows) {
        ARouter.getInstance().build(path).navigation();
        T screen = startNext(type);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    private static String title(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, which starts load-more while it is enabled. */
    private static void scrollToEnd(RecyclerView list) {
        // Idling the main looper lets the scroll run and the list lay out its rows before the
        // caller goes on.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    /** A finger pulling the list down by 600 px and letting go. */
    private static void pullDown(View layout) {
        // Every event shares one timestamp. Only y changes, from the press at 100 through moves in
        // steps of 50 up to the release at 700.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void messagesListTheNoticesAndOpenOne() {
        loginAs("13800138000");
        MessageActivity screen = open("/activity/messagelist", MessageActivity.class, 3);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("新版本发布", title(list, 1, R.id.hetong_title_tv));
        // A notice row opens the article page, with its HTML and its createTime as extras.
        row(list, 1).performClick();
        WebViewContentActivity page = startNext(WebViewContentActivity.class);
        assertEquals("<p>新版本优化了搜索功能。</p>", page.getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));
        // Notices pass createTime unformatted, while the guide's extra below is already
        // DateKit.checkDate output.
        assertEquals("1578009600000", page.getIntent().getStringExtra("createTime"));
    }

    /** Binds the item at position into the row now showing the item at from, as the list does when it reuses a row. */
    private static View rebind(RecyclerView list, int from, int position) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aReusedRowShowsItsOwnImageOrNone() {
        loginAs("13800138000");
        RecyclerView notices = open("/activity/messagelist", MessageActivity.class, 3).findViewById(R.id.recyclerView);
        // The null controller shows that the row keeps no image from the first notice once it is
        // bound to the third.
        assertNull(((SimpleDraweeView) rebind(notices, 0, 2).findViewById(R.id.hetong_iv)).getController());
        RecyclerView guides = open("/activity/operateguide", OperateGuideActivity.class, 3).findViewById(R.id.recyclerView);
        // Binding the first guide into the row that showed the third leaves its image view
        // visible.
        assertEquals(View.VISIBLE, rebind(guides, 2, 0).findViewById(R.id.hetong_iv).getVisibility());
    }

    @Test
    public void operationGuideCountsTheViewThenOpensTheGuide() {
        OperateGuideActivity screen = open("/activity/operateguide", OperateGuideActivity.class, 3);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A guide tap records a statistics row before opening the page, so the test waits for the
        // start before reading the stub.
        row(list, 2).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The third guide row sends type 5 and businessId 3.
        assertEquals("3", BackendStub.records("statistics").get(0).get("businessId"));
        assertEquals("5", BackendStub.records("statistics").get(0).get("type"));
        WebViewContentActivity page = startNext(WebViewContentActivity.class);
        assertEquals("<p>在首页搜索框输入关键字，切换到法律法规标签。</p>", page.getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));
        // For guides, createTime arrives already passed through DateKit.checkDate.
        assertEquals(DateKit.checkDate("1578182400000"), page.getIntent().getStringExtra("createTime"));
    }

    @Test
    public void expressListsTheTitles() {
        ExpressActivity screen = open("/activity/expressactivity", ExpressActivity.class, 3);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("新增合同范本二十余份", title(list, 2, R.id.hetong_title_tv));
        row(list, 2).performClick();
        // Express rows open no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consultationsLoadMoreUntilTheLastPageAndRefresh() {
        // The first page holds ten rows.
        ConsultationActivity screen = open("/acitvity/consultation", ConsultationActivity.class, 10);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        scrollToEnd(list);
        // Reaching the end loads a second page of two rows, which is the last.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("医疗广告的合规要求", title(list, 11, R.id.hetong_title_tv_1));
        // The last page turned load-more off: no request (which would fail) is made.
        BackendStub.answerNext("homepage/consultations", 500);
        scrollToEnd(list);
        // No toast shows that the queued 500 answer was never requested.
        assertNull(ShadowToast.getLatestToast());

        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // This pull refresh takes the queued 500 answer, so the refresh fails.
        pullDown(screen.findViewById(R.id.refreshLayout));
        waitFor(() -> ShadowToast.showedToast("服务器错误"));
        // the server's message once, then the failed load's own toast
        assertEquals(2, ShadowToast.shownToastCount());
        // A failed refresh leaves the list empty, not showing the old rows.
        assertEquals(0, list.getAdapter().getItemCount());
        pullDown(screen.findViewById(R.id.refreshLayout));
        // The next pull is answered normally and brings back the first page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The second row opens the lecture screen with its video path, and the first row opens the
        // article page, so each row picks its own target.
        row(list, 1).performClick();
        assertEquals("upload/video/lecture2.mp4",
                startNext(LawLectureRecordDetailsActivity.class).getIntent().getStringExtra("contentHref"));
        row(list, 0).performClick();
        assertEquals("<p>医疗损害责任以过错为前提。</p>",
                startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));
    }
}
