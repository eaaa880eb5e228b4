/*
 * Pager adapter that shows each ImageModel's address as one full-page image. It creates a
 * SimpleDraweeView on demand for each page. The image is loaded through ImageUtils, with a failure
 * image to show instead. Each page view is removed again in destroyItem.
 */
package com.miletro.zbmanage.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.ImageModel;
import com.miletro.zbmanage.utils.ImageUtils;

import java.util.List;

/**
 * One full-size network image per page.
 */
public class ImageAdapter extends PagerAdapter {

    private Activity activity;
    private List<ImageModel> list;

    public ImageAdapter(Activity activity, List<ImageModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The list is read by reference, so a change by the caller shows after
        // notifyDataSetChanged.
        ImageModel imageModel = list.get(position);
        SimpleDraweeView imageView = new SimpleDraweeView(activity);
        // FIT_CENTER keeps the whole image visible without cropping.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        ImageUtils.setImage(imageView, Uri.parse(imageModel.getUri()), R.mipmap.load_img_fail);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
