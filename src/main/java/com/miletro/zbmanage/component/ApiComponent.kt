/*
 * Singleton Dagger component over ApiModule and HttpModule that exposes the API service to the
 * components that depend on it.
 */
package com.miletro.zbmanage.component

import com.miletro.common.api.SDAApiService
import com.miletro.common.api.SDApi
import com.miletro.common.module.ApiModule
import com.miletro.common.module.HttpModule
import dagger.Component
import javax.inject.Singleton

@Component(modules = [ApiModule::class,HttpModule::class])
@Singleton
interface ApiComponent {

    @SDApi
    fun apiService():SDAApiService
}
