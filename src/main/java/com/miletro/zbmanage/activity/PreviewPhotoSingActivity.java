/*
 * Shows a pager of images whose paths come from the launching Intent. resolveData turns each path
 * into an ImageModel with a fixed base address and a fixed size. onCreate then gives that list to
 * an ImageAdapter and opens the page named by the imageIndex extra, which defaults to the first
 * page.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.ImageAdapter;
import com.miletro.zbmanage.adapter.ImageViewPager;
import com.miletro.zbmanage.entity.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoSingActivity extends Activity {
    ImageViewPager imageViewPager;
    List<ImageModel> list;
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypreviewphotosing);
        imageViewPager = findViewById(R.id.imageViewPager);
        // Must run before the adapter is built, because it fills list and index, which the next
        // two lines read.
        resolveData();
        imageViewPager.setAdapter(new ImageAdapter(this, list));
        imageViewPager.setCurrentItem(index);
        imageViewPager.setOffscreenPageLimit(9);
    }

    private void resolveData() {
        Intent intent = getIntent();
        intent.getStringExtra("imagepathtemp");
        List<String> imagepathtemps = intent.getStringArrayListExtra("imagepathtemps");
        list = new ArrayList<>();
        index = intent.getIntExtra("imageIndex", 0);

        for (String imagePath : imagepathtemps) {
            ImageModel imageModel = new ImageModel();
            imageModel.setUri("http://files.example/zbmanage//" + imagePath);
            // Every image gets the same 885 by 1416 size, whatever its actual dimensions are.
            imageModel.setHeight(885);
            imageModel.setWidth(1416);
            list.add(imageModel);
        }
    }
}
