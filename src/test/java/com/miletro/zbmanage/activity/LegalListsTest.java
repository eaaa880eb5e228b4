/*
 * Covers the legal aid, laws and regulations, and related cases screens against the backend stub.
 * It checks their lists, the aid banner, the lawyer details, the laws sort toggle and class tabs,
 * and the statistics record sent before a content page opens. BackendStub.answerNext drives a
 * single 500 answer, and BackendStub.stop removes the backend altogether. open logs in with the
 * given phone before routing, so each screen sees that user.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.LawrecordAdapter;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Legal aid, laws and regulations, related cases: the lists behind the home tiles. */
public class LegalListsTest extends AppTestBase {

    private <T extends Activity> T open(String phone, String path, Class<T> type) {
        loginAs(phone);
        ARouter.getInstance().build(path).navigation();
        return startNext(type);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the row, then checks the statisticsCheck sent and the content page opened. */
    private void opensContent(RecyclerView list, int position, String check, String content) {
        // A tap records a statistics row before the content page starts, so the test waits for the
        // start. check is type and businessId joined by a slash. Only row 0 is read, so the check
        // holds for the first tap in a test.
        row(list, position).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, String> sent = BackendStub.records("statistics").get(0);
        assertEquals(check, sent.get("type") + "/" + sent.get("businessId"));
        assertEquals(content, startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));
    }

    @Test
    public void aidBannerOpensItsPageAndALawyerRowShowsTheLawyer() {
        AidServiceActivity aid = open("13800138000", "/activity/aidService", AidServiceActivity.class);
        RecyclerView list = aid.findViewById(R.id.recyclerView);
        // Also waits for the banner's click listener, which the screen sets once the banner
        // request has answered.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && aid.findViewById(R.id.article_backgroud_img).hasOnClickListeners());
        assertEquals("正和律师事务所", text(list, 1, R.id.law_compony_tv));
        // The banner opens its article page.
        aid.findViewById(R.id.article_backgroud_img).performClick();
        assertEquals("<p>法律援助中心为医疗机构及医务人员提供免费法律咨询服务。</p>",
                startNext(WebViewContentActivity.class).getIntent().getStringExtra("TEXT_VEIW_DETAITSL"));

        // A lawyer row opens the person details screen with that row's name, firm and description.
        row(list, 2).performClick();
        LawPersonDetailsActivity lawyer = startNext(LawPersonDetailsActivity.class);
        assertEquals("陈律师", ((TextView) lawyer.findViewById(R.id.law_person_name_tv)).getText().toString());
        assertEquals("明德律师事务所", ((TextView) lawyer.findViewById(R.id.law_person_lawfirm_tv)).getText().toString());
        assertEquals("擅长医疗损害赔偿", ((TextView) lawyer.findViewById(R.id.law_person_content_tv)).getText().toString());
    }

    /** The image of the row now showing the first item, after the list reuses it for the third. */
    private static SimpleDraweeView reusedImage(RecyclerView list, int id) {
        // Waits for three items first, because binding position 2 needs the adapter to hold it.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        list.getAdapter().bindViewHolder(holder, 2);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void aReusedRowDropsThePreviousPersonsOrCasesImage() {
        RecyclerView lawyers = open("13800138000", "/activity/aidService", AidServiceActivity.class).findViewById(R.id.recyclerView);
        // A null controller shows that the third lawyer leaves no image from the first one.
        assertNull(reusedImage(lawyers, R.id.headerIv).getController());
        // Each screen is opened with its own phone login.
        RecyclerView cases = open("13900139000", "/activity/relatedCases", RelatedCasesActivity.class).findViewById(R.id.recyclerView);
        assertNull(reusedImage(cases, R.id.hetong_iv).getController());
    }

    @Test
    public void aFailedAidBannerLeavesTheLawyersShown() {
        // Only the next banner request gets a 500, so the lawyer list still loads normally.
        BackendStub.answerNext("aid/aidIndexList", 500);
        AidServiceActivity aid = open("13800138000", "/activity/aidService", AidServiceActivity.class);
        RecyclerView list = aid.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        aid.findViewById(R.id.article_backgroud_img).performClick();
        // With no banner data, tapping the banner opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lawsListTheFirstClassOpenAnItemAndSearch() {
        LawsRegulationsActivity laws = open("13900139000", "/activity/lawsRegulations", LawsRegulationsActivity.class);
        RecyclerView list = laws.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("中华人民共和国执业医师法", text(list, 0, R.id.hetong_title_tv));
        // Row 1 sends type 2 with businessId 7.
        opensContent(list, 1, "2/7", "<p>为了加强药品管理，保证药品质量，制定本法。</p>");
        // The keyword box opens the search screen instead of taking input in place.
        laws.findViewById(R.id.etKeyword).performClick();
        assertEquals(SearchCommonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLawClassRequestIsReported() {
        // With the backend stopped, the class request fails and the screen reports it by toast.
        BackendStub.stop();
        open("13900139000", "/activity/lawsRegulations", LawsRegulationsActivity.class);
        waitFor(() -> ShadowToast.showedToast("获取分类失败"));
    }

    @Test
    public void lawsSortTurnsTheOrderAndAnotherTabListsItsClass() {
        LawsRegulationsActivity laws = open("13900139000", "/activity/lawsRegulations", LawsRegulationsActivity.class);
        RecyclerView list = laws.findViewById(R.id.recyclerView);
        LawrecordAdapter adapter = (LawrecordAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 3);
        // Each tap on the sort image reloads the three items in turned order: first item id 8,
        // then id 6 again.
        laws.findViewById(R.id.orderby_img).performClick();
        waitFor(() -> adapter.getItemCount() == 3 && adapter.getItem(0).getId().equals("8"));
        assertEquals("中华人民共和国基本医疗卫生与健康促进法", text(list, 0, R.id.hetong_title_tv));
        laws.findViewById(R.id.orderby_img).performClick();
        waitFor(() -> adapter.getItemCount() == 3 && adapter.getItem(0).getId().equals("6"));

        // The second tab lists its own class, which has two items.
        row(laws.findViewById(R.id.tabUnderLine), 1).performClick();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("医疗机构管理条例", text(list, 1, R.id.hetong_title_tv));
    }

    @Test
    public void relatedCasesListEachClassAndARowOpensTheCase() {
        RelatedCasesActivity cases = open("13900139000", "/activity/relatedCases", RelatedCasesActivity.class);
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("误诊延误治疗赔偿案", text(list, 1, R.id.hetong_title_tv));
        row(cases.findViewById(R.id.tabUnderLine), 1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("患者拒付医疗费纠纷案", text(list, 0, R.id.hetong_title_tv));
        // The second row of the second case class sends type 1 with businessId 5.
        opensContent(list, 1, "1/5", "<p>依法维护医疗秩序，保障医务人员安全。</p>");
    }
}
