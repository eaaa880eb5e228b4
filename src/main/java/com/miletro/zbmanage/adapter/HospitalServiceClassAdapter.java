/*
 * Shows HospitalServiceClass entries as item_hospitalserviceclass rows, each with an icon and a
 * name.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.HospitalServiceClass;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HospitalServiceClassAdapter  extends BaseRecyclerAdapter<HospitalServiceClass> {
    public HospitalServiceClassAdapter(Context context, List<HospitalServiceClass> data) {
        super(context, data);
    }

    @Override
    public BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospitalserviceclass, parent, false));
    }

    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        HospitalServiceClass record = getItem(position);
        SimpleDraweeView  service_hetong_fangben_iv= (SimpleDraweeView) holder.getView(R.id.service_hetong_fangben_iv);
        // The icon address is a fixed server prefix followed by the record's relative icon path.
        // It is parsed into a Uri and given to ImageUtils.setImage together with the load_img_fail
        // drawable resource.
        String url = "http://app.lawservice.example/zbmanage/"+record.getIconUrl();
        Uri uri = Uri.parse(url);
        ImageUtils.setImage(service_hetong_fangben_iv,uri,R.mipmap.load_img_fail);

        TextView hetong_fangben_tv=holder.getTextView(R.id.hetong_fangben_tv);
        // A null name is shown as empty text, which also clears a name left by the row's previous
        // record.
        hetong_fangben_tv.setText(record.getName()==null?"":record.getName());


    }
}
