/*
 * Binds FanBen entries to item_fanban rows that show a title, a creation date and a download
 * count. Taps on each row's cunyunpan view go to an OnClickCunYun callback along with the row's
 * position. The callback is stored through setOnClickCunYun and is read only when a tap happens,
 * so it must be set before rows can be tapped.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.FanBen;
import com.miletro.zbmanage.utils.DateKit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FanBenAdapter extends BaseRecyclerAdapter<FanBen> {

    public FanBenAdapter(Context context, List<FanBen> data) {
        super(context, data);
    }
    private int position ;
    private OnClickCunYun onClickCunYun;
    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fanban, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        FanBen item = getItem(position);

        TextView fanbentv=holder.getTextView(R.id.fanbentv);
        fanbentv.setText(item.getTitle());

        TextView updateTime_tv=holder.getTextView(R.id.updateTime_tv);
        // A non-empty createTime must be a decimal long string, because Long.valueOf throws
        // NumberFormatException otherwise; the number is then formatted by
        // DateKit.getSlashDateStr. An empty or null value clears the view so a recycled row
        // doesn't keep an old date.
        if(StringUtils.isNotEmpty(item.getCreateTime())){
            updateTime_tv.setText(DateKit.getSlashDateStr(Long.valueOf(item.getCreateTime())));
        }else{
            updateTime_tv.setText("");
        }

        TextView downlodCount=holder.getTextView(R.id.downlodCount);
        if(item.getDownloadCount()!=null){
            // Counts above 999 keep their full value with a plus appended, e.g. 1500 becomes
            // "1500+" while 999 stays "999"; a null count shows "0".
            if(item.getDownloadCount()>999){
                downlodCount.setText(item.getDownloadCount()+"+");
            }else {
                downlodCount.setText(String.valueOf(item.getDownloadCount()));
            }
        }else{
            downlodCount.setText("0");
        }


        TextView cunyunpan=holder.getTextView(R.id.cunyunpan);
        cunyunpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the bind-time index captured by this listener, and the listener is
                // replaced on each bind, so it refers to the row being shown.
                onClickCunYun.onClick(position);
            }
        });

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OnClickCunYun getOnClickCunYun() {
        return onClickCunYun;
    }

    public void setOnClickCunYun(OnClickCunYun onClickCunYun) {
        this.onClickCunYun = onClickCunYun;
    }

    public interface OnClickCunYun{
        void  onClick(int position);
    }
}
