/*
 * Application-scoped Dagger component layered on ApiComponent; its provision methods are the only
 * bindings that dependent components such as SeviceComponent can see.
 */
package com.miletro.zbmanage.component

import com.miletro.common.api.SDAApiService
import com.miletro.common.api.SDApi
import com.miletro.common.scope.AppScope
import com.miletro.common.utils.SharePreferUtil
import com.miletro.zbmanage.ZbApp
import com.miletro.zbmanage.module.AppModule
import dagger.Component

@AppScope
@Component(dependencies = [ApiComponent::class],modules = [AppModule::class])
interface AppComponent {

    fun application():ZbApp

    @SDApi
    fun apiService():SDAApiService

    fun providesSharePreference():SharePreferUtil


}
