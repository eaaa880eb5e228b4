/*
 * Pages through the static picture list Bimp.tempSelectBitmap and can delete from it. The adapter
 * keeps no copy and reads its count and bitmaps from that list on every call. A delete changes the
 * list, notifies the adapter, and refreshes the title. Because getItemPosition always returns
 * POSITION_NONE, the pages are rebuilt after a delete. The result code is set once in initData, so
 * every way of leaving the screen returns it. The caller then reads the changed list itself.
 */
package com.miletro.zbmanage.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.ImageViewPager;
import com.miletro.zbmanage.utils.Bimp;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Pages through the pictures picked for upload (Bimp.tempSelectBitmap), starting at extra "ID".
 * With extra "position" = "1" the shown picture can be deleted from Bimp.tempSelectBitmap; the
 * caller rebuilds its grid from there. The result code is the extra "RESULT_OK_TEMP".
 */
public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ToolBar toolBar;
    private ImageViewPager viewPager;
    private TextView deleteTv;
    private PhotoPagerAdapter adapter;

    @Override
    public void initActivityComponent() {

    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        viewPager = findViewById(R.id.preview_photo_pager);
        deleteTv = findViewById(R.id.preview_photo_delete);
        deleteTv.setOnClickListener(this);
        // Reads Bimp.tempSelectBitmap directly, so the list must not change elsewhere while this
        // screen is shown.
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps the "n/total" title in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
    }

    @Override
    public void initData() {
        // Set before anything else, so a back press, or the finish after the last delete, returns
        // this code. RESULT_OK is used when the extra is absent.
        setResult(getIntent().getIntExtra("RESULT_OK_TEMP", RESULT_OK));
        // The extra is compared as the string "1"; any other value, or none, hides the delete
        // button.
        deleteTv.setVisibility("1".equals(getIntent().getStringExtra("position")) ? View.VISIBLE : View.GONE);
        int index = getIntent().getIntExtra("ID", 0);
        // An out-of-range ID is ignored and the pager stays on the first picture.
        if (index >= 0 && index < Bimp.tempSelectBitmap.size()) {
            viewPager.setCurrentItem(index, false);
        }
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_photo_delete) {
            int index = viewPager.getCurrentItem();
            // Guards removal when the pager's position is past the list's end.
            if (index < Bimp.tempSelectBitmap.size()) {
                Bimp.tempSelectBitmap.remove(index);
            }
            // With no pictures left there is nothing to page, so the screen closes with the result
            // already set.
            if (Bimp.tempSelectBitmap.isEmpty()) {
                finish();
                return;
            }
            // The adapter and title are both refreshed because the count has just dropped by one.
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    private void updateTitle() {
        int size = Bimp.tempSelectBitmap.size();
        // The pager position is 0-based, so item 0 of 4 shows "1/4". An empty list gives an empty
        // title.
        toolBar.setTitle(size == 0 ? "" : (viewPager.getCurrentItem() + 1) + "/" + size);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is created for every page and removed in destroyItem, so only the pages
            // the pager keeps hold views.
            ImageView imageView = new ImageView(PreviewPhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Rebuild every page after a delete.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Without this the pager would keep the old view at each position and could still show
            // a deleted picture.
            return POSITION_NONE;
        }
    }
}
