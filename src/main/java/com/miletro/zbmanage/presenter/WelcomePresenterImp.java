/*
 * Runs the welcome screen's start-up. checkVersion fetches the first upgrade entry, compares it
 * with the installed version name, and then shows a forced or optional upgrade dialog or moves on.
 * Moving on waits one second, opens the /activity/main route and closes the welcome view.
 * forceUpgrade downloads the package and passes each download state to one reused dialog. install
 * hands the package file to an open-file intent. All UI goes through the IWelcomeView given to the
 * constructor.
 */
package com.miletro.zbmanage.presenter;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.entity.UpgradeInfo;
import com.miletro.common.entity.UpgradeList;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.api.ApiManager;
import com.miletro.zbmanage.api.download.UpgradeDownloadController;
import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.bean.DownloadState;
import com.miletro.zbmanage.api.download.exception.ZhongBaiOpenAPIException;
import com.miletro.zbmanage.fragment.ForceUpgradeDialogFragment;
import com.miletro.zbmanage.fragment.UpgradeDialogFragment;
import com.miletro.zbmanage.utils.FileUtil;
import com.miletro.zbmanage.utils.OtherUtil;
import com.miletro.zbmanage.utils.PhoneUtil;
import com.miletro.zbmanage.utils.StringUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class WelcomePresenterImp implements WelcomePresenter {
    private static final String TAG="WelcomePresenterImp";
    /**
     * Created once in the constructor and used both to download the package and to find its file
     * in install.
     */
    UpgradeDownloadController upgradeDownloadController;
    /**
     * Created on the first forceUpgrade and then kept, so later calls reuse the dialog built from
     * the first UpgradeInfo.
     */
    ForceUpgradeDialogFragment forceUpgradeDialogFragment;
    IWelcomeView mWelcomeView;

    public WelcomePresenterImp(IWelcomeView mWelcomeView) {
        this.mWelcomeView=mWelcomeView;
        upgradeDownloadController=new UpgradeDownloadController();
    }

    @Override
    public void forceUpgrade(UpgradeInfo upgradeInfo) {
        if (forceUpgradeDialogFragment == null) {
            forceUpgradeDialogFragment = ForceUpgradeDialogFragment.newInstance(upgradeInfo);
        }
        // Skips showDialog while the dialog is visible, so a repeated call does not add it a
        // second time.
        if (!forceUpgradeDialogFragment.isVisible()) {
            mWelcomeView.showDialog(forceUpgradeDialogFragment);
        }

        // Each call starts a new download. Every emitted record's state goes to the dialog. Any
        // error shows its message as a toast and closes the welcome view.
        upgradeDownloadController
                .downloadFile(mWelcomeView.getActivity(), upgradeInfo)
                .subscribe(new Consumer<DownloadRecord>() {
                    @Override
                    public void accept(@NonNull DownloadRecord downloadRecord) throws Exception {
                        DownloadState state = downloadRecord.getDownloadState();
                        forceUpgradeDialogFragment.setDownloadState(state);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mWelcomeView.showToast(throwable.getMessage());
                        mWelcomeView.finish();
                    }
                });
    }

    @Override
    public void suggestUpgrade(UpgradeInfo upgradeInfo) {
        // The flow moves on to the next page right after handing off to the controller, without
        // waiting for any result.
        upgradeDownloadController.suggestUpgrade(mWelcomeView.getActivity(), upgradeInfo);
        checkOver();
    }

    @Override
    public void goNextPage() {
        Log.e(TAG, "goNextPage: goNextPage");
        // delay runs on RxJava's computation scheduler by default. observeOn moves the navigation
        // onto the main thread, where starting a screen and finishing the view have to happen.
        Observable.just(1)
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                   // The main route is opened before finish(), so the next screen
                                   // is launched before the welcome view closes.
                                   ARouter.getInstance().build("/activity/main").navigation();
                                   mWelcomeView.finish();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error the exception is only logged, so no navigation happens
                                // and the welcome view stays open.
                                Log.d(TAG, "accept: " + throwable.getMessage());
                            }
                        });
    }

    @Override
    public void install(UpgradeInfo upgradeInfo) {
        try {
            // isShowFirst is saved as false before the file lookup, so it stays false even if the
            // lookup throws.
            mWelcomeView.saveData("isShowFirst", false);
            Intent installIntent = FileUtil.getOpenFileIntent(upgradeDownloadController.getApkFile(upgradeInfo));
            mWelcomeView.startActivity(installIntent);
        } catch (ZhongBaiOpenAPIException e) {
            e.printStackTrace();
            // A ZhongBaiOpenAPIException from building the install intent is printed, then shown
            // in an error dialog with true passed as finish.
            mWelcomeView.showErrorDialog(true, e);
        }
    }

    @Override
    public void checkVersion() {
        // The dummy value only starts the stream. flatMap calls ApiManager.getUpgradeInfo() once
        // that value arrives and converts its result with the LATEST backpressure strategy.
        Flowable.just(-1)
                .flatMap(new Function<Integer, Publisher<UpgradeList>>() {
                    @Override
                    public Publisher<UpgradeList> apply(@NonNull Integer integer) throws Exception {
                        return ApiManager.getUpgradeInfo().toFlowable(BackpressureStrategy.LATEST);
                    }
                })
                .map(new Function<UpgradeList, UpgradeInfo>() {
                    @Override
                    public UpgradeInfo apply(@NonNull UpgradeList upgradeList) throws Exception {
                        // Only the first entry of getVersions() is used. An empty list throws
                        // here, the error consumer receives it, and start-up continues to the next
                        // page.
                        return upgradeList.getVersions().get(0);
                    }
                })
                .compose(OtherUtil.io_main())
                .subscribe(new Consumer<UpgradeInfo>() {
                    @Override
                    public void accept(@NonNull UpgradeInfo upgradeInfo) throws Exception {
                        // The installed version name is read through the application instance's
                        // base context.
                        String localVersionName = PhoneUtil.getAndroidVersionName(ZbApp.Companion.getINSTANCE().getBaseContext());
                        // The lowest-available-version check runs before the newer-version check,
                        // so when both are true only the forced dialog appears.
                        if (StringUtil.compareVersion(upgradeInfo.getLowestAvailableVersion(), localVersionName)) {
                            //强制更新
                            //将界面移动到下载界面
                            UpgradeDialogFragment dialogFragment = UpgradeDialogFragment.newInstance(upgradeInfo, true);
                            mWelcomeView.showDialog(dialogFragment);
                        } else if (StringUtil.compareVersion(upgradeInfo.getVersionName(), localVersionName)) {
                            //询问是否更新
                            UpgradeDialogFragment dialogFragment = UpgradeDialogFragment.newInstance(upgradeInfo, false);
                            mWelcomeView.showDialog(dialogFragment);
                        } else {
                            //有网 无更新 则去登陆/主页
                            checkOver();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure in the chain, including errors from the upgrade request,
                        // still moves on to the next page, so start-up is never left stuck on the
                        // welcome screen.
                        checkOver();
                    }
                });

    }

    /**
     * Shared exit used after the version check and after a suggested upgrade; it only calls
     * goNextPage.
     */
    private void checkOver() {
        goNextPage();
    }
}
