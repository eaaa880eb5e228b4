/*
 * Drives the home screen. viewInflater binds the views and click handlers, and initData makes five
 * requests through the injected ServiceViewModel: consultations, permission entries, live counts,
 * banner images and news items. Each list is shared with its adapter, so a successful fetch clears
 * and refills that same list and then notifies the adapter. initData runs on every onResume and
 * again whenever the fragment is un-hidden, so the page reloads each time it comes back into view.
 * Taps on the service tiles are gated first by login and then by the permission codes held in
 * authorities, falling back to a login prompt or a contact dialog.
 */
package com.miletro.zbmanage.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseFragment;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.dialog.DyzhTipDialogOnlyTitle;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.widget.utils.UIUtils;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.adapter.ConsultationAdapter;
import com.miletro.zbmanage.adapter.ImageNetAdapter;
import com.miletro.zbmanage.adapter.TopLineAdapter;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.dialog.ContactDialogUtils;
import com.miletro.zbmanage.entity.Consultation;
import com.miletro.zbmanage.entity.Express;
import com.miletro.zbmanage.entity.FrontAuthority;
import com.miletro.zbmanage.entity.FrontRoleAuth;
import com.miletro.zbmanage.entity.Homepageimg;
import com.miletro.zbmanage.entity.RealTimeData;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.DateKit;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q.rorbin.badgeview.QBadgeView;

public class IndexFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Filled by the Dagger component built in initFragmentComponent; it stays null until that
     * runs, and getEventListener, initData and the item-click handler all dereference it.
     */
    @Inject
    ServiceViewModel viewModel;

    private RelativeLayout search_RL;
    private ImageView badgeView;
    private Banner banner;
    private ImageNetAdapter netAdapter;
    /**
     * Permission entries granted to the current user's role; isAuth checks tile codes against this
     * list, and it is empty until frontAuthoritys first succeeds.
     */
    private List<FrontAuthority> authorities = new ArrayList<>();
    /**
     * Every permission entry known to the server, each carrying the error message and phone used
     * by the contact dialog when the user lacks that code.
     */
    private List<FrontAuthority> authoritiesAll = new ArrayList<>();
    private static final String TAG = "IndexFragment";
    private TextView onlinecount;
    private TextView yihurenyuantv;
    private TextView xingchengtv;

    private RecyclerView recyclerView;
    /**
     * The same list object backs ConsultationAdapter, so it is changed in place rather than
     * replaced; the item-click handler also reads it by adapter position.
     */
    private List<Consultation> infos = new ArrayList<>();
    private ConsultationAdapter adapter;
    private LinearLayout relatedCases_LL;
    private LinearLayout lawsRegulations_LL;
    private LinearLayout hospitalService_LL;
    private LinearLayout aidService_LL;
    private LinearLayout operateGuide_LL;
    private MainActivity mainActivity;
    private ImageView dingweiimg;
    private TextView dingweiTextview;
    private ImageView dropdownimg;
    private TextView etKeyword;
    private RealTimeData latestRealTimeData;
    private LinearLayout messageImgll;

    /**
     * Backing list of ImageNetAdapter for the top banner, refilled in place by imgsrolls.
     */
    private List<Homepageimg> homepageimgs = new ArrayList<>();

    private Banner expressBanner;
    private TextView consuultationMore;
    private TopLineAdapter lineAdapter;
    /**
     * Backing list of TopLineAdapter for the vertical news banner, refilled in place by express.
     */
    private List<Express> expresses = new ArrayList<>();
    private RelativeLayout middle_news_RL;

    private IWXAPI api;

    /**
     * Used when the system recreates the fragment; viewInflater then takes mainActivity from the
     * activity it is attached to.
     */
    public IndexFragment(){}

    /**
     * viewInflater later overwrites mainActivity with getActivity(), so both constructors end up
     * with the activity the fragment is attached to.
     */
    public IndexFragment(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void initFragmentComponent() {
        // ARouter injection runs first, then a Dagger component is built from the application's
        // component plus a new ServiceModule and injects viewModel into this fragment.
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder().appComponent(ZbApp.Companion.getINSTANCE().getAppComponent()).serviceModule(new ServiceModule()).build().inject(this);
        api = WXAPIFactory.createWXAPI( getContext() , "YOUR_WECHAT_APP_ID",false);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        // A one-element list holding only the view model's event subject.
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void viewInflater(@NotNull View view) {
        // A fragment the system recreated came through the no-argument constructor.
        mainActivity = (MainActivity) getActivity();
        lawsRegulations_LL = view.findViewById(R.id.lawsRegulations_LL);
        relatedCases_LL = view.findViewById(R.id.relatedCases_LL);
        hospitalService_LL = view.findViewById(R.id.hospitalService_LL);
        aidService_LL = view.findViewById(R.id.aidService_LL);
        operateGuide_LL = view.findViewById(R.id.operateGuide_LL);
        search_RL = view.findViewById(R.id.search_RL);
        // Raises the search bar above any sibling views that overlap it in the same parent.
        search_RL.bringToFront();
        dingweiimg = view.findViewById(R.id.dingweiimg);
        dingweiTextview = view.findViewById(R.id.dingweiTextview);
        dropdownimg = view.findViewById(R.id.dropdownimg);

        dingweiimg.setOnClickListener(this);
        dingweiTextview.setOnClickListener(this);
        dropdownimg.setOnClickListener(this);

        lawsRegulations_LL.setOnClickListener(this);
        relatedCases_LL.setOnClickListener(this);
        hospitalService_LL.setOnClickListener(this);
        aidService_LL.setOnClickListener(this);
        operateGuide_LL.setOnClickListener(this);

        consuultationMore = view.findViewById(R.id.consuultationMore);
        consuultationMore.setOnClickListener(this);

        middle_news_RL = view.findViewById(R.id.middle_news_RL);
        middle_news_RL.setOnClickListener(this);

        messageImgll = view.findViewById(R.id.messageImgll);
        messageImgll.setOnClickListener(this);

        onlinecount = view.findViewById(R.id.onlinecount);
        yihurenyuantv = view.findViewById(R.id.yihurenyuantv);
        xingchengtv = view.findViewById(R.id.xingchengtv);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity.getApplicationContext()));
        recyclerView.addItemDecoration(new
                RecycleViewDivider(mainActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, 0,
                getResources().getColor(R.color.divider_color)));
        // The adapter receives infos itself, so later notifyDataSetChanged calls reflect the
        // in-place updates made in initData.
        adapter = new ConsultationAdapter(mainActivity.getApplicationContext(),infos,mainActivity);
        recyclerView.setAdapter(adapter);

        banner = view.findViewById(R.id.banner);

        // The banner adapter wraps homepageimgs, which is still empty here and is filled when
        // imgsrolls returns.
        netAdapter = new ImageNetAdapter(homepageimgs);
        banner.setAdapter(netAdapter);


        banner.setOnBannerListener(new OnBannerListener() {
            @Override public void OnBannerClick(Object data, int position) {
                // data is the Homepageimg at this banner position. Type 1 opens the in-app content
                // page with the item's text; any other type loads its hrefUrl in the web view.
                // Both receive the title and the formatted creation time.
                Homepageimg homepageimgTemp = (Homepageimg) data;
                Integer type = homepageimgTemp.getType();
                if (1 == type){
                    ARouter.getInstance().build("/acitvity/webviewcontent").withString("TEXT_VEIW_TITLE", "医法宝").withString("TEXT_VEIW_DETAITSL", homepageimgTemp.getContent())
                            .withString("createTime", DateKit.checkDate(homepageimgTemp.getCreateTime()))
                            .navigation();
                }else{
                    ARouter.getInstance().build("/activity/webView").withString("title", "医法宝")
                            .withString("url", homepageimgTemp.getHrefUrl())
                            .withString("createTime", DateKit.checkDate(homepageimgTemp.getCreateTime()))
                            .navigation();
                }

            }
        });

        banner.setIndicator(new CircleIndicator(getContext()));

        //轮播通知
        expressBanner = view.findViewById(R.id.expressBanner);
        lineAdapter = new TopLineAdapter(expresses);
        expressBanner.setAdapter(lineAdapter)
                .setOrientation(Banner.VERTICAL)
                .setPageTransformer( new ZoomOutPageTransformer());

        badgeView = view.findViewById(R.id.messageImg);
        badgeView.setOnClickListener(this);
        // Attaches a badge view to the message icon and sets its count to 5.
        QBadgeView qBadgeView = new QBadgeView(getContext());
        qBadgeView.bringToFront();
        qBadgeView.bindTarget(badgeView);
        qBadgeView.setBadgeNumber(5);

        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener(){
            @Override public void onItemClick(View itemView, int position) {
                // Each tap first records a view through statisticsCheck, and navigation only
                // happens after that call emits. If it fails, a toast shows the error message and
                // the user stays on this page.
                Consultation consultation = infos.get(position);
                // Type 1 shows the stored content text; any other type opens the lecture record
                // details page with businessType "5", the item's id and its hrefUrl.
                if (1 == consultation.getType()){
                    viewModel.statisticsCheck("4","1",consultation.getId()).subscribe(new Consumer<String>() {
                        @Override public void accept(String s) throws Exception {
                            ARouter.getInstance().build("/acitvity/webviewcontent").withString("TEXT_VEIW_TITLE", "医法宝").withString("TEXT_VEIW_DETAITSL", consultation.getContent()).navigation();
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                            UIUtils.showToast(getContext(),throwable.getMessage());
                        }
                    });
                }else {
                    viewModel.statisticsCheck("4","1",consultation.getId()).subscribe(new Consumer<String>() {
                                @Override public void accept(String s) throws Exception {
                                    ARouter.getInstance().build("/activity/lawlecturerecorddetails")
                                    .withString("businessType","5").withString("TEXT_VEIW_TITLE", consultation.getTitle())
                                    .withString("businessId", consultation.getId()).withString("contentHref", consultation.getHrefUrl())
                                    .navigation();
                                }
                            }, new Consumer<Throwable>() {
                                @Override public void accept(Throwable throwable) throws Exception {
                                    UIUtils.showToast(getContext(),throwable.getMessage());
                                }
                            });
                }
            }
        });

        etKeyword = view.findViewById(R.id.etKeyword);
        etKeyword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ARouter.getInstance().build("/activity/searchcommon").navigation();
            }
        });



    }



    @Override
    public void initData() {
        // Requests the first page of 10 consultations. A null list leaves the previous items on
        // screen, and failures are ignored, so the list likewise stays as it was.
        viewModel.consultations(1,10).subscribe(new Consumer<BaseListRespData<Consultation>>() {
            @Override public void accept(BaseListRespData<Consultation> consultationBaseListRespData) throws Exception {
                if (consultationBaseListRespData.getList() != null){
                    infos.clear();
                    infos.addAll(consultationBaseListRespData.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });
        // Only this request switches to the main thread before its callback. Both permission lists
        // are cleared first and then refilled, and a null part of the response leaves that list
        // empty.
        viewModel.frontAuthoritys().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FrontRoleAuth>() {
                    @Override public void accept(FrontRoleAuth frontRoleAuth) throws Exception {
                        authorities.clear();
                        if (frontRoleAuth.getRole().getAuthoritys() != null){
                            authorities.addAll(frontRoleAuth.getRole().getAuthoritys());
                        }
                        authoritiesAll.clear();
                        if (frontRoleAuth.getAllAuth() != null){
                            authoritiesAll.addAll(frontRoleAuth.getAllAuth());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {

                    }
                });

        // Each count that is over 999 gets a "+" after the real value rather than being capped, so
        // 1200 shows as "1200+" and 999 shows as "999".
        viewModel.realtimedata().subscribe(new Consumer<RealTimeData>() {
            @Override public void accept(RealTimeData realTimeData) throws Exception {
                // The latest response is kept in a field; only the three text views are updated
                // from it here.
                latestRealTimeData = realTimeData;
                if (realTimeData.getOnLineCount() > 999){
                    onlinecount.setText(realTimeData.getOnLineCount()+"+");
                }else{
                    onlinecount.setText(realTimeData.getOnLineCount()+"");
                }
                if (realTimeData.getXingzhengCount() > 999){
                    xingchengtv.setText(realTimeData.getXingzhengCount()+"+");
                }else{
                    xingchengtv.setText(realTimeData.getXingzhengCount()+"");
                }
                if (realTimeData.getYihuCount() > 999){
                    yihurenyuantv.setText(realTimeData.getYihuCount()+"+");
                }else{
                    yihurenyuantv.setText(realTimeData.getYihuCount()+"");
                }

            }
        },  new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });

        // Requests up to 20 banner images from page 1, refilling homepageimgs only when the list
        // in the response is non-null.
        viewModel.imgsrolls(1, 20).subscribe(new Consumer<BaseListRespData<Homepageimg>>() {
            @Override public void accept(BaseListRespData<Homepageimg> homepageimgBaseListRespData) throws Exception {
                if (homepageimgBaseListRespData.getList() != null){
                    homepageimgs.clear();
                    homepageimgs.addAll(homepageimgBaseListRespData.getList());
                    netAdapter.notifyDataSetChanged();
                }
            }
        },  new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });

        // Requests up to 20 news items from page 1 for the vertical banner, with the same
        // keep-old-data rule when the list is null or the request fails.
        viewModel.express(1, 20).subscribe(new Consumer<BaseListRespData<Express>>() {
            @Override public void accept(BaseListRespData<Express> expressBaseListRespData) throws Exception {
                if (expressBaseListRespData.getList() != null){
                    expresses.clear();
                    expresses.addAll(expressBaseListRespData.getList());
                    lineAdapter.notifyDataSetChanged();
                }
            }
        },  new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Four tiles go through openIfAuthorised with their permission code. The hospital tile does
        // the same checks inline, but switches MainActivity to tab 1 instead of opening a route.
        switch (v.getId()){
            case  R.id.relatedCases_LL :
                openIfAuthorised("case","/activity/relatedCases");
                break;

            case  R.id.aidService_LL :
                openIfAuthorised("aid","/activity/aidService");
                break;
            case  R.id.operateGuide_LL :
                openIfAuthorised("guidelines","/activity/operateguide");
                break;

                case  R.id.lawsRegulations_LL :
                    openIfAuthorised("lawreg","/activity/lawsRegulations");
                break;

                // The user is checked first: a logged-out tap shows the login prompt even before
                // the permission lists have loaded.
                case  R.id.hospitalService_LL :
                if (ZbApp.Companion.getINSTANCE().getUser() != null){
                    if (isAuth(authorities,"hospitalservice")){
                        mainActivity.setTabViewIndex(1);
                        mainActivity.hideAndShowFragment(1);
                    }else{
                        FrontAuthority authority = getFrontAuthorityByCode("hospitalservice");
                        if (authority != null) {
                            ContactDialogUtils.showContactDialog(getContext(),authority.getErrorMessage(),authority.getErrorPhone());
                        }
                    }
                }else{
                    showLogionDialog();
                }
                break;

                // All three location views open the city picker with request code 1007, which
                // onActivityResult matches to show the chosen city.
                case R.id.dingweiimg:
                case R.id.dingweiTextview:
                case R.id.dropdownimg:
                    ARouter.getInstance().build("/acitvity/newCity").navigation(getActivity(), 1007);
                break;

            case R.id.consuultationMore:
                ARouter.getInstance().build("/acitvity/consultation").navigation();
                break;

            case R.id.middle_news_RL:
                ARouter.getInstance().build("/activity/expressactivity").navigation();
                break;

            // Unlike the gated tiles, a logged-out tap here goes straight to the login route with
            // no prompt.
            case R.id.messageImg:
            case R.id.messageImgll:
                if (ZbApp.Companion.getINSTANCE().getUser() != null){
                    ARouter.getInstance().build("/activity/messagelist").navigation();
                }else{
                    ARouter.getInstance().build("/activity/login").navigation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Linear search that returns true on the first entry whose code equals code, and false for an
     * empty list or no match.
     */
    private boolean isAuth(List<FrontAuthority> authorities, String code){
        boolean isExist = false;
        for (FrontAuthority authority : authorities) {
            if (authority.getCode().equals(code)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Searches authoritiesAll rather than the user's own list, returning the first entry with a
     * matching code, or null before that list loads or when the code is absent.
     */
    private FrontAuthority getFrontAuthorityByCode(String code){
        FrontAuthority result = null;
        for (FrontAuthority authority : authoritiesAll) {
            if (authority.getCode().equals(code)){
                result = authority;
                break;
            }
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads all five data sets on every resume, so returning from any opened page refreshes
        // the home screen.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by hide/show do not get onResume, so the else branch reloads the data
        // when the fragment becomes visible again.
        if (hidden) {
            Log.d(TAG, "onHiddenChanged: 不在最前段显示");
        } else {
            initData();
        }
    }

    private void showLogionDialog() {
        DyzhTipDialogOnlyTitle dialog = new DyzhTipDialogOnlyTitle(getContext());
        dialog.setTitle("请先登录");
        dialog.setListener(new DyzhTipDialogOnlyTitle.OnDialogBtnClickListener() {
            // Cancel does nothing here; only the confirm button dismisses the dialog and opens the
            // login route.
            @Override public void onCancelClick(Dialog dialog) {

            }
            public void onSureClick(Dialog dialog) {
                dialog.dismiss();
                ARouter.getInstance().build("/activity/login")
                        .navigation();
            }
        });
        dialog.show();
    }

    /**
     * route is opened only when a user is logged in and holds code. Logged out shows the login
     * prompt. Logged in without the code shows the contact dialog with that authority's error
     * message and phone, or nothing while the full list lacks the code (as before it loads).
     */
    private void openIfAuthorised(String code,String route){
        if (ZbApp.Companion.getINSTANCE().getUser() != null){
            if (isAuth(authorities,code)){
                ARouter.getInstance().build(route).navigation();
            }else{
                FrontAuthority authority = getFrontAuthorityByCode(code);
                if (authority != null) {
                    ContactDialogUtils.showContactDialog(getContext(),authority.getErrorMessage(),authority.getErrorPhone());
                }
            }
        }else{
            showLogionDialog();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the city picker is left without choosing a city
        if (requestCode == 1007 && data != null) {
             String cityName = data.getStringExtra("cityName");
             dingweiTextview.setText(cityName);
        }
    }
}
