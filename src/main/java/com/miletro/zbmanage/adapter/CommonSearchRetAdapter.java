/*
 * Renders search results in one inflated row that holds three alternative sub-layouts, choosing
 * the visible one on each bind from the adapter-wide searchType. Type 1 shows a text block and
 * type 2 an image-and-text block. Type 3 decides per item by its own type: a share card for item
 * type 2, and the image-and-text block otherwise. The BaseActivity from the three-argument
 * constructor is handed to WxUtils.share from the share card. With the two-argument constructor it
 * is null.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.CommonSearchRet;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.utils.WxUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommonSearchRetAdapter extends BaseRecyclerAdapter<CommonSearchRet> {

    // 搜索类型：决定条目使用哪一种布局（1、2、3）
    private int searchType = 1;


    /**
     * Passed to WxUtils.share by both share click handlers. It is null when the two-argument
     * constructor is used.
     */
    private BaseActivity activity;

    public CommonSearchRetAdapter(Context context,List<CommonSearchRet> data) {
        super(context, data);
    }

    public CommonSearchRetAdapter(Context context,List<CommonSearchRet> data,BaseActivity activity) {
        super(context, data);
        this.activity = activity;
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType){
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searcommon,parent,false));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        CommonSearchRet item=getItem(position);
        LinearLayout lawrecord_one=(LinearLayout)holder.getView(R.id.lawrecord_one_LL);
        LinearLayout lawrecord_two=(LinearLayout)holder.getView(R.id.lawrecord_two_LL);
        LinearLayout lawrecord_three=(LinearLayout)holder.getView(R.id.lawrecord_three_LL);
        // Every branch sets all three sub-layout visibilities explicitly because holders are
        // reused. A row last bound as a share card must have that card hidden again. For a
        // searchType other than 1, 2 or 3, no branch runs, and the row keeps whatever visibility
        // and content it had.
        if (this.searchType == 1){
            lawrecord_one.setVisibility(View.VISIBLE);
            lawrecord_two.setVisibility(View.GONE);
            lawrecord_three.setVisibility(View.GONE);
            // 设置文字相关的内容
            TextView hetong_title_tv=holder.getTextView(R.id.hetong_title_tv);
            TextView hetong_content_tv_1=holder.getTextView(R.id.hetong_content_tv_1);
            TextView brownCount = holder.getTextView(R.id.brownCount);
            // 标题
            hetong_title_tv.setText(item.getTitle());
            // 内容
            hetong_content_tv_1.setText(item.getListContent());
            // 浏览量
            brownCount.setText(String.valueOf(item.getBrowseCount()));
        }else if (this.searchType == 2){ // 图文相关
            lawrecord_one.setVisibility(View.GONE);
            lawrecord_two.setVisibility(View.VISIBLE);
            lawrecord_three.setVisibility(View.GONE);

            // The image-and-text block uses its own title view, hetong_title_tv_1, separate from
            // the text block's hetong_title_tv.
            SimpleDraweeView hetong_iv=(SimpleDraweeView)holder.getView(R.id.hetong_iv);
            TextView hetong_title_tv=holder.getTextView(R.id.hetong_title_tv_1);
            TextView hetong_content_tv=holder.getTextView(R.id.hetong_content_tv);
            TextView commentTuwenTv = holder.getTextView(R.id.commentTuwenTv);

            // The thumbnail is requested only for a non-empty relative path, which is joined to
            // the fixed server prefix; without one, a reused row drops the previous thumbnail.
            if (StringUtils.isNotEmpty(item.getTumbUrl())){
                String img_url = "http://app.example/zbmanage/"+item.getTumbUrl();
                Uri uri = Uri.parse(img_url);
                ImageUtils.setImage(hetong_iv, uri, R.mipmap.load_img_fail);
            }else {
                hetong_iv.setController(null);
            }
            // 标题
            hetong_title_tv.setText(item.getTitle());
            // 内容
            hetong_content_tv.setText(item.getListContent());
            // 浏览量
            commentTuwenTv.setText(String.valueOf(item.getBrowseCount()));

        }else if(this.searchType == 3){
            // 类型为2时使用第三种布局，其余使用图文布局
            if (item.getType() == 2){
                lawrecord_one.setVisibility(View.VISIBLE);
                lawrecord_two.setVisibility(View.GONE);
                // At this point item type 2 always shows only the third sub-layout, because this
                // inner check has the same condition as the outer one.
                if (item.getType() == 2){
                    lawrecord_one.setVisibility(View.GONE);
                    lawrecord_two.setVisibility(View.GONE);
                    lawrecord_three.setVisibility(View.VISIBLE);
                    TextView select_count_tv=holder.getTextView(R.id.select_count_tv);
                    select_count_tv.setText(String.valueOf(item.getBrowseCount()));
                    TextView titleTv=holder.getTextView(R.id.titleTv);
                    titleTv.setText(item.getTitle());
                    TextView commnetTv = holder.getTextView(R.id.commnetTv);
                    // A null comment count is shown as "0" instead of the text "null".
                    commnetTv.setText(item.getCommentCount() == null ? "0":String.valueOf(item.getCommentCount()));
                    // 分享的【布局】设置单击事件
                    TextView base_share_tv=holder.getTextView(R.id.base_share_tv);
                    // 封面
                    SimpleDraweeView contentiv=(SimpleDraweeView)holder.getView(R.id.contentiv);

                    // This branch does not check for an empty thumbnail path, so an empty path
                    // still builds a request for the bare server prefix.
                    String img_url = "http://app.example/zbmanage/"+item.getTumbUrl();
                    Uri uri = Uri.parse(img_url);
                    ImageUtils.setImage(contentiv, uri, R.mipmap.load_img_fail);

                    // 点击分享到微信
                    ImageView base_share_img_1=holder.getImageView(R.id.base_share_img_1);
                    // The share icon and the share text call WxUtils.share with the same
                    // arguments. These are the fixed values 2 and "4", the item's id, title and
                    // link, the holder and the activity. Both listeners are reassigned on each
                    // bind, so a reused row always shares its current item.
                    base_share_img_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WxUtils.share(2,"4",item.getId(),item.getTitle(),item.getHrefUrl(),holder,activity);
                        }
                    });

                    base_share_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WxUtils.share(2,"4",item.getId(),item.getTitle(),item.getHrefUrl(),holder,activity);
                        }
                    });

                }else {
                    lawrecord_one.setVisibility(View.GONE);
                    lawrecord_two.setVisibility(View.VISIBLE);
                    lawrecord_three.setVisibility(View.GONE);
                    SimpleDraweeView hetong_iv=(SimpleDraweeView)holder.getView(R.id.hetong_iv);
                    TextView hetong_title_tv=holder.getTextView(R.id.hetong_title_tv_1);
                    TextView hetong_content_tv=holder.getTextView(R.id.hetong_content_tv);
                    TextView commentTuwenTv = holder.getTextView(R.id.commentTuwenTv);
                    if (StringUtils.isNotEmpty(item.getTumbUrl())){
                        String img_url = "http://app.example/zbmanage/"+item.getTumbUrl();

                        Uri uri = Uri.parse(img_url);
                        ImageUtils.setImage(hetong_iv, uri, R.mipmap.load_img_fail);
                    }else {
                        hetong_iv.setController(null);
                    }
                    // 标题
                    hetong_title_tv.setText(item.getTitle());
                    // 内容
                    hetong_content_tv.setText(item.getListContent());
                    // 浏览量
                    commentTuwenTv.setText(String.valueOf(item.getBrowseCount()));
                }
            }else { // 显示图文布局
                // For search type 3, items whose type is not 2 use the same image-and-text fields
                // as search type 2.
                lawrecord_one.setVisibility(View.GONE);
                lawrecord_two.setVisibility(View.VISIBLE);
                lawrecord_three.setVisibility(View.GONE);
                SimpleDraweeView hetong_iv=(SimpleDraweeView)holder.getView(R.id.hetong_iv);
                TextView hetong_title_tv=holder.getTextView(R.id.hetong_title_tv_1);
                TextView hetong_content_tv=holder.getTextView(R.id.hetong_content_tv);
                TextView commentTuwenTv = holder.getTextView(R.id.commentTuwenTv);
                if (StringUtils.isNotEmpty(item.getTumbUrl())){
                    String img_url = "http://app.example/zbmanage/"+item.getTumbUrl();

                    Uri uri = Uri.parse(img_url);
                    ImageUtils.setImage(hetong_iv, uri, R.mipmap.load_img_fail);
                }else {
                    hetong_iv.setController(null);
                }
                // 标题
                hetong_title_tv.setText(item.getTitle());
                // 内容
                hetong_content_tv.setText(item.getListContent());
                // 浏览量
                commentTuwenTv.setText(String.valueOf(item.getBrowseCount()));
            }
        }
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Binding reads the field each time a row is bound, so a change affects only rows bound
     * afterwards. Visible rows keep their old layout until the adapter is notified of a data
     * change.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
