/*
 * Form screen for booking a consultation, with six text fields, a grid of picked images that ends
 * in an add tile, and a submit button. Picked images are held twice. mResults holds the bitmaps
 * the grid shows, and the static Bimp.tempSelectBitmap holds ImageItems with the file paths used
 * for upload. onActivityResult and showResult keep the two in step. On submit every selected file
 * is uploaded, and once as many results as files have arrived the paths are joined with commas. If
 * all fields are filled, submitForm sends them with the current user id and status "1", and the
 * screen closes on success.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.ImageGridApdter;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.ImageItem;
import com.miletro.zbmanage.entity.LoginUsers;
import com.miletro.zbmanage.listener.OnItemIamgeClickListener;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.Bimp;
import com.miletro.zbmanage.utils.BitmapUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/bookconsultation")
public class CreaateBookConsultationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for upload errors.
     */
    private static final String TAG = "CreaateBookConsultation";

    private ToolBar toolBar;
    private AppCompatEditText realname_tv;
    private AppCompatEditText phone_tv;
    private AppCompatEditText hospitalName_TV;
    private AppCompatEditText post_TV;
    private AppCompatEditText conent;
    private AppCompatEditText conent_desc;
    private Button btnSubmit;
    private GridView noScrollgridview;
    private ImageGridApdter adapter;

    /**
     * Data source of the image grid. It is also given to the grid's click listener, and the code
     * here keeps an add tile as its last entry.
     */
    private List<Bitmap> mResults = new ArrayList<>();
    /**
     * Public and static, so other classes can read it. Set in initData from R.mipmap.add, while
     * later add tiles use R.drawable.icon_addpic_focused.
     */
    public static Bitmap addPictureBitmap;
    /**
     * Both request codes go to OnItemIamgeClickListener and are matched again in onActivityResult
     * to tell picking from deleting.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 19;
    private static final int REQUEST_CODE_DELETE_IMAGE = 20;

    /**
     * Set during initActivityComponent before any upload or submit call.
     */
    @Inject
    ServiceViewModel viewModel;

    /**
     * Only the submit button is handled here; other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Files to upload come from the static Bimp.tempSelectBitmap, not from mResults.
            final ArrayList<ImageItem> tempSelectBitmap = Bimp.tempSelectBitmap;
            // At least one picture is required. With none, the user gets a toast and nothing is
            // uploaded or sent.
            if (tempSelectBitmap.size() > 0) {
                final List<File> files = new ArrayList<>();
                for (ImageItem imageItem : tempSelectBitmap) {
                    files.add(new File(imageItem.getImagePath()));
                }

                // Collects upload results. They are delivered on the main thread, so this list is
                // only touched there.
                final List<String> uploadedPaths = new ArrayList<>();

                // Each emitted String counts as one uploaded file.
                viewModel.uploadFiles(files)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {

                                uploadedPaths.add(data);

                                // The form goes out only when the count matches. With 3 files, the
                                // first two results are only stored and the third triggers the
                                // join into "p1,p2,p3" in arrival order.
                                if (uploadedPaths.size() == files.size()) {
                                    String images = StringUtils.join(uploadedPaths.toArray(), ",");

                                    // All six text fields must be non-empty. Otherwise the
                                    // uploaded images are not submitted and the user is told.
                                    if (StringUtils.isNotEmpty(realname_tv.getText().toString()) &&
                                            StringUtils.isNotEmpty(phone_tv.getText().toString()) &&
                                            StringUtils.isNotEmpty(hospitalName_TV.getText().toString()) &&
                                            StringUtils.isNotEmpty(post_TV.getText().toString()) &&
                                            StringUtils.isNotEmpty(conent.getText().toString()) &&
                                            StringUtils.isNotEmpty(conent_desc.getText().toString()) ) {

                                        // The logged-in user from the application supplies userId.
                                        LoginUsers user = ZbApp.Companion.getINSTANCE().getUser();

                                        // Arguments are positional: post_TV fills department,
                                        // conent fills post, conent_desc fills desct, and status
                                        // is the fixed "1".
                                        submitForm(realname_tv.getText().toString(),
                                                phone_tv.getText().toString(), hospitalName_TV.getText().toString(),
                                                post_TV.getText().toString(), conent.getText().toString(), conent_desc.getText().toString(),
                                                images,user.getId(),
                                                "1");
                                    } else {
                                        showToastMsg("请填写完整信息");
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Upload errors are logged and shown; the form is not submitted.
                                Log.d(TAG, "accept: " + throwable.getMessage());
                                showToastMsg("图片上传失败");
                            }
                        });
            } else {
                // No images selected, so the user is asked to add some.
                UIUtils.showToast(this, "请上传图片");
            }
        }
    }

    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);

        // Builds the service component from the app component and injects viewModel.
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build().inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // Exposes only the view model's event subject to BaseActivity.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookconsultation;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        noScrollgridview = findViewById(R.id.noScrollgridview);
        // A transparent selector means taps leave no highlight on grid cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridApdter(this, mResults);
        noScrollgridview.setAdapter(adapter);


        // The listener receives mResults and both request codes, so it can start picking or
        // deleting and report back through onActivityResult.
        noScrollgridview.setOnItemClickListener(new OnItemIamgeClickListener(this, REQUEST_CODE_SELECT_IMAGE, REQUEST_CODE_DELETE_IMAGE, mResults));

        realname_tv = findViewById(R.id.realname_tv);
        phone_tv = findViewById(R.id.phone_tv);
        hospitalName_TV = findViewById(R.id.hospitalName_TV);
        post_TV = findViewById(R.id.post_TV);
        conent = findViewById(R.id.conent);
        conent_desc = findViewById(R.id.conent_desc);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The grid starts with only the "add" tile, and no picture of an earlier form is kept.
        Bimp.tempSelectBitmap.clear();
        // The add tile becomes the first and only grid entry until images are picked.
        addPictureBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add);
        mResults.add(addPictureBitmap);
    }

    /**
     * 选择图片操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked paths arrive as the "select_result" string list and are added to the grid by
        // showResult.
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            data.getBooleanExtra("is_camera_image", false);
            showResult(images);
        }
        // After a deletion the grid is rebuilt from Bimp.tempSelectBitmap plus a trailing add
        // tile, so both lists show the same images.
        if (requestCode == REQUEST_CODE_DELETE_IMAGE) {
            mResults.clear();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                mResults.add(Bimp.tempSelectBitmap.get(i).getBitmap());
            }
            mResults.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: a grid of [A, add] with two new paths drops the add tile, appends B and C, and then
     * adds a tile again to give [A, B, C, add]. B and C are also appended to
     * Bimp.tempSelectBitmap.
     */
    private void showResult(ArrayList<String> paths) {
        // Recreates the grid list if it was null.
        if (mResults == null) {
            mResults = new ArrayList<>();
        }

        // The trailing add tile is removed only when at least one path came back.
        if (paths.size() != 0) {
            // 删除最后一个
            mResults.remove(mResults.size() - 1);
        }

        for (int i = 0; i < paths.size(); i++) {
            // Each path is decoded once, and the same bitmap goes into the grid and into the
            // ImageItem.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(paths.get(i), 400, 400);
            mResults.add(bitmap);

            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(bitmap);
            // The path stored here is what onClick turns into a File for upload.
            imageItem.setImagePath(paths.get(i));
            Bimp.tempSelectBitmap.add(imageItem);
        }
        mResults.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused));
        adapter.notifyDataSetChanged();
    }


    /**
     * Sends the booking through the view model and closes the screen once it succeeds. On failure
     * it shows the error text and leaves the form open for another try.
     */
    private void submitForm(String realName, String phone,String hosiptal,String department,String post,String desct,String imgsUrl,String userId,String status) {
        viewModel.createBookConsultation(realName, phone, hosiptal,department,post,desct,imgsUrl,userId,status).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showToastMsg(throwable.getMessage());
            }
        });
    }
}
