/*
 * Drives MainActivity's hospital service tab and the screens it leads to under Robolectric, using
 * BackendStub's data. openServiceTab logs in, switches to the second tab and waits for the class
 * grid, and the two grid tests build on it. The lecture test opens the details screen straight
 * through an ARouter path, and the last test only starts HospitalServiceActivity. startNext takes
 * each screen from the app's next started intent, so the click that starts a screen must come
 * before startNext is called.
 */
package com.miletro.zbmanage.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.HospitalServiceActivity;
import com.miletro.zbmanage.activity.HospitalServiceClassActivity;
import com.miletro.zbmanage.activity.HospitalServiceDetailsActivity;
import com.miletro.zbmanage.activity.LawLectureRecordDetailsActivity;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.SearchActivity;
import com.miletro.zbmanage.activity.WebViewContentActivity;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The hospital service tab (M1) and HospitalServiceActivity (M4). */
public class ServiceFragmentTest extends AppTestBase {

    /**
     * Set by openServiceTab and kept so that the recreation test can recreate the same
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Throws ClassCastException when the view with that id is not a TextView, and
     * NullPointerException when the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logged in with "hospitalservice", taps tab 1 and waits for the class grid. */
    private Fragment openServiceTab() {
        loginAs("13800138000");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tab = ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(1);
        // The click is repeated on every poll until a ServiceFragment is visible, so a click that
        // does not take effect the first time is made again.
        waitFor(() -> {
            tab.performClick();
            return main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof ServiceFragment && f.isVisible());
        });
        // get() cannot come up empty here, because the wait above has already seen a
        // ServiceFragment.
        Fragment service = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceFragment).findFirst().get();
        LinearLayout grid = service.getView().findViewById(R.id.service_ll);
        // The grid counts as ready once its single child row holds a view with id 5003.
        waitFor(() -> grid.getChildCount() == 1 && grid.findViewById(5003) != null);
        return service;
    }

    @Test
    public void classGridLeadsThroughClassesAndServicesToTheContent() {
        Fragment service = openServiceTab();
        View tile = service.getView().findViewById(5001);
        // The tile's second child holds its label.
        assertEquals("医疗质量", ((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString());
        tile.performClick();
        HospitalServiceClassActivity classes = startNext(HospitalServiceClassActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recyclerView);
        waitFor(() -> classList.getAdapter().getItemCount() == 2);
        assertEquals("知情同意", text(row(classList, 1), R.id.hetong_fangben_tv));

        row(classList, 0).performClick();
        BackendStub.setLatency(1000); // page 1 is asked for once, even when it comes late
        HospitalServiceDetailsActivity details = startNext(HospitalServiceDetailsActivity.class);
        RecyclerView services = details.findViewById(R.id.recyclerView);
        waitFor(() -> services.getAdapter().getItemCount() >= 2);
        // After the first page shows, the looper keeps idling for another 1.5 seconds, which is
        // longer than the 1000 ms latency. A second page-1 answer arriving late would therefore
        // have time to add rows and fail the exact count of 2 below.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Latency goes back to 0 so that the later calls in this test answer at once.
        BackendStub.setLatency(0);
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("病历封存与启封", text(row(services, 1), R.id.hetong_title_tv_1));

        row(services, 1).performClick();
        // The next screen can start later than the click, so the test waits for its intent; by
        // then the first statistics record is expected to carry type 3.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("3", BackendStub.records("statistics").get(0).get("type"));
        assertEquals("<p>发生医疗纠纷需要封存病历的，应当在双方在场的情况下进行。</p>",
                startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));

        service.getView().findViewById(R.id.etKeyword).performClick();
        assertNotNull(startNext(SearchActivity.class));
    }

    @Test
    public void theGridIsBuiltAgainWhenTheScreenIsRecreated() {
        openServiceTab();
        // Recreation gives a new activity, so the fragment is looked up again by its tag
        // fragment1. The test passes only if the tile with id 5003 is built again.
        controller.recreate();
        View grid = controller.get().getSupportFragmentManager().findFragmentByTag("fragment1").getView();
        waitFor(() -> grid.findViewById(5003) != null);
    }

    @Test
    public void lectureServiceOpensTheLectureDetails() {
        // There is no loginAs here. The details screen is opened by its route with parentId 31,
        // and its single row is expected to open the lecture details with the video path and
        // businessType 3.
        ARouter.getInstance().build("/activity/hospitalservicedetails").withString("parentId", "31")
                .withString("hospitalsevicetitle", "培训讲座").navigation();
        HospitalServiceDetailsActivity details = startNext(HospitalServiceDetailsActivity.class);
        RecyclerView services = details.findViewById(R.id.recyclerView);
        waitFor(() -> services.getAdapter().getItemCount() == 1);
        row(services, 0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        LawLectureRecordDetailsActivity lecture = startNext(LawLectureRecordDetailsActivity.class);
        assertEquals("upload/video/service5.mp4", lecture.getIntent().getStringExtra("contentHref"));
        assertEquals("3", lecture.getIntent().getStringExtra("businessType"));
    }

    @Test
    public void hospitalServiceActivityOpensBlankAsCoded() {
        HospitalServiceActivity screen = Robolectric.buildActivity(HospitalServiceActivity.class).setup().get();
        // The content root has no children, so the activity is expected to set no layout.
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
