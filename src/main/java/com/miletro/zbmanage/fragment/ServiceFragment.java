/*
 * Loads hospital service classes from the view model and lays them out inside service_ll as rows
 * of COLUMN_COUNT equal-width tiles, each with an icon and a name. initData subscribes to the
 * request. On a reply with a non-null list it replaces the cached list and rebuilds the grid
 * through addHospitalServiceClass2LL, addSingle and addSingleDeltails. Each tile's view id is its
 * class id plus BASE_ID_LL, and onClick subtracts that offset to find the class in the cached list
 * and open its detail route; the keyword box opens the search route instead. Running requests
 * share one CompositeDisposable, which onDestroyView clears.
 */
package com.miletro.zbmanage.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseFragment;
import com.miletro.common.ui.ViewEvent;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.HospitalServiceClass;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.ImageUtils;
import com.miletro.zbmanage.utils.TypedValueUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the hospital service classes as a grid of tiles, COLUMN_COUNT per row; tile clicks and
 * the search box are both handled by onClick here.
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "ServiceFragment";

    @Inject
    ServiceViewModel viewModel;

    /**
     * Cache of the last non-null reply list; onClick searches it to map a tapped tile back to its
     * class, so it must stay in step with the tiles on screen.
     */
    private List<HospitalServiceClass> hospitalServiceClasses = new ArrayList<>();
    private final int BASE_ID_TEXT = 3000;
    /**
     * Offset added to a class id to form its tile's view id, and subtracted again in onClick.
     */
    private final int BASE_ID_LL = 5000;
    public static final  int COLUMN_COUNT=3;

    private MainActivity mainActivity;
    private LinearLayout service_ll;
    private TextView etKeyword;
    /**
     * The class requests still running; cleared with the view so no reply rebuilds a destroyed grid.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public ServiceFragment() {
    }

    public ServiceFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void initFragmentComponent() {
        // The Dagger step below fills viewModel, which getEventListener and initData both
        // dereference.
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        // The list holds just one subject, the view model's.
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void viewInflater(@NotNull View view) {
        // A fragment the system recreated came through the no-argument constructor.
        mainActivity = (MainActivity) getActivity();
        // Container that receives one horizontal row per grid line; it is emptied before every
        // rebuild.
        service_ll = view.findViewById(R.id.service_ll);
        etKeyword = view.findViewById(R.id.etKeyword);

        etKeyword.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Asks for page 1 with 20 entries and the argument "0"; the reply is handled on the main
        // thread because it touches views.
        requests.add(viewModel.hospitalServiceClass(1,20,"0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListRespData<HospitalServiceClass>>() {
                    @Override
                    public void accept(BaseListRespData<HospitalServiceClass> hospitalServiceClassBaseListRespData) throws Exception {
                         // A null list leaves the previous cache and grid untouched; an empty list
                         // still clears both and draws one row of blank slots.
                         if (hospitalServiceClassBaseListRespData.getList()!=null){
                             hospitalServiceClasses.clear();
                             hospitalServiceClasses.addAll(hospitalServiceClassBaseListRespData.getList());
                             service_ll.removeAllViews();
                             addHospitalServiceClass2LL(service_ll,hospitalServiceClasses);
                         }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       // Failures only show the throwable's message; the grid keeps whatever it
                       // last showed.
                       showToastMsg(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Every other view registered with this listener is a tile, whose id carries the class id.
        if (v.getId() == R.id.etKeyword){
            ARouter.getInstance().build("/activity/search").navigation();
        }else {
            // Reverses the id encoding from addSingleDeltails, e.g. view id 5012 gives 12, which
            // then matches a class whose id string is "12".
            int id =v.getId()-BASE_ID_LL;
            Log.d(TAG, "onClick: "+id);
            HospitalServiceClass currentHospitalServiceClass=null;
            for (HospitalServiceClass hospitalServiceClass: hospitalServiceClasses){
                if (hospitalServiceClass.getId().equals(String.valueOf(id))){
                    currentHospitalServiceClass =hospitalServiceClass;
                    break;
                }
            }
            // If no cached class matches, for example after the list was replaced, the tap does
            // nothing.
            if (currentHospitalServiceClass!=null){
                ARouter.getInstance().build("/activity/hospitalserviceclass")
                        .withString("parentId",currentHospitalServiceClass.getId())
                        .withString("hospitalsevicetitle",currentHospitalServiceClass.getName())
                        .navigation();
            }
        }
    }
    /**
     * Picks the row count as the size divided by COLUMN_COUNT, rounded up, with at least one row:
     * 2 classes give 1 row, 3 give 1, 6 give 2, and 7 give 7/3+1 = 3 rows.
     */
    private void  addHospitalServiceClass2LL(LinearLayout gridLL, List<HospitalServiceClass> hospitalServiceClasses){
        if (hospitalServiceClasses.size()<COLUMN_COUNT){
            addSingle(gridLL,hospitalServiceClasses,1);
        }else if(hospitalServiceClasses.size()==COLUMN_COUNT){
            addSingle(gridLL,hospitalServiceClasses,1);
        }
        else {
            if (hospitalServiceClasses.size()%COLUMN_COUNT==0) {

                int number=hospitalServiceClasses.size()/COLUMN_COUNT;
                addSingle(gridLL,hospitalServiceClasses,number);
            }else {
                int number=hospitalServiceClasses.size()/COLUMN_COUNT+1;
                addSingle(gridLL,hospitalServiceClasses,number);
            }
        }
    }

    /**
     * 添加单行的数据
     * @param gridLL
     * @param hospitalServiceClasses
     * @param numberAll 表示全面有多少行
     */
    private void addSingle(LinearLayout gridLL, List<HospitalServiceClass> hospitalServiceClasses,int numberAll){
            // Each row is 141dp tall with 15dp side margins and a 10dp gap above it.
            for (int i=0;i<numberAll;i++){
                LinearLayout onell =new LinearLayout(mainActivity.getApplication());
                onell.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams p =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , TypedValueUtils.DipToInt(getResources(),141));
                p.leftMargin=TypedValueUtils.DipToInt(getResources(),15);
                p.rightMargin=TypedValueUtils.DipToInt(getResources(),15);
                p.topMargin=TypedValueUtils.DipToInt(getResources(),10);

                for (int j=0;j<COLUMN_COUNT;j++){
                    // Row i, column j shows entry i*3+j; past the end of the list the slot gets a
                    // blank placeholder, e.g. 7 classes fill row 2 at column 0 only.
                    if ((i*COLUMN_COUNT+j)<hospitalServiceClasses.size()){
                        addSingleDeltails(onell, hospitalServiceClasses.get(i *COLUMN_COUNT + j));
                    }else {
                        addSingleDeltails(onell,null);
                    }
                }
                gridLL.addView(onell,p);
            }
    }
    /**
     * Builds one weighted cell; a null class yields an empty, unclickable slot that still takes
     * its share of the row width.
     */
    private  void  addSingleDeltails(LinearLayout parentLL, HospitalServiceClass hospitalServiceClass){
        LinearLayout layout =new LinearLayout(mainActivity.getApplication());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 makes all COLUMN_COUNT cells in a row equal, blank slots included.
        p.weight = 1;
        p.gravity=Gravity.CENTER;

        p.leftMargin=TypedValueUtils.DipToInt(getResources(),5);
        p.rightMargin=TypedValueUtils.DipToInt(getResources(),5);

        layout.setBackground(getActivity().getDrawable(R.drawable.splash_linearlayout_circle));
        if (hospitalServiceClass==null){
            // Replaces the rounded background set just above, so the placeholder takes up space
            // but shows nothing.
            layout.setBackgroundColor(Color.TRANSPARENT);
            parentLL.addView(layout,p);

        }else {
            // Class ids must parse as integers, or Integer.valueOf throws NumberFormatException
            // while the grid is being built.
            layout.setId(Integer.valueOf(hospitalServiceClass.getId()) + BASE_ID_LL);
            layout.setOnClickListener(this);
            SimpleDraweeView imageView =new SimpleDraweeView(mainActivity.getApplication());
            LinearLayout.LayoutParams p_imageView = new LinearLayout.LayoutParams(TypedValueUtils.DipToInt(getResources(),50),
                    TypedValueUtils.DipToInt(getResources(),50));
            p_imageView.gravity=Gravity.CENTER;

            // The icon address is a fixed base followed by the class's icon path;
            // R.mipmap.load_img_fail is passed to ImageUtils as the failure image.
            String url = "http://app.example/zbmanage/"+hospitalServiceClass.getIconUrl();
            Uri uri = Uri.parse(url);
            ImageUtils.setImage(imageView, uri, R.mipmap.load_img_fail);
            layout.addView(imageView,p_imageView);

            TextView textView =new TextView(mainActivity.getApplication());

            LinearLayout.LayoutParams p_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(hospitalServiceClass.getName());
            p_text.topMargin=TypedValueUtils.DipToInt(getResources(),10);
            p_text.gravity=Gravity.CENTER;
            layout.addView(textView,p_text);

            parentLL.addView(layout,p);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes any request still running, so a late reply cannot rebuild the grid of a
        // destroyed view.
        requests.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden){          // 不在最前端显示 相当于调用了onPause();
            Log.d(TAG, "onHiddenChanged: 不在最前段显示");
        }else{              // 重新显示到最前端中    相当于调用了onResume();
            // Each reshow issues a fresh request and rebuilds the grid from its reply.
            initData();
        }
    }
}
