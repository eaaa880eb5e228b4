// Stand-in for FrescoUtils' LoadFrescoListener (com.shuyu:frescoutil), which no registry here serves.
// The app implements exactly these two callbacks.
package com.shuyu.frescoutil.listener;

import android.graphics.Bitmap;

public interface LoadFrescoListener {

    void onSuccess(Bitmap bitmap);

    void onFail();
}
