/*
 * Shows consultation records as list rows. Each bind splits the item's comma-separated image
 * string into a list for a nested image grid, fills the labelled text fields and a status label,
 * and wires a button that opens the comment screen for a result. The activity given to the
 * three-argument constructor is passed both to the grid's NetworkImageTwoAdapter and to the
 * navigation call. With the two-argument constructor it stays null.
 */
package com.miletro.zbmanage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.NetworkImageTwoAdapter;
import com.miletro.zbmanage.entity.BookConsultation;

import java.util.ArrayList;
import java.util.List;

public class BookConsultationAdapter extends BaseRecyclerAdapter<BookConsultation> {
    /**
     * Host activity used as the image adapter's argument and as the origin of navigation(activity,
     * 1001). It is null when the two-argument constructor is used.
     */
    private Activity activity;
    public BookConsultationAdapter(Context context,List<BookConsultation> data) {
        super(context, data);
    }

    public BookConsultationAdapter(Context context,List<BookConsultation> data, Activity activity) {
        super(context, data);
        this.activity=activity;
    }

    @Override
    public  BaseRecyclerViewHolder provideViewHolder(ViewGroup parent, int viewType){
        return new  BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybookconsultation,parent,false));
    }


    @Override
    public void bindViewData(BaseRecyclerViewHolder holder, int position) {
        BookConsultation bookConsultation=getItem(position);

        // A string such as "a.jpg,b.jpg" gives two paths, while an empty string gives one empty
        // path. A null value throws here, before the try block, so the catch below does not handle
        // it.
        String[] images = bookConsultation.getImgsUrl().split(",");
        List<String> imagePaths = new ArrayList<>();
        for (String image : images) {
            imagePaths.add(image);
        }
        try {

            GridView noScrollgridview = (GridView) holder.getView(R.id.noScrollgridview);

            // A transparent selector keeps tapped grid cells from showing a highlight.
            noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // A new grid adapter is built on every bind, so a reused row shows only the current
            // item's images.
            NetworkImageTwoAdapter<String> imageAdapter=new NetworkImageTwoAdapter<>(holder.itemView.getContext(),imagePaths,activity) ;
            noScrollgridview.setAdapter(imageAdapter);

            TextView realname_desc=holder.getTextView(R.id.realname_desc);
            TextView phone_desc=holder.getTextView(R.id.phone_desc);
            TextView hospital_desc=holder.getTextView(R.id.hospital_desc);
            TextView dept_desc=holder.getTextView(R.id.dept_desc);
            TextView content_desc=holder.getTextView(R.id.content_desc);
            TextView post_desc=holder.getTextView(R.id.post_desc);

            realname_desc.setText("真实姓名:"+bookConsultation.getRealName());
            phone_desc.setText("联系方式:"+bookConsultation.getPhone());
            hospital_desc.setText("所在医院"+bookConsultation.getHosiptal());
            dept_desc.setText("所在科室:"+bookConsultation.getDepartment());
            content_desc.setText(bookConsultation.getDesct());
            post_desc.setText("当前职位:"+bookConsultation.getPost());
            //状态  1-未完成   其余-已完成
            TextView status_tv= holder.getTextView(R.id.status_tv);
            if (bookConsultation.getStatus()==1){
                status_tv.setText("未完成");
            }else {
                status_tv.setText("已完成");
            }
            TextView selectComment_tv=holder.getTextView(R.id.selectComment_tv);

            selectComment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the routed comment screen with businessType "6" and this item's id.
                    // Request code 1001 lets the host activity pick out the result when the screen
                    // closes.
                    ARouter.getInstance().build("/activity/commontactivity")
                            .withString("businessType", "6")
                            .withString("businessId", bookConsultation.getId())
                            .navigation(activity, 1001);
                }
            });

        }catch (Exception ex){
            // Any exception while filling views is printed, and the remaining steps for this row
            // are skipped. Views set before the failure keep their new values, and the later ones
            // keep what the reused row showed before.
            ex.printStackTrace();
        }





    }

}
