/*
 * Handles taps on an image grid whose add cell sits after the pictures. Tapping a picture opens
 * PreviewPhotoActivity for that position. Tapping the add cell opens a multi-select image picker
 * with the camera enabled. Both results come back to the given activity under the two request
 * codes. mResults is the caller's own list, and its size is read at click time.
 */
package com.miletro.zbmanage.listener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.miletro.zbmanage.activity.PreviewPhotoActivity;
import com.miletro.zbmanage.utils.Bimp;
import com.donkingliang.imageselector.utils.ImageSelector;

import java.util.List;

public class OnItemIamgeClickListener implements AdapterView.OnItemClickListener {
    private Activity activity;
    private int requestCodeSelectImage;
    private int requestCodeDeleteImage;
    private List<Bitmap> mResults = null;

    public OnItemIamgeClickListener(Activity activity, int requestCodeSelectImage, int requestCodeDeleteImage, List<Bitmap> list) {
        this.activity = activity;
        this.requestCodeSelectImage = requestCodeSelectImage;
        this.requestCodeDeleteImage = requestCodeDeleteImage;
        mResults = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap counts as the add cell when the position equals mResults.size() - 1 or
        // Bimp.tempSelectBitmap.size(). For example, with 4 entries in mResults, position 3 opens
        // the picker.
        if (position != mResults.size() - 1 && position != Bimp.tempSelectBitmap.size()) { //不是添加按钮
            Intent intent = new Intent(activity, PreviewPhotoActivity.class);
            intent.putExtra("position", "1");
            // ID carries the tapped index, and the delete request code is both sent as an extra
            // and used as the request code for the result.
            intent.putExtra("ID", position);
            intent.putExtra("RESULT_OK_TEMP", requestCodeDeleteImage);
            activity.startActivityForResult(intent, requestCodeDeleteImage);
        } else {
            // The picker limit is 10 - mResults.size(): with 4 entries in the list, up to 6 more
            // images can be chosen.
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .setViewImage(true) //是否点击放大图片查看
                    .setMaxSelectCount(10 - mResults.size())
                    .start(activity, requestCodeSelectImage); // 打开相册
        }
    }
}
