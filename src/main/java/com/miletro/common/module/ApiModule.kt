/*
 * Dagger module that builds the singleton SDAApiService implementation from the @SDApi-qualified
 * Retrofit supplied by HttpModule.
 */
package com.miletro.common.module

import com.miletro.common.api.SDAApiService
import com.miletro.common.api.SDApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ApiModule {

    /**
     * sdapi
     */
    @SDApi
    @Provides
    @Singleton
    fun provideApiService(@SDApi retrofit: Retrofit): SDAApiService=retrofit.create< SDAApiService>(SDAApiService::class.java)


}
