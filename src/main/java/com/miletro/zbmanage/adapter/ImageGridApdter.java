/*
 * Feeds a list of bitmaps into a grid, one image cell per bitmap, reusing cells the grid hands
 * back. The list is held by reference, not copied, so the caller's later changes show up once the
 * grid is told its data changed.
 */
package com.miletro.zbmanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miletro.zbmanage.R;

import java.util.List;

/**
 * Grid of picked pictures; the caller keeps the "add" tile as the list's last bitmap.
 */
public class ImageGridApdter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Bitmap> data;

    public ImageGridApdter(Context context, List<Bitmap> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid; getItem and getView still read the list directly,
        // so they are only safe for positions below this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated against parent without attaching, so the layout's own size parameters
            // apply; the grid attaches the returned view itself.
            view = inflater.inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView imageView = view.findViewById(R.id.item_grid_image);
        imageView.setImageBitmap(data.get(position));
        return view;
    }
}
