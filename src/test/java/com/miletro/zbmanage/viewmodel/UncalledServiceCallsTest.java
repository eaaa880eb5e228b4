package com.miletro.zbmanage.viewmodel;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.common.ui.ViewEvent;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.AutoRelyTempleAdapter;
import com.miletro.zbmanage.adapter.ChatWentiAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.entity.Commont;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W2: list calls of ServiceViewModel no screen makes yet (getUpgradeInfo: DownloadsTest); W1: the two lists they feed. */
public class UncalledServiceCallsTest extends AppTestBase {

    private final List<Object> heard = new ArrayList<>();

    private ServiceViewModel viewModel() {
        return new ServiceModule().provideViewModel(app.getAppComponent().apiService(),
                app.getAppComponent().providesSharePreference());
    }

    @Test
    public void commonProblemsAndReplyTemplatesShowInTheirLists() {
        ServiceViewModel viewModel = viewModel();
        viewModel.commonProblem(1, 10).subscribe(heard::add);
        waitFor(() -> heard.size() == 1);
        viewModel.autoRelyTemple(1, 100, "合同怎么审查").subscribe(heard::add);
        waitFor(() -> heard.size() == 2);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView problems = list(host, new ChatWentiAdapter(host, ((BaseListRespData) heard.get(0)).getList()));
        assertEquals(Arrays.asList("如何预约会诊？", "合同范本在哪里下载？", "如何申请法律援助？"), titles(problems));
        RecyclerView templates = list(host, new AutoRelyTempleAdapter(host, ((BaseListRespData) heard.get(1)).getList()));
        assertEquals(Arrays.asList("合同审查"), titles(templates));
    }

    @Test
    public void commentsComeWithTheirRepliesOrTheServersMessage() {
        ServiceViewModel viewModel = viewModel();
        viewModel.getSubject().subscribe(event -> heard.add(event.getType() + ":" + event.getMsg()));
        viewModel.commentListIncludeReply(1, 10, "5", "2").subscribe(heard::add);
        waitFor(() -> heard.size() == 1);
        Commont comment = ((BaseListRespData<Commont>) heard.get(0)).getList().get(0);
        assertEquals("讲得很实用，感谢分享", comment.getContent());
        assertEquals("同意，很有帮助", comment.getCommentReplys().get(0).getContent());

        BackendStub.answerNext("comment/commentListIncludeReply", 1, "查询失败");
        viewModel.commentListIncludeReply(1, 10, "5", "2").subscribe(heard::add, heard::add);
        waitFor(() -> heard.size() == 3);
        assertEquals(ViewEvent.EventType.SHOW_TOAST_MSG + ":查询失败", heard.get(1));
        assertTrue(heard.get(2) instanceof Throwable);
    }

    private static RecyclerView list(AppCompatActivity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.hetong_title_tv)).getText().toString());
        }
        return titles;
    }
}
