/*
 * Feeds Homepageimg entries to a banner as one SimpleDraweeView page each. Each page is built from
 * banner_image and loaded from a fixed server prefix plus the entry's relative image path.
 */
package com.miletro.zbmanage.adapter;

import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.entity.Homepageimg;
import com.miletro.zbmanage.utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageNetAdapter extends BannerAdapter<Homepageimg, ImageHolder> {

    public ImageNetAdapter(List<Homepageimg> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView imageView = (SimpleDraweeView) BannerUtils.getView(parent, R.layout.banner_image);
        //通过裁剪实现圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop this call is skipped, so no radius-20 rounding is applied to those
            // pages.
            BannerUtils.setBannerRound(imageView, 20);
        }
        // The inflated view itself becomes the holder's image view, so the root of banner_image
        // must be a SimpleDraweeView.
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Homepageimg data, int position, int size) {
        String url = "http://app.lawservice.example/zbmanage/"+data.getImgUrl();
        Uri uri = Uri.parse(url);
        ImageUtils.setImage(holder.imageView,uri,R.mipmap.load_img_fail);
    }
}
