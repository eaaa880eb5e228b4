/*
 * Checks MainActivity's administrative tab and the contract screens it reaches, using
 * BackendStub's contracts, template classes and templates. openContracts logs in, opens tab 3 and
 * waits for its three contracts. It stores the activity in main and the fragment's root view in
 * tab, which the later tests read. The hub test instead opens each contract screen by its ARouter
 * path and checks its title and six rows. Downloads, comments and cloud-disk saves are checked
 * through the intents the app starts, Robolectric's latest toast and the records BackendStub
 * keeps.
 */
package com.miletro.zbmanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.widget.refreshlayout.SmartRefreshLayout;
import com.miletro.widget.tab.TabView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.CommentsActivity;
import com.miletro.zbmanage.activity.HeTongFanbenActivity;
import com.miletro.zbmanage.activity.HeTongOtherActivity;
import com.miletro.zbmanage.activity.HeTongShenChaActivity;
import com.miletro.zbmanage.activity.HetongManageActivity;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.adapter.FanBenClassAdapter;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The administrative tab (my contracts, templates) and the contract screens. */
public class XingzhengFragmentTest extends AppTestBase {

    /**
     * Both fields are set by openContracts; tab is the root view of the fragment tagged fragment3
     * and stays null until then.
     */
    private MainActivity main;
    private View tab;

    /** Tab 3 of the main screen, its contract list loaded. */
    private RecyclerView openContracts() {
        loginAs("13800138000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabView tabs = main.findViewById(R.id.tabView);
        waitFor(() -> {
            // The tab with view id 1003 is clicked again on each poll until the fragment tagged
            // fragment3 exists and is visible.
            tabs.findViewById(1003).performClick();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("fragment3");
            return shown != null && shown.isVisible();
        });
        tab = main.getSupportFragmentManager().findFragmentByTag("fragment3").getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theContractHubAndItsThreeListsShow() {
        loginAs("13800138000");
        ARouter.getInstance().build("/activity/hetongManage").navigation();
        assertEquals("合同管家", text(startNext(HetongManageActivity.class).getWindow().getDecorView(), R.id.tvTitle));
        String[] routes = {"/activity/hetongshencha", "/activity/hetongfanben", "/activity/hetongother"};
        Class<?>[] types = {HeTongShenChaActivity.class, HeTongFanbenActivity.class, HeTongOtherActivity.class};
        String[] titles = {"合同审查", "合同范本", "其他"};
        // routes, types and titles are parallel arrays: index i pairs a route with the activity
        // class it must start and the title that screen shows.
        for (int i = 0; i < 3; i++) {
            ARouter.getInstance().build(routes[i]).navigation();
            // asSubclass turns Class<?> into a Class of an Activity, which startNext needs; it
            // throws ClassCastException for any class that is not one.
            Activity screen = startNext(types[i].asSubclass(Activity.class));
            assertEquals(titles[i], text(screen.getWindow().getDecorView(), R.id.tvTitle));
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() == 6);
            // the rows are the layout's own: bindViewData fills in nothing
            assertEquals("", text(row(list, 5), R.id.hetong_title_tv));
            assertEquals("分享", text(row(list, 5), R.id.base_share_tv));
        }
    }

    @Test
    public void aContractIsDownloadedAndOpenedAndItsCommentsOpen() throws Exception {
        RecyclerView list = openContracts();
        assertEquals("医疗设备采购合同", text(row(list, 0), R.id.hetong_title_tv));
        // Tapping the first row's status view downloads its file and opens it with a view intent.
        // The file at the intent's path must hold the text BackendStub serves for that contract.
        row(list, 0).findViewById(R.id.hetong_status_tv).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", open.getType());
        assertEquals("医疗设备采购合同\n\n示例文件：upload/hetong/caigou.docx\n",
                new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        assertEquals("查看1条留言", text(row(list, 0), R.id.hetong_selectComment_tv));
        row(list, 0).findViewById(R.id.hetong_selectComment_tv).performClick();
        // The comments screen is started for a result from MainActivity, so its intent is read
        // from main's shadow, not from the app's.
        Intent comments = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // Type and id are joined into one string so that a single assert checks both: type 8 and
        // id 1.
        assertEquals("8/1", comments.getStringExtra("businessType") + "/" + comments.getStringExtra("businessId"));
    }

    @Test
    public void aFailedDownloadIsReportedAndNotOpened() {
        RecyclerView list = openContracts();
        // Only the next download of the second contract's file fails. The test then expects the
        // failure toast and no started activity.
        BackendStub.failNextDownloadOf("upload/hetong/baojie.docx");
        row(list, 1).findViewById(R.id.hetong_status_tv).performClick();
        waitFor(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void templatesOfTheChosenClassAreSavedToTheCloudDisk() {
        openContracts();
        // tabUnderLine is a RecyclerView of tab headers, and its second row switches the fragment
        // to the template view.
        row(tab.findViewById(R.id.tabUnderLine), 1).performClick();
        RecyclerView classes = tab.findViewById(R.id.recyclerViewLeft);
        RecyclerView templates = tab.findViewById(R.id.recyclerViewFanBen);
        // Three classes load, and the first class, selected from the start, lists two templates.
        waitFor(() -> classes.getAdapter().getItemCount() == 3 && templates.getAdapter().getItemCount() == 2);
        assertEquals("医用耗材采购合同范本", text(row(templates, 1), R.id.fanbentv));

        row(classes, 1).performClick();
        waitFor(() -> templates.getAdapter().getItemCount() == 1);
        assertEquals("劳动合同范本", text(row(templates, 0), R.id.fanbentv));
        assertEquals("30", text(row(templates, 0), R.id.downlodCount));
        row(templates, 0).findViewById(R.id.cunyunpan).performClick();
        // Waiting for both the toast and a one-row list lets the reloaded template list settle
        // before its count is read.
        waitFor(() -> "已存入云盘".equals(ShadowToast.getTextOfLatestToast()) && templates.getAdapter().getItemCount() == 1);
        assertEquals("3", BackendStub.records("diskClouds").get(0).get("fabBenId"));
        // After the save, the shown download count rises from 30 to 31.
        assertEquals("31", text(row(templates, 0), R.id.downlodCount));

        // a class list reloaded from its first page selects the first class again, templates from page 1
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayoutLeft)).autoRefresh();
        waitFor(() -> templates.getAdapter().getItemCount() == 2);
        assertEquals("药品采购合同范本", text(row(templates, 0), R.id.fanbentv));
        assertEquals(0, ((FanBenClassAdapter) classes.getAdapter()).getPosition());
    }
}
