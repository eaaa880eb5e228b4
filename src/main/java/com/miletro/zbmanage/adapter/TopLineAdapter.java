/*
 * Shows Express items in a banner, one text row per page holding the item's title; the banner
 * library creates holders through onCreateHolder and fills them through onBindView as pages turn.
 */
package com.miletro.zbmanage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Express;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * Banner adapter for the home page news ticker: one Express title per page.
 */
public class TopLineAdapter extends BannerAdapter<Express, TopLineAdapter.TopLineHolder> {

    public TopLineAdapter(List<Express> mDatas) {
        super(mDatas);
    }

    @Override
    public TopLineHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineHolder(BannerUtils.getView(parent, R.layout.item_topline));
    }

    @Override
    public void onBindView(TopLineHolder holder, Express data, int position, int size) {
        // A null title becomes an empty string, so each bind still overwrites the recycled row's
        // text.
        holder.title.setText(data.getTitle() == null ? "" : data.getTitle());
    }

    static class TopLineHolder extends RecyclerView.ViewHolder {
        TextView title;

        TopLineHolder(@NonNull View view) {
            super(view);
            // Looked up once per holder, so binding does not search the view tree again.
            title = view.findViewById(R.id.topline_title_tv);
        }
    }
}
