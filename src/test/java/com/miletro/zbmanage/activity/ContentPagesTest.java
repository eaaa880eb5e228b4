/*
 * Drives the three routed content screens through ARouter and checks what each puts on screen. The
 * first is a web view that loads a URL under a title and closes on the back arrow. The second is
 * an article page that loads HTML data under a title and a formatted time. The third is a text
 * page that renders HTML into a TextView. Each test routes by path, then picks up the started
 * screen with startNext.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;
import com.miletro.zbmanage.utils.DateKit;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content pages: a URL in a web view, an HTML article, an HTML text. */
public class ContentPagesTest extends AppTestBase {

    /**
     * Reads the visible text of a TextView by id; the cast throws if the id names another kind of
     * view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void webViewLoadsTheUrlUnderTheTitleAndReturns() {
        // A real host activity is needed because navigating with a request code starts the screen
        // for a result, which the host's shadow records.
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/activity/webView").withString("title", "医法宝")
                .withString("url", " http://app.example/zbmanage/admin/aboutPrivacy/details/1").navigation(host, 1006);
        // peek leaves the started intent queued for the startNext call that follows.
        assertEquals(1006, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        WebViewActivity page = startNext(WebViewActivity.class);
        assertEquals("医法宝", text(page, R.id.tvTitle));
        assertEquals("http://app.example/zbmanage/admin/aboutPrivacy/details/1",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.ivLeft).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void articleShowsTheHtmlUnderTitleAndTime() {
        // createTime is passed as a string, and the page is expected to show DateKit.checkDate of
        // it.
        ARouter.getInstance().build("/acitvity/webviewcontent").withString("TEXT_VEIW_TITLE", "医法宝")
                .withString("TEXT_VEIW_DETAITSL", "<p>正文</p>").withString("createTime", "1578009600000").navigation();
        WebViewContentActivity page = startNext(WebViewContentActivity.class);
        assertEquals("医法宝", text(page, R.id.tvTitle));
        assertEquals(DateKit.checkDate("1578009600000"), text(page, R.id.tvTitleTime));
        // The article HTML reaches the web view through loadDataWithBaseURL, not through loadUrl.
        assertEquals("<p>正文</p>", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);

        // This route carries no extras at all: a missing createTime must show an empty time
        // instead of failing.
        ARouter.getInstance().build("/acitvity/webviewcontent").navigation();
        page = startNext(WebViewContentActivity.class);
        assertEquals("", text(page, R.id.tvTitleTime));
    }

    @Test
    public void textDetailsRendersTheHtml() {
        ARouter.getInstance().build("/activity/textviewdetails").withString("TEXT_VEIW_TITLE", "关于")
                .withString("TEXT_VEIW_DETAITSL", "<b>医法宝</b>为医疗机构服务").navigation();
        TextViewDetailsActivity page = startNext(TextViewDetailsActivity.class);
        assertEquals("关于", text(page, R.id.tvTitle));
        // Rendering the HTML into the TextView drops the tags, so only the plain text is left to
        // compare.
        assertEquals("医法宝为医疗机构服务", text(page, R.id.content));
    }
}
