/*
 * Declares the Retrofit call for the upgrade list XML; the leading slash makes the path resolve
 * from the host root.
 */
package com.miletro.zbmanage.api;

import com.miletro.common.entity.UpgradeList;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ApiManagerService {

    @GET("/download/chs/AppAndroidAllVersion.xml")
    Observable<UpgradeList> getUpgradeInfo();
}
