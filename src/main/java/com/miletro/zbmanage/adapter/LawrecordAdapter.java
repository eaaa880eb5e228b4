/*
 * Binds LawRegCaseDetails items into item_lawrecord rows with a title, list content, browse count
 * and share text, and no image. It reads the same entity as LawCaseAdapter but uses its own layout
 * and share code.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.common.ui.BaseActivity;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.LawRegCaseDetails;
import com.miletro.zbmanage.utils.WxUtils;

import java.util.List;

public class LawrecordAdapter extends BaseRecyclerAdapter<LawRegCaseDetails> {


    /**
     * Only the three-argument constructor fills this. It is passed unchanged to WxUtils.share from
     * the click listener.
     */
    private BaseActivity activity;

    public LawrecordAdapter(Context context, List<LawRegCaseDetails> mDatas, BaseActivity activity) {
        super(context,mDatas);
        this.activity = activity;
    }

    public LawrecordAdapter(Context context, List<LawRegCaseDetails>  mDatas) {
        super(context,mDatas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lawrecord,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
     // Declared final so the anonymous click listener below can capture it. The listener is reset
     // on every bind, so it always shares the row's current item.
     final LawRegCaseDetails item = getItem(position);

        TextView hetong_title_tv = holder.getTextView(R.id.hetong_title_tv);
        TextView hetong_content_tv = holder.getTextView(R.id.hetong_content_tv);
        TextView brownCount = holder.getTextView(R.id.brownCount);
        hetong_title_tv.setText(item.getTitle());
        hetong_content_tv.setText(item.getListContent());
        // A null browse count falls back to "0"; a count of 7 shows "7".
        brownCount.setText(item.getBrowseCount()!=null?String.valueOf(item.getBrowseCount()):"0");
        TextView base_share_tv_1 = holder.getTextView(R.id.base_share_tv_1);
        base_share_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.share(1,"2",item.getId(),item.getTitle(),"",holder,activity);
            }
        });
    }
}
