/*
 * Dagger module that builds the ServiceViewModel from the qualified API service and the shared
 * preferences helper.
 */
package com.miletro.zbmanage.module

import com.miletro.common.api.SDAApiService
import com.miletro.common.api.SDApi
import com.miletro.common.scope.ActivityScope
import com.miletro.common.utils.SharePreferUtil
import com.miletro.zbmanage.viewmodel.ServiceViewModel
import dagger.Module
import dagger.Provides

@Module
class ServiceModule {

    /**
     * One view model per SeviceComponent instance.
     */
    @ActivityScope
    @Provides
    fun provideViewModel(@SDApi apiService: SDAApiService, preferUtil: SharePreferUtil):ServiceViewModel{
        return ServiceViewModel(apiService,preferUtil)
    }
}
