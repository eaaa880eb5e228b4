/*
 * Shows a slider captcha on a randomly picked picture before login, carrying the phone number and
 * code that the launching intent supplied. Passing the captcha forwards both values to the second
 * check screen and closes this one. Failing only raises a toast with the count the captcha widget
 * reports. Two public handlers that take a View let the picture be redrawn and the seek bar style
 * toggled.
 */
package com.miletro.zbmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.captcha.Captcha;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/codechek")
public class CodeCheckActivity extends BaseActivity {

    private ToolBar toolBar;
    private Captcha captcha;
    /**
     * Phone and code are read from the intent in initData and only passed on; nothing in this
     * class checks them.
     */
    private String phone;
    private String code;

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
        return R.layout.activity_code_check;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        captcha = findViewById(R.id.captChaOne);
        // Passing null works because changePicture never reads its View argument. The call must
        // come after captcha has been looked up, since the picture is set on it.
        changePicture(null);
        captcha.setMode(1);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // Forwards the same extra keys it received, so the next screen reads them back
                // under the same names. Request code 1001 goes with the navigation, and finish()
                // follows, so going back from the next screen skips this one.
                ARouter.getInstance().build("/activity/codechektwo")
                        .withString("sp_key_phone", phone)
                        .withString("sp_key_code", code)
                        .navigation((Activity) captcha.getContext(), 1001);
                finish();
                return "验证通过";
            }

            @Override
            public String onFailed(int failedCount) {
                // failedCount comes from the captcha widget, so this class keeps no count of its
                // own.
                Toast.makeText(captcha.getContext(), "验证失败,失败次数" + failedCount, Toast.LENGTH_SHORT).show();
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                Toast.makeText(captcha.getContext(), "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT).show();
                return "可以走了";
            }
        });
    }

    @Override
    public void initData() {
        // A null intent leaves phone and code null, and they are passed on that way.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("sp_key_phone");
            code = intent.getStringExtra("sp_key_code");
        }
    }

    boolean isCat = true;

    /**
     * Decodes all three bitmaps on every call and hands one to the captcha. random.nextInt(3)
     * yields 0, 1 or 2, which matches the list's three indices, so any picture can be picked
     * again, including the one already shown.
     */
    public void changePicture(View v) {
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.check_login_1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.check_login_2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.check_login_3);
        List<Bitmap> bitmapList = new ArrayList<>();
        bitmapList.add(bitmap1);
        bitmapList.add(bitmap2);
        bitmapList.add(bitmap3);


        Random random = new Random();
        captcha.setBitmap(bitmapList.get(random.nextInt(3)));
    }

    boolean isSeekbar1 = false;

    /**
     * Toggles between two seek bar and thumb drawable pairs. isSeekbar1 starts false, so the first
     * call applies po_seekbar1 with thumb1, the second applies po_seekbar with thumb, and so on.
     */
    public void changeProgressDrawable(View v) {
        if (isSeekbar1) {
            captcha.setSeekBarStyle(R.drawable.po_seekbar, R.drawable.thumb);
        } else {
            captcha.setSeekBarStyle(R.drawable.po_seekbar1, R.drawable.thumb1);
        }
        isSeekbar1 = !isSeekbar1;
    }
}
