/*
 * Supplies LawInfoRecord items from the given list to BaseRecyclerAdapter. It inflates
 * item_law_lecture_base for every view holder whatever the view type, without attaching it to the
 * parent at inflation time.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.LawInfoRecord;

import java.util.List;

public class LawLectureInfsAdapter  extends BaseRecyclerAdapter<LawInfoRecord> {

    public LawLectureInfsAdapter(Context context, List<LawInfoRecord> mDatas) {
        super(context,mDatas);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int type) {
        // Passing false leaves attaching the row to the list, while the parent is still used to
        // resolve the row's layout params.
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_law_lecture_base,parent,false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        LawInfoRecord item = getItem(position);
    }
}
