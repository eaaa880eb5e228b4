// Stand-in for ImageSelector (com.donkingliang:ImageSelector), which no registry here serves. Only the
// builder calls the app makes. start() opens ImageSelectorActivity (must be in the manifest), which
// lets the system pick images (or the camera take one) and answers the caller's onActivityResult with
// the picked file paths under SELECT_RESULT and whether they came from the camera under IS_CAMERA_IMAGE.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    /** ArrayList<String> of file paths in the result Intent. */
    public static final String SELECT_RESULT = "select_result";
    /** boolean in the result Intent: the one path is a photo just taken with the camera. */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static final String KEY_USE_CAMERA = "use_camera";
    public static final String KEY_SINGLE = "single";
    public static final String KEY_VIEW_IMAGE = "view_image";
    public static final String KEY_MAX_SELECT_COUNT = "max_select_count";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean useCamera;
        private boolean single;
        private boolean viewImage;
        private int maxSelectCount;

        private Builder() {
        }

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Recorded only: the system picker decides how images are previewed. */
        public Builder setViewImage(boolean viewImage) {
            this.viewImage = viewImage;
            return this;
        }

        /** At most this many paths are returned; zero or less means no limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(KEY_USE_CAMERA, useCamera);
            intent.putExtra(KEY_SINGLE, single);
            intent.putExtra(KEY_VIEW_IMAGE, viewImage);
            intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
