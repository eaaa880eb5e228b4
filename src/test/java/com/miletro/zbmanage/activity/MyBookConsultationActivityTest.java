/*
 * Tests of the booking list screen. They cover paging (a first page of 20 rows, then the rest when
 * the end is reached), row status, the photo preview, the comments link, the finished-bookings
 * tab, and a tab switch made while the list is scrolled and the backend is slow. Bookings are
 * created through the app's own API service before the screen opens, and each test waits on every
 * creation.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.ImageViewPager;
import com.miletro.zbmanage.api.request.BookConsultationCreateRq;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyBookConsultationActivityTest extends AppTestBase {

    /**
     * Each test assigns this field before calling rows() or text(), which read from it.
     */
    private MyBookConsultationActivity list;

    private RecyclerView rows() {
        return list.findViewById(R.id.recyclerView);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTheOpenBookingsAndOpensPhotosAndComments() {
        loginAs("13800138000");
        // This loop creates 21 bookings, one more than the first page holds, so a second page of
        // one row exists.
        for (int i = 0; i <= 20; i++) {
            app.getAppComponent().apiService().createBookConsultation(new BookConsultationCreateRq("病人" + i,
                    "137", "医院", "外科", "医师", "描述", "upload/book/1.png", "1", "1").getRqBody()).blockingFirst();
        }
        list = Robolectric.buildActivity(MyBookConsultationActivity.class).setup().get();
        waitFor(() -> rows().getAdapter().getItemCount() == 20);
        // Row 19 is the last of the first page, and requesting it triggers the next load.
        row(rows(), 19); // the end of the list loads the next page
        waitFor(() -> rows().getAdapter().getItemCount() == 21);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 21; i++) {
            names.add(text(row(rows(), i), R.id.realname_desc));
        }
        // Twenty-one distinct names show that the second page repeated no row from the first.
        assertEquals(21, names.size());

        View first = row(rows(), 0);
        // Newly created bookings are listed with the unfinished status.
        assertEquals("未完成", text(first, R.id.status_tv));
        GridView photos = first.findViewById(R.id.noScrollgridview);
        // The grid cell is built straight from the adapter for position 0, then its image is
        // tapped.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.imageView).performClick();
        PreviewPhotoSingActivity preview = startNext(PreviewPhotoSingActivity.class);
        // Each booking was created with one image path, so the preview pager holds one page.
        assertEquals(1, ((ImageViewPager) preview.findViewById(R.id.imageViewPager)).getAdapter().getCount());

        first.findViewById(R.id.selectComment_tv).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen is opened with business type 6 for bookings.
        assertEquals("6", comments.getStringExtra("businessType"));
    }

    @Test
    public void theOtherTabListsTheFinishedBookings() {
        loginAs("13800138000");
        list = Robolectric.buildActivity(MyBookConsultationActivity.class).setup().get();
        // The switch waits until the first tab's adapter exists.
        waitFor(() -> rows().getAdapter() != null);
        RecyclerView tabs = list.findViewById(R.id.tabUnderLine);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The backend already holds exactly one finished booking, and it belongs to the named
        // doctor.
        waitFor(() -> rows().getAdapter().getItemCount() == 1);
        assertEquals("已完成", text(row(rows(), 0), R.id.status_tv));
        assertEquals("真实姓名:张医生", text(row(rows(), 0), R.id.realname_desc));
    }

    @Test
    public void aTabSwitchOverAFullListReloadsItWithoutACrash() {
        loginAs("13800138000");
        // Six bookings give the first tab rows to scroll while the other tab reloads.
        for (int i = 0; i < 6; i++) {
            app.getAppComponent().apiService().createBookConsultation(new BookConsultationCreateRq("病人" + i,
                    "137", "医院", "外科", "医师", "描述", "upload/book/1.png", "1", "1").getRqBody()).blockingFirst();
        }
        list = Robolectric.buildActivity(MyBookConsultationActivity.class).setup().get();
        waitFor(() -> rows().getAdapter().getItemCount() == 6);
        row(rows(), 0);
        // A one-second latency keeps the second tab's request in flight during the scroll.
        BackendStub.setLatency(1000);
        ((RecyclerView) list.findViewById(R.id.tabUnderLine)).findViewHolderForAdapterPosition(1).itemView.performClick();
        rows().scrollBy(0, 600); // while the other tab loads
        BackendStub.setLatency(0);
        // Reaching a one-row list without an exception is the check that the scroll over stale
        // rows did not crash.
        waitFor(() -> rows().getAdapter().getItemCount() == 1);
    }
}
