/*
 * Home screen with five bottom tabs: index, service, consultation, xingzheng and mine. Dagger
 * injects the view model, and the WeChat API is registered once at start and again whenever WeChat
 * broadcasts a refresh. The tab listener lets the index and consultation tabs open freely and
 * sends users who are not logged in to login. It also checks the service and xingzheng tabs
 * against the role's authorities, which the view model loads into two lists. A denied switch
 * resets the tab to its previous index and shows a contact dialog built from the matching entry in
 * the full authority list.
 */
package com.miletro.zbmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseBottomTabActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.tab.TabView;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.dialog.ContactDialogUtils;
import com.miletro.zbmanage.entity.FrontAuthority;
import com.miletro.zbmanage.entity.FrontRoleAuth;
import com.miletro.zbmanage.fragment.ConsultationFragment;
import com.miletro.zbmanage.fragment.IndexFragment;
import com.miletro.zbmanage.fragment.Minefragment;
import com.miletro.zbmanage.fragment.ServiceFragment;
import com.miletro.zbmanage.fragment.XingzhengFragment;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/main")

public class MainActivity extends BaseBottomTabActivity {

    private static final String TAG = "MainActivity";

    /**
     * The same id creates the API handle, registers it at start and registers it again in the
     * refresh receiver.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    @Inject
    ServiceViewModel viewModel;

    private IWXAPI api;

    /**
     * Registers the app with WeChat again when WeChat asks; registered in initActivityComponent and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver wxRefreshReceiver;

    /**
     * Every authority known to the app, searched by code to find the error message and phone for a
     * denied tab.
     */
    private List<FrontAuthority> authoritiesAll=new ArrayList<>();
    /**
     * Authorities of the current user's role, which isAuth checks; both lists stay empty until
     * frontAuthoritys answers, so the service and xingzheng tabs are denied until then.
     */
    private List<FrontAuthority> authorities=new ArrayList<>();

    @NotNull
    @Override
    public String[] titles() {
        return getResources().getStringArray(R.array.main_tabs);
    }

    @NotNull
    @Override
    public int[] tabIcons() {
        // Five icons in tab order, matching titles() and fragments(); the index tab uses the same
        // image here and in tabCheckedIcons.
        return new int[]{R.mipmap.home_index_2_select,
                R.mipmap.home_service_2_unselect,
                R.mipmap.home_consultation_120_unselect,
                R.mipmap.home_xingzheng_2_unselect,
                R.mipmap.home_mine_2_unselect};
    }

    @NotNull
    @Override
    public int[] tabCheckedIcons() {
        return new int[]{   R.mipmap.home_index_2_select,
                R.mipmap.home_service_2_select,
                R.mipmap.home_consultation_120_select,
                R.mipmap.home_xingzheng_2_select,
                R.mipmap.home_mine_2_select};
    }

    @Override
    public int getTabViewId() {
        return R.id.tabView;
    }

    @NotNull
    @Override
    public Fragment[] fragments() {
        // Order fixes the tab indexes the listener and the casts rely on: 0 IndexFragment, 1
        // ServiceFragment, 2 ConsultationFragment, 3 XingzhengFragment, 4 Minefragment. Each call
        // builds new instances.
        return new Fragment[]{
                new IndexFragment(this),
                new ServiceFragment(this),
                new ConsultationFragment(),
                new XingzhengFragment(),
                new Minefragment()
        };
    }

    @Override
    public int containerId() {
        return R.id.flContainer;
    }


    @Override
    public void initActivityComponent() {
        ARouter.getInstance().inject(this);

        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);

        // The handle is kept in the api field because the receiver below registers again through
        // it.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);

        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(WX_APP_ID);
            }
        };
        // Registered here and unregistered in onDestroy, so both calls must stay paired.
        registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> list = new ArrayList<>();
        list.add(viewModel.getSubject());
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {

        // Sets the tab listener first, then shows tab 0, then starts loading authorities; tab
        // switches made before the load answers see empty lists.
        TabView tabView= getTabView();
        tabView.setListener(new TabView.OnItemChangeListener() {
            @Override
            public void onItemChange(int index,int oldIndex) {
                Log.d(TAG, "onItemChange: tabView index="+index);
                // Service tab: a user must be logged in and the role must hold "hospitalservice".
                // On success the fragment is shown and its component and data are set up again on
                // every switch to it.
                if (index==1) {
                    if (ZbApp.Companion.getINSTANCE().getUser() != null) {

                        if (isAuth(authorities,"hospitalservice")) {
                            hideAndShowFragment(index);
                            ServiceFragment serviceFragment = (ServiceFragment) getFragment(index);
                            serviceFragment.initFragmentComponent();
                            serviceFragment.initData();

                        } else {
                            // Puts the selection back on the tab the user came from, since the
                            // switch was refused.
                            tabView.setCheckedIndex(oldIndex);
                            FrontAuthority authority = getFrontAuthorityByCode("hospitalservice");
                            // No dialog appears when the full list has no entry for the code, for
                            // example before authorities have loaded.
                            if (authority != null) {
                                ContactDialogUtils.showContactDialog(MainActivity.this, authority.getErrorMessage(), authority.getErrorPhone());
                            }

                        }
                    } else {
                        tabView.setCheckedIndex(oldIndex);
                        ARouter.getInstance().build("/activity/login").navigation();
                    }
                }else if (index == 3) {
                    if (ZbApp.Companion.getINSTANCE().getUser() != null) {
                        if (isAuth(authorities,"xingzheng")) {
                            hideAndShowFragment(index);

                        } else {
                            tabView.setCheckedIndex(oldIndex);
                            FrontAuthority authority = getFrontAuthorityByCode("xingzheng");
                            if (authority != null) {
                                ContactDialogUtils.showContactDialog(MainActivity.this, authority.getErrorMessage(), authority.getErrorPhone());
                            }
                        }
                    }else{
                        tabView.setCheckedIndex(oldIndex);
                        ARouter.getInstance().build("/activity/login").navigation();
                    }
                } else if (index==4){
                    if (ZbApp.Companion.getINSTANCE().getUser() != null) {
                        hideAndShowFragment(index);
                    }else{
                        tabView.setCheckedIndex(oldIndex);
                        ARouter.getInstance().build("/activity/login").navigation();
                    }
                }else if (index==2){
                    hideAndShowFragment(index);
                    if(index==0){
                        IndexFragment fragment=  (IndexFragment) getFragment(index);
                        fragment.initData();
                    }
                }else {
                    // Covers tab 0 and any index outside 1 to 4; tab 0 reloads IndexFragment's
                    // data on every switch to it.
                    hideAndShowFragment(index);
                    if(index==0){
                        IndexFragment fragment=  (IndexFragment) getFragment(index);
                        fragment.initData();
                    }
                }


            }
        });

        // Shows the index tab at start.
        addFragment(0);

        viewModel.frontAuthoritys().subscribe(new Consumer<FrontRoleAuth>() {
            @Override
            public void accept(FrontRoleAuth frontRoleAuth) throws Exception {
                // Each answer replaces both lists; a null list from the response leaves the
                // matching list empty rather than keeping old entries.
                authorities.clear();
                if(frontRoleAuth.getRole().getAuthoritys()!=null){
                    authorities.addAll(frontRoleAuth.getRole().getAuthoritys());
                }

                authoritiesAll.clear();
                if(frontRoleAuth.getAllAuth()!=null){
                    authoritiesAll.addAll(frontRoleAuth.getAllAuth());
                }


            }
        }, new Consumer<Throwable>() {
            // On failure both lists keep their previous contents, which are empty if nothing
            // arrived yet, and the user is told.
            @Override
            public void accept(Throwable throwable) throws Exception {
                showToastMsg("获取权限失败");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, matching the registration in
        // initActivityComponent.
        unregisterReceiver(wxRefreshReceiver);
        super.onDestroy();
    }

    public void setTabViewIndex(int index){
        getTabView().updateview(true,index);
    }



    /**
     * Starts at construction time, so a back press within one second of creation exits at once.
     * Example: lastTime 3000 and a press at 5000 gives 2000, so a toast shows and lastTime becomes
     * 5000; a press at 5600 gives 600, under 1000, so the activity finishes.
     */
    private long lastTime = System.currentTimeMillis();

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < 1000) {

            finish();
        } else {
            showToastMsg(R.string.click_will_exit);
            lastTime = currentTime;
        }

    }


    /**
     * 根据code获取当前权限
     */
    private FrontAuthority getFrontAuthorityByCode(String code){
        // Linear search of authoritiesAll for an exact code match; returns the first match, or
        // null when none exists, which callers check before showing the dialog.
        FrontAuthority result=null;

        for (FrontAuthority authority : authoritiesAll){
            if (authority.getCode().equals(code)){
                result=authority;
                break;
            }
        }

        return result;
    }

    private boolean isAuth(List<FrontAuthority> authorities,String code){
        // True on the first entry whose code equals the given one; an empty list always gives
        // false.
        boolean isExist=false;

        for (FrontAuthority authority:authorities){

            if (authority.getCode().equals(code)){
                isExist=true;
                break;
            }
        }

        return isExist;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach IndexFragment only while tab 0 is current; on any other tab they stop here
        // after the base handling.
        if(getTabIndex()==0){
            IndexFragment fragment= (IndexFragment) getFragment(getTabIndex());
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

}
