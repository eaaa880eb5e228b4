/*
 * Exercises the lecture hall's four list screens, the lecture details screen with its video and
 * comments, and the comment screen, all against the backend stub. openLecture and openComments set
 * the shared screen and comments fields that send and content use, so one of them must run first.
 * The tests cover posting a comment and refusing an empty one. They also cover replying to a
 * tapped comment, the comment screen's back result, and reloading a full page after a new comment
 * while the list is scrolled.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.CommontAdapter;
import com.miletro.zbmanage.api.request.CommentCreateRq;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lecture hall and its lists, a lecture with its comments, and the comment screen. */
public class LectureCommentsTest extends AppTestBase {

    /**
     * The screen opened by openLecture or openComments.
     */
    private Activity screen;
    /**
     * That screen's comment list.
     */
    private RecyclerView comments;

    private void openLecture() {
        loginAs("13800138000");
        // businessType and businessId name what the comments belong to, and the added comment must
        // carry them back.
        ARouter.getInstance().build("/activity/lawlecturerecorddetails").withString("businessType", "5")
                .withString("TEXT_VEIW_TITLE", "医患沟通技巧讲座").withString("businessId", "2")
                .withString("contentHref", "upload/video/lecture2.mp4").navigation();
        screen = startNext(LawLectureRecordDetailsActivity.class);
        comments = screen.findViewById(R.id.recyclerView);
        // The stub holds one comment for this lecture.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.tuikit_chat_message_input)).setText(text);
        // An empty text here exercises the refusal, since the click sends whatever the input
        // holds.
        screen.findViewById(R.id.tuikit_send_btn).performClick();
    }

    private String content(int position) {
        return ((TextView) row(comments, position).findViewById(R.id.content)).getText().toString();
    }

    /**
     * Taps a hall tile, picks up the list screen it starts, and waits for that screen's six rows.
     */
    private RecyclerView list(Activity hall, int tile, Class<? extends Activity> type) {
        hall.findViewById(tile).performClick();
        RecyclerView list = startNext(type).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        return list;
    }

    @Test
    public void theHallsFourListsShowAndAMicroClassroomRowOpensTheLecture() {
        loginAs("13800138000");
        ARouter.getInstance().build("/activity/lawlecture").navigation();
        LawLectureActivity hall = startNext(LawLectureActivity.class);
        // Rows of the live, replay and other lists open no screen.
        row(list(hall, R.id.law_lecture_live_RL, LawLectureLiveActivity.class), 0).performClick();
        row(list(hall, R.id.law_lecture_liew_replay_RL, LawLectureLiveReplayActivity.class), 0).performClick();
        row(list(hall, R.id.law_lecture_other_RL, LawLectureOtherActivity.class), 0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The sixth micro classroom row opens the lecture details screen.
        row(list(hall, R.id.law_lecture_mircoclassroom_RL, LawLectureMicroClassRoomActivity.class), 5).performClick();
        LawLectureRecordDetailsActivity lecture = startNext(LawLectureRecordDetailsActivity.class);
        // The refresh layout's first child is its header text, which reads 刷新完成 once the comment
        // load has finished.
        TextView header = (TextView) ((ViewGroup) lecture.findViewById(R.id.refreshLayout)).getChildAt(0);
        waitFor(() -> header.getText().toString().equals("刷新完成"));
        // This lecture has no comments, so its list stays empty.
        assertEquals(0, ((RecyclerView) lecture.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aLecturePlaysAndTakesAComment() {
        openLecture();
        ArrayList<View> title = new ArrayList<>();
        // The video player shows the title passed as TEXT_VEIW_TITLE exactly once.
        screen.findViewById(R.id.video_player).findViewsWithText(title, "医患沟通技巧讲座", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        assertEquals("讲得很实用，感谢分享", content(0));
        send("请问有课件吗");
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        // A new comment appears at the top of the list.
        assertEquals("请问有课件吗", content(0));
        // Index 2 holds this comment because the table already held two rows before the send.
        Map<String, String> added = BackendStub.records("comments").get(2);
        assertEquals("5/2", added.get("businessType") + "/" + added.get("businessId"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAReplyGoesToTheTappedComment() {
        openLecture();
        send("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The empty comment was refused without a request, so the table still has its two rows.
        assertEquals(2, BackendStub.records("comments").size());

        // Tapping reply on a comment makes the next send a reply to that comment instead of a new
        // comment.
        row(comments, 0).findViewById(R.id.submit_comment).performClick();
        send("谢谢");
        CommontAdapter adapter = (CommontAdapter) comments.getAdapter();
        // The reply joins the comment's reply list without adding a row, leaving that comment with
        // two replies.
        waitFor(() -> adapter.getItemCount() == 1 && adapter.getItem(0).getCommentReplys().size() == 2);
        // commentId is the tapped comment's id.
        assertEquals("1", BackendStub.records("commentReplys").get(1).get("commentId"));
        assertEquals(2, ((RecyclerView) row(comments, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // After a reply has gone out, the next send is a plain comment again.
        send("另一条评论");
        waitFor(() -> adapter.getItemCount() == 2);
        List<Map<String, String>> added = BackendStub.records("comments");
        assertEquals("另一条评论", added.get(added.size() - 1).get("content"));
    }

    @Test
    public void aCommentListWithoutAnInputTakesTheReplyTap() {
        openLecture();
        // An adapter built with only the first comment replaces the screen's one. Its reply tap
        // must not crash, and the row's text must stay unchanged.
        comments.setAdapter(new CommontAdapter(screen, Arrays.asList(((CommontAdapter) comments.getAdapter()).getItem(0))));
        row(comments, 0).findViewById(R.id.submit_comment).performClick();
        assertEquals("讲得很实用，感谢分享", content(0));
    }

    private void openComments(int count) {
        ARouter.getInstance().build("/activity/commontactivity").withString("businessType", "8")
                .withString("businessId", "1").navigation();
        screen = startNext(CommentsActivity.class);
        comments = screen.findViewById(R.id.recyclerView);
        // Waits for exactly count rows of the first page.
        waitFor(() -> comments.getAdapter().getItemCount() == count);
    }

    @Test
    public void theCommentScreenListsAddsRefusesAnEmptyCommentAndBackAnswers1001() {
        loginAs("13800138000");
        openComments(1);
        assertEquals("第五条付款方式请再核对", content(0));
        send("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        send("已核对");
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("已核对", content(0));
        // Index 2 again: two comments existed before this one was added.
        Map<String, String> added = BackendStub.records("comments").get(2);
        assertEquals("8/1", added.get("businessType") + "/" + added.get("businessId"));

        screen.findViewById(R.id.ivLeft).performClick();
        assertTrue(screen.isFinishing());
        // Going back finishes the screen with result code 1001.
        assertEquals(1001, shadowOf(screen).getResultCode());
    }

    @Test
    public void aCommentPostedOverAFullListReloadsItWithoutACrash() {
        loginAs("13800138000");
        // Nine comments added through the API, plus the one the stub holds, fill a first page of
        // ten.
        for (int i = 0; i < 9; i++) {
            app.getAppComponent().apiService().addComment(new CommentCreateRq("8", "1", "评论" + i).getRqBody()).blockingFirst();
        }
        openComments(10);
        // A one second delay keeps the reload pending while the list is scrolled.
        BackendStub.setLatency(1000);
        send("已核对");
        // Posting the comment empties the list before page 1 is fetched again.
        waitFor(() -> comments.getAdapter().getItemCount() == 0);
        comments.scrollBy(0, 400); // while page 1 comes again
        BackendStub.setLatency(0);
        // The reloaded page holds ten rows with the new comment first.
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
        assertEquals("已核对", content(0));
    }
}
