// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.component.face.FaceManager (not served). There are no emoji
// images here, so the text is shown as it is.
package com.tencent.qcloud.tim.uikit.component.face;

import android.widget.TextView;

public class FaceManager {

    public static void handlerEmojiText(TextView textView, String content, boolean typing) {
        if (textView != null) {
            textView.setText(content == null ? "" : content);
        }
    }
}
