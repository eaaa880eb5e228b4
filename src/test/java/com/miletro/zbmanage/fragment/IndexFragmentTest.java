/*
 * Tests the home screen of the main activity against the stubbed backend: its counters, the two
 * banners, the ten-row consultation list, the entry tiles and the city picker. openHome waits
 * until the list has ten rows and the online count is filled, so later reads see loaded data.
 * Started screens are checked through Robolectric's started-activity list: started() takes the
 * next intent off it, while peek leaves it there for startNext or a later read. Login state and
 * the roles from the backend decide whether a tile opens its screen, asks to log in or shows a
 * contact dialog.
 */
package com.miletro.zbmanage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.CityChoiceActivity;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.NewCityActivity;
import com.miletro.zbmanage.activity.WebViewContentActivity;
import com.miletro.zbmanage.testing.AppTestBase;
import com.miletro.zbmanage.utils.DateKit;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTestBase {

    private MainActivity openHome(String phone) {
        if (phone != null) {
            loginAs(phone);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10
                && !((TextView) main.findViewById(R.id.onlinecount)).getText().toString().isEmpty());
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Short name of the next activity the app started (taken off the list), or null. */
    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // getShortClassName is relative to the package, so ".activity.LoginActivity" becomes
        // "LoginActivity".
        return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "");
    }

    private String tapAndWait(View view) {
        view.performClick();
        // peek waits without removing the intent, so started() can still take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started();
    }

    /** The bell icon itself (the badge wraps it in a container that takes its id). */
    private static View bell(Activity main) {
        return ((ViewGroup) main.findViewById(R.id.messageImg)).getChildAt(0);
    }

    /** The banner page showing item i (the banner loops: page 0 repeats the last item). */
    private static View itemOf(Banner<?, ?> banner, int i) {
        // Jumps without animation so the page is in place when its row is read.
        banner.setCurrentItem(i + 1, false);
        // The ViewPager2's first child is its inner RecyclerView, where page i + 1 holds item i.
        return row((RecyclerView) banner.getViewPager2().getChildAt(0), i + 1);
    }

    @Test
    public void homeShowsTheFeedsAndOpensBannerAndConsultations() {
        MainActivity main = openHome("13800138000");
        assertEquals("1", text(main, R.id.onlinecount));
        assertEquals("3", text(main, R.id.xingchengtv));
        assertEquals("5", text(main, R.id.yihurenyuantv));
        Banner<?, ?> express = main.findViewById(R.id.expressBanner);
        waitFor(() -> express.getRealCount() == 3);
        assertEquals("《医疗纠纷预防和处理条例》解读课程已上线",
                ((TextView) itemOf(express, 0).findViewById(R.id.topline_title_tv)).getText().toString());

        Banner<?, ?> banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getRealCount() == 3);
        // Banner item 0 opens WebViewContentActivity with its HTML passed as the extra.
        itemOf(banner, 0).performClick();
        WebViewContentActivity content = startNext(WebViewContentActivity.class);
        assertEquals("<h3>医法宝正式上线</h3><p>为医疗机构提供一站式法律服务。</p>",
                content.getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));

        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals("医疗损害责任如何认定",
                ((TextView) row(list, 0).findViewById(R.id.hetong_title_tv_1)).getText().toString());
        row(list, 0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Opening a consultation row first records a statistics entry for its business id, here
        // "1".
        assertEquals("1", BackendStub.records("statistics").get(0).get("businessId"));
        assertEquals("<p>医疗损害责任以过错为前提。</p>",
                startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));
    }

    @Test
    public void linkBannerAndLectureRowsOpenTheWebViewAndTheLecture() {
        MainActivity main = openHome("13800138000");
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getRealCount() == 3);
        itemOf(banner, 1).performClick();
        Intent web = shadowOf(app).peekNextStartedActivity();
        assertEquals("WebViewActivity", started());
        // Banner item 1 opens WebViewActivity with a news details URL and a creation time that
        // DateKit formats from the millisecond string.
        assertEquals("http://app.example/zbmanage/admin/news/details/1", web.getStringExtra("url"));
        assertEquals(DateKit.checkDate("1578009600000"), web.getStringExtra("createTime"));

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // A 500 for the next statistics check shows the server error toast and starts nothing. The
        // next tap, answered normally, opens the lecture details.
        BackendStub.answerNext("common/statisticsCheck", 500);
        row(list, 1).performClick();
        waitFor(() -> ShadowToast.showedToast("服务器错误"));
        assertNull(started());

        assertEquals("LawLectureRecordDetailsActivity", tapAndWait(row(list, 1)));
    }

    @Test
    public void tilesAskForLoginOrTheAuthority() {
        // Not logged in: the tiles and the bell lead to the login screen.
        MainActivity main = openHome(null);
        main.findViewById(R.id.relatedCases_LL).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) login.findViewById(R.id.tvTitle)).getText().toString());
        login.findViewById(R.id.btnSure).performClick();
        assertEquals("LoginActivity", started());
        bell(main).performClick();
        assertEquals("LoginActivity", started());

        // This second user gets contact dialogs for the aid and hospital tiles instead of their
        // screens, each message ending with its own service number. Related cases still opens for
        // this user.
        main = openHome("13900139000");
        for (int tile : new int[]{R.id.aidService_LL, R.id.hospitalService_LL}) {
            // Reset so that getLatestDialog returns this tile's dialog, not the previous one.
            ShadowDialog.reset();
            main.findViewById(tile).performClick();
            Dialog contact = ShadowDialog.getLatestDialog();
            String message = ((TextView) contact.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, tile == R.id.aidService_LL
                    ? message.equals("您暂无法律援助权限，请联系客服开通\n400-800-1004")
                    : message.equals("您暂无医院服务权限，请联系客服开通\n400-800-1001"));
        }
        assertNull(started());
        main.findViewById(R.id.relatedCases_LL).performClick();
        assertEquals("RelatedCasesActivity", started());
    }

    @Test
    public void tilesTappedBeforeTheRolesArriveDoNothing() {
        loginAs("13800138000");
        // With a latency of 1000 the roles are still loading when the tiles are tapped, and the
        // test expects neither a dialog nor a started screen.
        BackendStub.setLatency(1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.relatedCases_LL).performClick();
        main.findViewById(R.id.hospitalService_LL).performClick();
        BackendStub.setLatency(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());
    }

    @Test
    public void homeIsBuiltAgainWhenTheScreenIsRecreated() {
        loginAs("13800138000");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        // Every IndexFragment the recreated activity holds must fill its list to ten rows again.
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IndexFragment).allMatch(f -> ((RecyclerView) f.getView()
                        .findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10));
    }

    @Test
    public void entriesOpenTheirScreensAndTheHospitalTab() {
        MainActivity main = openHome("13800138000");
        int[] ids = {R.id.operateGuide_LL, R.id.lawsRegulations_LL, R.id.aidService_LL, R.id.etKeyword,
                R.id.messageImgll, R.id.consuultationMore, R.id.middle_news_RL};
        String[] screens = {"OperateGuideActivity", "LawsRegulationsActivity", "AidServiceActivity",
                "SearchCommonActivity", "MessageActivity", "ConsultationActivity", "ExpressActivity"};
        // ids and screens are paired by index, so both arrays must keep the same length and order.
        for (int i = 0; i < ids.length; i++) {
            (ids[i] == R.id.messageImgll ? bell(main) : main.findViewById(ids[i])).performClick();
            assertEquals(screens[i], started());
        }
        // The hospital tile switches tabs instead of starting a screen. The test expects a visible
        // ServiceFragment and every IndexFragment hidden.
        main.findViewById(R.id.hospitalService_LL).performClick();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ServiceFragment && f.isVisible()));
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IndexFragment).allMatch(f -> f.isHidden()));
    }

    @Test
    public void pickedCityShowsOnTheHome() {
        MainActivity main = openHome(null);
        main.findViewById(R.id.dingweiTextview).performClick();
        // The request is peeked so it can be handed back with the picker's result after startNext
        // removes it from the list.
        Intent request = shadowOf(app).peekNextStartedActivity();
        NewCityActivity picker = startNext(NewCityActivity.class);
        RecyclerView cities = picker.findViewById(R.id.recyclerView);
        String name = ((TextView) row(cities, 1).findViewById(R.id.tv)).getText().toString();
        row(cities, 1).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is delivered by hand to the main activity, which then shows the
        // picked city name.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, text(main, R.id.dingweiTextview));

        CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        // The separate city choice screen lists "天津1" at row 5.
        assertEquals("天津1", ((TextView) row((RecyclerView) choice.findViewById(R.id.recyclerView), 5)
                .findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void serverMessagesStillShowAfterTheAppComesBack() {
        loginAs("13800138000");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A full stop and restart of the activity. The failing statistics check afterwards must
        // still show its toast once the screen is back.
        home.pause().stop().restart().start().resume();
        BackendStub.answerNext("common/statisticsCheck", 500);
        row(list, 1).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.showedToast("服务器错误"));
    }
}
