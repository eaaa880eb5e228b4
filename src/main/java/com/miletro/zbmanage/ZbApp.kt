/*
 * Application subclass that, at process start, sets up the dependency graph, Fresco, TUIKit,
 * ARouter and MobSDK, then restores a saved login from private shared preferences. onCreate stores
 * the instance in the companion before any init step, because initArouter reads INSTANCE and the
 * instance getter throws until it is set. initdata always pushes the stored token into
 * TokenManager, but rebuilds a LoginUsers only when a phone number was saved. releaseUserComponent
 * clears only the in-memory user and leaves the preferences untouched.
 */
package com.miletro.zbmanage

import android.app.Application
import android.os.Build
import android.os.StrictMode
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.miletro.common.api.TokenManager
import com.miletro.zbmanage.component.AppComponent
import com.miletro.zbmanage.component.DaggerApiComponent
import com.miletro.zbmanage.component.DaggerAppComponent
import com.miletro.zbmanage.entity.LoginUsers
import com.miletro.zbmanage.module.AppModule
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.mob.MobSDK
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import org.apache.commons.lang3.StringUtils

class ZbApp : Application() {
    val TAG = ZbApp::class.java.simpleName

    //appId
    val SDKAPPID = 1400353835

    /**
     * Built in initAppComponent, so it is null until onCreate has run.
     */
    var appComponent: AppComponent? = null
    /**
     * User restored from preferences; stays null when no phone was saved, and becomes null again
     * after releaseUserComponent.
     */
    var user: LoginUsers? = null

    /**
     * Non-null view of the companion INSTANCE; it throws NullPointerException if read before
     * onCreate assigns it.
     */
    val instance: ZbApp
        get() = INSTANCE!!


    override fun onCreate() {
        super.onCreate()
        // Must come before initArouter, which passes INSTANCE to ARouter.init.
        INSTANCE = this
        initAppComponent()
        initArouter()
        initBuggly()
        initdata()
 val builder = StrictMode.VmPolicy.Builder()
    StrictMode.setVmPolicy(builder.build())
    builder.detectFileUriExposure()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.detectFileUriExposure().build())
    }
    MobSDK.init(this)

    }

    override fun onTerminate() {
        super.onTerminate()
        Log.d(TAG, "onTerminate")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.d(TAG, "onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.d(TAG, "onTrimMemory")
    }

    private fun initAppComponent() {
        appComponent = DaggerAppComponent.builder()
            .apiComponent(DaggerApiComponent.builder().build())
            .appModule(AppModule(this))
            .build()
        // Enabling downsampling lets Fresco decode large images at a reduced sample size when a
        // resize is requested.
        val config = ImagePipelineConfig.newBuilder(this)
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(this, config)
        // The shared TUIKit config gets the same app id that TUIKit.init receives, plus default
        // face and general settings.
        val timConfig = TUIKit.getConfigs()
        timConfig.sdkConfig = TIMSdkConfig(SDKAPPID)
        timConfig.customFaceConfig = CustomFaceConfig()
        timConfig.generalConfig = GeneralConfig()
        TUIKit.init(this, SDKAPPID, timConfig)
    }

    private fun initArouter() {
        // Logging and debug mode are enabled only in debug builds, and must be switched on before
        // ARouter.init.
        if (BuildConfig.DEBUG) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(INSTANCE)
    }

    private fun initBuggly() {
    }

    fun releaseUserComponent() {
        user = null
    }




    private fun initdata() {
        val preferences = applicationContext
            .getSharedPreferences("zbmanage", MODE_PRIVATE)
        // Runs whether or not a user is restored; the token defaults to an empty string when none
        // was persisted.
        TokenManager.getInstance().saveToken(
            preferences.getString(
                "sp_key_token",
                ""
            )
        )
        val name =
            preferences.getString("sp_key_USERNAME", null)
        val head_url =
            preferences.getString("sp_key_HeadURL", null)
        val phone =
            preferences.getString("sp_key_phone", null)
        val id =
            preferences.getString("sp_key_id", null)
        // isNotEmpty is false for both null and empty, so a missing phone leaves user null even
        // when the name, id or head URL were saved.
        if (StringUtils.isNotEmpty(phone)) {
            user = LoginUsers()
            user!!.nickName = name
            user!!.jwt = preferences
                .getString(
                    "sp_key_token",
                    ""
                )
            user!!.phone = phone
            user!!.headUrl = head_url
            user!!.id = id

            TokenManager.getInstance().saveToken(
                preferences.getString(
                    "sp_key_token",
                    ""
                )
            )

        }
    }

    companion object {
        /**
         * Assigned in onCreate and read by initArouter and the instance getter.
         */
        var INSTANCE: ZbApp? = null
    }
}
