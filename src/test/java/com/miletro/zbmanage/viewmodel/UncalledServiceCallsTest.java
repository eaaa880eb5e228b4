/*
 * Calls ServiceViewModel.commentListIncludeReply directly and records, in one list, both the
 * events on the view model's subject and the call's results or errors. The first call expects a
 * comment together with its reply. BackendStub is then told to answer the next call with code 1,
 * and the second call expects a toast event carrying the server's message, followed by an error.
 */
package com.miletro.zbmanage.viewmodel;

import com.miletro.common.ui.ViewEvent;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.entity.Commont;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** W2: a list call of ServiceViewModel no screen makes yet (getUpgradeInfo: DownloadsTest). */
public class UncalledServiceCallsTest extends AppTestBase {

    /**
     * Events are stored as type:msg strings, and results and errors are stored as they come, so
     * the indexes show arrival order.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Builds the view model through ServiceModule with the app component's api service and shared
     * preferences.
     */
    private ServiceViewModel viewModel() {
        return new ServiceModule().provideViewModel(app.getAppComponent().apiService(),
                app.getAppComponent().providesSharePreference());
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
        // Unlike the first call, this subscription also passes errors into heard.
        viewModel.commentListIncludeReply(1, 10, "5", "2").subscribe(heard::add, heard::add);
        waitFor(() -> heard.size() == 3);
        // The toast event is expected to arrive before the error.
        assertEquals(ViewEvent.EventType.SHOW_TOAST_MSG + ":查询失败", heard.get(1));
        assertTrue(heard.get(2) instanceof Throwable);
    }
}
