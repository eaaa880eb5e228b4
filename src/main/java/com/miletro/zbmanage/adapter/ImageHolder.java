/*
 * Holds a banner page whose root view is itself a SimpleDraweeView; any other root view throws
 * ClassCastException in the constructor.
 */
package com.miletro.zbmanage.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView imageView;

    public ImageHolder(@NonNull View view) {
        super(view);
        this.imageView = (SimpleDraweeView) view;
    }
}
