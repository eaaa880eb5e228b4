/*
 * Builds a Retrofit client that parses XML responses and returns RxJava 2 observables, and uses it
 * to fetch the upgrade list through ApiManagerService. Each public call goes through
 * getXmlRetrofit, so every request gets a new Retrofit instance and service proxy.
 */
package com.miletro.zbmanage.api;

import com.miletro.common.entity.UpgradeList;
import com.miletro.zbmanage.utils.OKHttpUtil;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ApiManager {
    private static final String TAG = ApiManager.class.getSimpleName();

    public static final int SEARCH_LIMIT = 50;
    private static final int LIMIT = 200;
    private static Retrofit sRetrofit = null;

    private static Retrofit getXmlRetrofit() {
        // SimpleXmlConverterFactory maps the response body onto UpgradeList, and the RxJava2
        // adapter lets the service method return an Observable.
        sRetrofit = new Retrofit.Builder()
                .client(OKHttpUtil.getOkHttpClient(false, false))
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://app.example/zbmanage/")
                .build();
        return sRetrofit;
    }

    private static ApiManagerService getApiUpgradeManagerService() {
        return getXmlRetrofit().create(ApiManagerService.class);
    }

    public static Observable<UpgradeList> getUpgradeInfo() {
        return getApiUpgradeManagerService().getUpgradeInfo();
    }

}
