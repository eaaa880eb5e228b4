package com.miletro.zbmanage.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtils {

    /**
     * Loads uri into the view through Fresco; failResId is shown while loading fails.
     */
    public static void setImage(SimpleDraweeView view, Uri uri, int failResId) {
        if (view == null) {
            return;
        }
        view.getHierarchy().setFailureImage(failResId);
        view.setImageURI(uri);
    }
}
