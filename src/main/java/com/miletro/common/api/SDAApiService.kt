/*
 * Declares the Retrofit contract for the server API; Retrofit turns each annotated method into an
 * HTTP call resolved against the base URL of the Retrofit instance that ApiModule uses to create
 * it. Most methods POST a RequestBody the caller has already built and return the raw response
 * text as Flowable<Response<String>>, leaving JSON parsing to callers. download fetches an
 * absolute URL and streams the body, getUpgradeInfo reads an XML upgrade list into UpgradeList,
 * and realtimedata and frontAuthoritys send no body. Every call passes through the interceptors of
 * the OkHttp client bound with @SDApi.
 */
package com.miletro.common.api

import com.miletro.common.entity.UpgradeList

import io.reactivex.Flowable
import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SDAApiService {
    /**
     * 文件下载
     * */
    @GET
    @Streaming
    fun download(@Url url: String): Flowable<Response<ResponseBody>>

    /**
     * 获取APP更新信息列表
     *
     * @return
     */
    @GET("upload/AppAndroidAllVersion.xml")
    abstract fun getUpgradeInfo(): Observable<UpgradeList>

    /**
     * 发送验证码
     *
     * @return
     */
    @POST("api/sendPhoneCode.do")
    fun sendPhoneCode(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 登录
     *
     * @return
     */
    @POST("api/login.do")
    fun login(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 退出
     *
     * @return
     */
    @POST("api/logout.do")
    fun logout(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 更换token
     *
     * @return
     */
    @POST("api/replacetoken.do")
    fun replacetoken(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 图片轮播
     *
     * @return
     */
    @POST("api/homepage/imgsrolls.do")
    fun imgsrolls(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 行政服务
     *
     * @return
     */
    @POST("api/xingzheng/diskCloud.do")
    fun diskCloud(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 案例分类
     *
     * @return
     */
    @POST("api/lawregcase/classtables.do")
    fun classtables(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 实时数据统计
     *
     * @return
     */
    @POST("api/homepage/realtimedata.do")
    fun realtimedata(): Flowable<Response<String>>

    /**
     * 通告
     *
     * @return
     */
    @POST("api/homepage/notices.do")
    fun notices(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 常见问题
     *
     * @return
     */
    @POST("api/common/commonProblem.do")
    fun commonProblem(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 操作指南
     *
     * @return
     */
    @POST("api/homepage/guidelines.do")
    fun guidelines(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 快速咨询
     *
     * @return
     */
    @POST("api/homepage/express.do")
    fun express(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 网络咨询
     *
     * @return
     */
    @POST("api/homepage/consultations.do")
    fun consultations(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 查询客服权限
     *
     * @return
     */
    @POST("api/homepage/frontAuthoritys.do")
    fun frontAuthoritys(): Flowable<Response<String>>

    /**
     * 搜索关键字
     * @return
     */
    @POST("api/common/search.do")
    fun search(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 预约咨询
     * @return
     */
    @POST("api/mine/createBookConsultation.do")
    fun createBookConsultation(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 我的预约
     * @return
     */
    @POST("api/mine/myBookConsultations.do")
    fun myBookConsultations(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 获取我的预约数
     * @return
     */
    @POST("api/mine/myBookConsultationCount.do")
    fun myBookConsultationCount(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 我的合同
     * @return
     */
    @POST("api/mine/myHetongs.do")
    fun myHetongs(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 范本分类
     * @return
     */
    @POST("api/xingzheng/getFanbenclasss.do")
    fun getFanbenclasss(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 范本列表
     * @return
     */
    @POST("api/xingzheng/getFanbens.do")
    fun getFanbens(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 案件查询
     * @return
     */
    @POST("api/lawregcase/lawregcasedetails.do")
    fun lawregcasedetails(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 医院服务
     * @return
     */
    @POST("api/service/hospitalServiceClass.do")
    fun hospitalServiceClass(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 搜索医院服务分类
     *
     * @return
     */
    @POST("api/common/searchHospitalServiceClassTab.do")
    fun searchHospitalServiceClassTab(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 医院服务详情
     * @return
     */
    @POST("api/service/hospitalServiceDetails.do")
    fun hospitalServiceDetails(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 意见反馈
     * @return
     */
    @POST("api/mine/createFeedback.do")
    fun createFeedback(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 个人信息
     * @return
     */
    @POST("api/mine/myProfile.do")
    fun myProfile(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 统计 检查
     * @return
     */
    @POST("api/common/statisticsCheck.do")
    fun statisticsCheck(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 统计 下载检查
     * @return
     */
    @POST("api/xingzheng/statisticsDownloadCheck.do")
    fun statisticsDownloadCheck(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 统计 通知
     * @return
     */
    @POST("api/common/statisticsNotice.do")
    fun statisticsNotice(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 法律援助人员列表
     * @return
     */
    @POST("api/aid/aidLawPersonList.do")
    fun aidLawPersonList(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 法律援助首页列表
     * @return
     */
    @POST("api/aid/aidIndexList.do")
    fun aidIndexList(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 保存IM消息
     * @return
     */

    @POST("api/common/saveImMessage.do")
    fun saveImMessage(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 评论列表(含回复)
     * @return
     */

    @POST("api/comment/commentListIncludeReply.do")
    fun commentListIncludeReply(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 添加评论回复
     * @return
     */

    @POST("api/comment/addCommentReply.do")
    fun addCommentReply(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 添加评论
     * @return
     */

    @POST("api/comment/addComment.do")
    fun addComment(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 评论列表
     * @return
     */

    @POST("api/comment/commentList.do")
    fun commentList(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 自动回复模板
     * @return
     */

    @POST("api/common/autoRelyTemple.do")
    fun autoRelyTemple(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 更新个人信息
     * @return
     */

    @POST("api/mine/updateProfile.do")
    fun updateProfile(@Body body: RequestBody): Flowable<Response<String>>


    /**
     * 单文件上传
     * @return
     */

    @POST("api/file/oneUpload.do")
    fun oneUpload(@Body body: RequestBody): Flowable<Response<String>>

    /**
     * 文件上传(多个)
     * @return
     */

    @POST("api/file/oneUploads.do")
    fun oneUploads(@Body body: RequestBody): Flowable<Response<String>>

}
