package com.miletro.zbmanage.utils;

import android.content.Context;
import android.text.Html;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.widget.utils.UIUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a list item to a WeChat chat through the WeChat open SDK.
 */
public class WxUtils {

    /**
     * Same app id MainActivity registers with WeChat.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Page that shows an item by business type and id.
     */
    private static final String SHARE_PAGE_BASE = "http://app.example/zbmanage/admin/share/details/";
    /**
     * Host of the video files named by hrefUrl (as played by LawLectureRecordDetailsActivity).
     */
    private static final String VIDEO_BASE = "http://media.example/zbmanage/";

    private static final int SHARE_KIND_PAGE = 1;
    private static final int SHARE_KIND_VIDEO = 2;

    /**
     * @param kind         SHARE_KIND_VIDEO (2) shares the video at href, SHARE_KIND_PAGE (1) the
     *                     item's page
     * @param businessType "1" case, "2" regulation, "3" hospital service, "4" consultation,
     *                     "5" guideline
     * @param id           item id
     * @param title        item title (may hold HTML)
     * @param href         relative video path, used for kind 2 only
     * @param holder       row that was tapped; gives the context when activity is null
     * @param activity     host screen, may be null
     */
    public static void share(int kind, String businessType, String id, String title, String href,
                             BaseRecyclerAdapter.BaseRecyclerViewHolder holder, BaseActivity activity) {
        Context context = activity != null ? activity : holder.itemView.getContext();
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            UIUtils.showToast(context, "请先安装微信");
            return;
        }
        api.registerApp(WX_APP_ID);

        WXMediaMessage msg;
        if (kind == SHARE_KIND_VIDEO && href != null && !href.isEmpty()) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = VIDEO_BASE + href;
            msg = new WXMediaMessage(video);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = SHARE_PAGE_BASE + businessType + "/" + id;
            msg = new WXMediaMessage(page);
        }
        msg.title = plainText(title, 500);
        msg.description = "医法宝";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = (kind == SHARE_KIND_VIDEO ? "video" : "webpage") + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static String plainText(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        String plain = Html.fromHtml(text).toString().trim();
        return plain.length() > maxLength ? plain.substring(0, maxLength) : plain;
    }
}
