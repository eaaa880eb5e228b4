/*
 * Wraps backend calls in methods that return RxJava streams, and drives the in-app upgrade
 * download. Almost every method runs the same pipeline. It builds a request object from its
 * arguments and passes that object's body to the matching SDAApiService call. The call runs on the
 * io scheduler and the result moves to the Android main thread. BaseFunc turns the raw reply into
 * an ApiResult, using the Gson type it is given. On success the payload is unwrapped; otherwise a
 * SHOW_TOAST_MSG event carries the server message and the stream maps to null. For upgrades,
 * getUpgradeInfo feeds downloadFile, which asks for storage permission, builds a DownloadRecord
 * whose target must resolve inside the version APK folder, and hands it to the shared
 * DownloadManager.
 */
package com.miletro.zbmanage.viewmodel;

import android.Manifest;
import android.content.Context;

import com.miletro.common.api.BaseFunc;
import com.miletro.common.api.ResultCode;
import com.miletro.common.api.SDAApiService;
import com.miletro.common.api.base.ApiResult;
import com.miletro.common.api.base.BaseResp;
import com.miletro.common.entity.UpgradeInfo;
import com.miletro.common.entity.UpgradeList;
import com.miletro.common.ui.ViewEvent;
import com.miletro.common.utils.SharePreferUtil;
import com.miletro.zbmanage.api.download.DownloadConfig;
import com.miletro.zbmanage.api.download.DownloadManager;
import com.miletro.zbmanage.api.download.bean.DownloadFlag;
import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.bean.DownloadState;
import com.miletro.zbmanage.api.request.AutoRelyRq;
import com.miletro.zbmanage.api.request.BaseListRq;
import com.miletro.zbmanage.api.request.BookConsultationCountRq;
import com.miletro.zbmanage.api.request.BookConsultationCreateRq;
import com.miletro.zbmanage.api.request.BookConsultationQueryRq;
import com.miletro.zbmanage.api.request.ClassTableQueryRq;
import com.miletro.zbmanage.api.request.CommentCreateReplyRq;
import com.miletro.zbmanage.api.request.CommentCreateRq;
import com.miletro.zbmanage.api.request.CommentQueryRq;
import com.miletro.zbmanage.api.request.CommonSearchRq;
import com.miletro.zbmanage.api.request.DiskCloudRq;
import com.miletro.zbmanage.api.request.FanbenclassQueryRq;
import com.miletro.zbmanage.api.request.FeedbackCreateRq;
import com.miletro.zbmanage.api.request.GuidelinesRq;
import com.miletro.zbmanage.api.request.HospitalServiceClassQueryRq;
import com.miletro.zbmanage.api.request.HospitalServiceQueryRq;
import com.miletro.zbmanage.api.request.LawRegCaseDetailsQueryRq;
import com.miletro.zbmanage.api.request.LoginQueryRq;
import com.miletro.zbmanage.api.request.StatisticsCheckRq;
import com.miletro.zbmanage.api.request.StatisticsDownloadCheckRq;
import com.miletro.zbmanage.api.request.UploadFileRq;
import com.miletro.zbmanage.api.request.UsersQueryRq;
import com.miletro.zbmanage.api.request.UsersUpdateRq;
import com.miletro.zbmanage.api.response.BaseListResp;
import com.miletro.zbmanage.api.response.BaseListRespData;
import com.miletro.zbmanage.api.response.BaseRespSigleObject;
import com.miletro.zbmanage.api.response.BaseRespSingleString;
import com.miletro.zbmanage.entity.AidIndex;
import com.miletro.zbmanage.entity.AidLawPerson;
import com.miletro.zbmanage.entity.AutoRelyTemple;
import com.miletro.zbmanage.entity.BookConsultation;
import com.miletro.zbmanage.entity.BookConsultationSingle;
import com.miletro.zbmanage.entity.ClassTable;
import com.miletro.zbmanage.entity.CommonSearchRet;
import com.miletro.zbmanage.entity.Commont;
import com.miletro.zbmanage.entity.Consultation;
import com.miletro.zbmanage.entity.Express;
import com.miletro.zbmanage.entity.FanBen;
import com.miletro.zbmanage.entity.FanBenClass;
import com.miletro.zbmanage.entity.FrontRoleAuth;
import com.miletro.zbmanage.entity.Guidelines;
import com.miletro.zbmanage.entity.HeTong;
import com.miletro.zbmanage.entity.Homepageimg;
import com.miletro.zbmanage.entity.HospitalService;
import com.miletro.zbmanage.entity.HospitalServiceClass;
import com.miletro.zbmanage.entity.LawRegCaseDetails;
import com.miletro.zbmanage.entity.LoginUsers;
import com.miletro.zbmanage.entity.Message;
import com.miletro.zbmanage.entity.RealTimeData;
import com.miletro.zbmanage.entity.Users;
import com.miletro.zbmanage.entity.Wenti;
import com.miletro.zbmanage.utils.FileUtil;
import com.miletro.zbmanage.utils.OKHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

import retrofit2.Response;

/**
 * The apiService field and the sendEvent method used throughout are inherited from BaseViewModel,
 * since neither is declared here. The only state this class adds is the download manager, which
 * the constructor builds.
 */
public class ServiceViewModel extends BaseViewModel {
    private static final String TAG = "ServiceViewModel";
    /**
     * Built once in the constructor and reused by every upgrade download, so all of them share its
     * limit of three concurrent tasks.
     */
    private DownloadManager mDownloadManager;
    public ServiceViewModel(SDAApiService apiService, SharePreferUtil sharePreferUtil) {
        super(apiService, sharePreferUtil);
        // The config must be fully set up before it is passed to the DownloadManager constructor
        // below.
        DownloadConfig config = new DownloadConfig();
        config.setMaxTaskNum(3);
        // The base path is computed inside flatMap rather than directly, so
        // FileUtil.getDownloadApkBasePath() is read each time this observable is subscribed, not
        // once at construction. The seed value "a" is ignored. The "download/chs/" suffix matches
        // getSurUpgradeUrl, and the two must stay in step.
        config.setBaseUrlObservable(Single.just("a")
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return Single.just(FileUtil.getDownloadApkBasePath() + "download/chs/");
                    }
                })
                .toObservable());
        // The manager gets its own OkHttp client from OKHttpUtil, with both flags passed as false.
        mDownloadManager = new DownloadManager(config, OKHttpUtil.getOkHttpClient(false,false));

    }
    /**
     * Sends the phone number and verification code. On success the stream yields the LoginUsers
     * object taken out of the BaseRespSigleObject wrapper.
     */
    public Flowable<LoginUsers> login(String tel,String code){
        LoginQueryRq loginRq = new LoginQueryRq(tel,code,"");
        // subscribeOn puts the network call on the io scheduler. observeOn moves every later step
        // to the main thread, including BaseFunc and the unwrapping map with its sendEvent call.
        return apiService.login(loginRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSigleObject<LoginUsers>>(){}.getType()))
                .map(new Function<ApiResult, LoginUsers>() {
                    @Override
                    public LoginUsers apply(ApiResult apiResult) throws Exception {
                        // Only ResultCode.SUCCESS counts as success. Any other code shows the
                        // server's message as a toast and maps to null, so the subscriber never
                        // sees the message itself.
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSigleObject<LoginUsers> resp =  (BaseRespSigleObject<LoginUsers>) apiResult.getData();
                            return resp.getObject();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Reuses LoginQueryRq with only the phone number filled in and the other two fields blank. On
     * success it yields the string held in the data field of a BaseRespSingleString reply.
     */
    public Flowable<String> sendPhoneCode(String tel) {
        LoginQueryRq loginRq = new LoginQueryRq(tel,"","");
        return apiService.sendPhoneCode(loginRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSingleString>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSingleString resp =  (BaseRespSingleString) apiResult.getData();
                            return resp.getData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Pages through guidelines. pageIndex and pageSize go straight into GuidelinesRq, and success
     * yields the page payload returned by getListRespData.
     */
    public Flowable<BaseListRespData<Guidelines>> guidelines(int pageIndex,int pageSize) {
        GuidelinesRq guidelinesRq = new GuidelinesRq(pageIndex,pageSize);
        return apiService.guidelines(guidelinesRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Guidelines>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Guidelines>>() {
                    @Override
                    public BaseListRespData<Guidelines> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Guidelines> resp =  (BaseListResp<Guidelines>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Uses the generic BaseListRq, which carries only the page index and size. This is the
     * template the next several list methods copy.
     */
    public Flowable<BaseListRespData<Homepageimg>> imgsrolls(int pageIndex,int pageSize) {
        BaseListRq listRq = new BaseListRq(pageIndex,pageSize);
        return apiService.imgsrolls(listRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Homepageimg>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Homepageimg>>() {
                    @Override
                    public BaseListRespData<Homepageimg> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Homepageimg> resp =  (BaseListResp<Homepageimg>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Same paged pattern as imgsrolls; only the endpoint and the Express element type differ.
     */
    public Flowable<BaseListRespData<Express>> express(int pageIndex,int pageSize) {
        BaseListRq listRq = new BaseListRq(pageIndex,pageSize);
        return apiService.express(listRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Express>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Express>>() {
                    @Override
                    public BaseListRespData<Express> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Express> resp =  (BaseListResp<Express>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Same paged pattern, for the notices endpoint with Message elements.
     */
    public Flowable<BaseListRespData<Message>> notices(int pageIndex,int pageSize) {
        BaseListRq listRq = new BaseListRq(pageIndex,pageSize);
        return apiService.notices(listRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Message>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Message>>() {
                    @Override
                    public BaseListRespData<Message> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Message> resp =  (BaseListResp<Message>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Same paged pattern, for the consultations endpoint with Consultation elements.
     */
    public Flowable<BaseListRespData<Consultation>> consultations(int pageIndex,int pageSize) {
        BaseListRq listRq = new BaseListRq(pageIndex,pageSize);
        return apiService.consultations(listRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Consultation>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Consultation>>() {
                    @Override
                    public BaseListRespData<Consultation> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Consultation> resp =  (BaseListResp<Consultation>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Takes no arguments, so no request body is built. The reply is read as a single RealTimeData
     * object.
     */
    public Flowable<RealTimeData> realtimedata() {
        return apiService.realtimedata()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSigleObject<RealTimeData>>(){}.getType()))
                .map(new Function<ApiResult, RealTimeData>() {
                    @Override
                    public RealTimeData apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSigleObject<RealTimeData> resp =  (BaseRespSigleObject<RealTimeData>) apiResult.getData();
                            return resp.getObject();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Like realtimedata, this takes no request body and unwraps one object, here a FrontRoleAuth.
     */
    public Flowable<FrontRoleAuth> frontAuthoritys() {
        return apiService.frontAuthoritys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSigleObject<FrontRoleAuth>>(){}.getType()))
                .map(new Function<ApiResult, FrontRoleAuth>() {
                    @Override
                    public FrontRoleAuth apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSigleObject<FrontRoleAuth> resp =  (BaseRespSigleObject<FrontRoleAuth>) apiResult.getData();
                            return resp.getObject();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Posts a comment against a business type and id. The reply is read as a bare BaseResp with no
     * payload, so success emits the fixed string "ok" instead of server data.
     */
    public Flowable<String> addComment(String businessType,String businessId, String content) {
        CommentCreateRq commentCreateRq = new CommentCreateRq(businessType,businessId,content);
        return apiService.addComment(commentCreateRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return "ok";
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Replies to an existing comment identified by commentId. Like addComment, success emits "ok".
     */
    public Flowable<String> addCommentReply(String commentId, String content) {
        CommentCreateReplyRq replyRq = new CommentCreateReplyRq(commentId,content);
        return apiService.addCommentReply(replyRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return "ok";
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Reads one page of comments for a business type and id. It shares CommentQueryRq with
     * commentListIncludeReply and differs only in the endpoint called.
     */
    public Flowable<BaseListRespData<Commont>> commentList(int pageNum , int pageSize, String businessType, String businessId) {
        CommentQueryRq commentQueryRq = new CommentQueryRq(pageNum,pageSize,businessType,businessId);
        return apiService.commentList(commentQueryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Commont>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Commont>>() {
                    @Override
                    public BaseListRespData<Commont> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Commont> resp =  (BaseListResp<Commont>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Takes the same arguments as commentList but calls the endpoint that includes replies. The
     * result is parsed into the same Commont page type.
     */
    public Flowable<BaseListRespData<Commont>> commentListIncludeReply(int pageNo , int pageSize, String businessType, String businessId) {
        CommentQueryRq commentQueryRq = new CommentQueryRq(pageNo,pageSize,businessType,businessId);
        return apiService.commentListIncludeReply(commentQueryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Commont>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Commont>>() {
                    @Override
                    public BaseListRespData<Commont> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Commont> resp =  (BaseListResp<Commont>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Paged class table query, filtered by the type string that ClassTableQueryRq carries.
     */
    public Flowable<BaseListRespData<ClassTable>> classtables(int pageIndex, int pageSize, String type) {
        ClassTableQueryRq classTableQueryRq = new ClassTableQueryRq(pageIndex,pageSize,type);
        return apiService.classtables(classTableQueryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<ClassTable>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<ClassTable>>() {
                    @Override
                    public BaseListRespData<ClassTable> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<ClassTable> resp =  (BaseListResp<ClassTable>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Passes five values to LawRegCaseDetailsQueryRq by position. type, classId and orderBy are
     * all Strings, so swapping them would still compile; their order must match that constructor.
     */
    public Flowable<BaseListRespData<LawRegCaseDetails>> lawregcasedetails(int pageIndex, int pageSize, String type, String classId, String orderBy) {
        LawRegCaseDetailsQueryRq lawRegCaseDetailsQueryRq = new LawRegCaseDetailsQueryRq(pageIndex,pageSize,type,classId,orderBy);
        return apiService.lawregcasedetails(lawRegCaseDetailsQueryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<LawRegCaseDetails>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<LawRegCaseDetails>>() {
                    @Override
                    public BaseListRespData<LawRegCaseDetails> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<LawRegCaseDetails> resp =  (BaseListResp<LawRegCaseDetails>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Pages through hospital service classes under the parent given by parentId.
     */
    public Flowable<BaseListRespData<HospitalServiceClass>> hospitalServiceClass(int pageIndex, int pageSize, String parentId) {
        HospitalServiceClassQueryRq queryRq = new HospitalServiceClassQueryRq(pageIndex,pageSize,parentId);
        return apiService.hospitalServiceClass(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<HospitalServiceClass>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<HospitalServiceClass>>() {
                    @Override
                    public BaseListRespData<HospitalServiceClass> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<HospitalServiceClass> resp =  (BaseListResp<HospitalServiceClass>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Pages through hospital services within one class, keyed by classId rather than a parent id.
     */
    public Flowable<BaseListRespData<HospitalService>> hospitalServiceDetails(int pageIndex, int pageSize, String classId) {
        HospitalServiceQueryRq queryRq = new HospitalServiceQueryRq(pageIndex,pageSize,classId);
        return apiService.hospitalServiceDetails(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<HospitalService>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<HospitalService>>() {
                    @Override
                    public BaseListRespData<HospitalService> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<HospitalService> resp =  (BaseListResp<HospitalService>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Paged AidIndex list built from the plain BaseListRq.
     */
    public Flowable<BaseListRespData<AidIndex>> aidIndexList(int pageIndex, int pageSize) {
        BaseListRq queryRq = new BaseListRq(pageIndex,pageSize);
        return apiService.aidIndexList(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<AidIndex>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<AidIndex>>() {
                    @Override
                    public BaseListRespData<AidIndex> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<AidIndex> resp =  (BaseListResp<AidIndex>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Paged AidLawPerson list with the same request shape as aidIndexList.
     */
    public Flowable<BaseListRespData<AidLawPerson>> aidLawPersonList(int pageIndex, int pageSize) {
        BaseListRq queryRq = new BaseListRq(pageIndex,pageSize);
        return apiService.aidLawPersonList(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<AidLawPerson>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<AidLawPerson>>() {
                    @Override
                    public BaseListRespData<AidLawPerson> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<AidLawPerson> resp =  (BaseListResp<AidLawPerson>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Nine String arguments go to BookConsultationCreateRq by position, so a swapped pair would
     * compile silently. On success the stream emits the server's message rather than a payload,
     * because the reply is read as a bare BaseResp.
     */
    public Flowable<String> createBookConsultation(String realName, String phone, String hosiptal,String department, String post, String desct,String imgsUrl,String userId,String status) {
        BookConsultationCreateRq bookConsultationCreateRq = new
                BookConsultationCreateRq(realName,phone,hosiptal,department,post,desct,imgsUrl,userId,status);
        return apiService.createBookConsultation(bookConsultationCreateRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return apiResult.getMsg();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Sends only a status value and unwraps one BookConsultationSingle object from the reply.
     */
    public Flowable<BookConsultationSingle> myBookConsultationCount(String status) {
        BookConsultationCountRq countRq = new BookConsultationCountRq(status);
        return apiService.myBookConsultationCount(countRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSigleObject<BookConsultationSingle>>(){}.getType()))
                .map(new Function<ApiResult, BookConsultationSingle>() {
                    @Override
                    public BookConsultationSingle apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSigleObject<BookConsultationSingle> resp =  (BaseRespSigleObject<BookConsultationSingle>) apiResult.getData();
                            return resp.getObject();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Submits feedback text for a user id. On success it emits the server's message.
     */
    public Flowable<String> creaateFeedback(String content, String userId) {
        FeedbackCreateRq createRq = new FeedbackCreateRq(content,userId);
        return apiService.createFeedback(createRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return apiResult.getMsg();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Calls apiService.myBookConsultations, whose name differs from this method's, with a paged
     * query that is filtered by status.
     */
    public Flowable<BaseListRespData<BookConsultation>> bookConsultationList(int pageIndex, int pageSize, String status) {
        BookConsultationQueryRq queryRq = new BookConsultationQueryRq(pageIndex,pageSize,status);
        return apiService.myBookConsultations(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<BookConsultation>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<BookConsultation>>() {
                    @Override
                    public BaseListRespData<BookConsultation> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<BookConsultation> resp =  (BaseListResp<BookConsultation>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Paged HeTong list with the plain BaseListRq.
     */
    public Flowable<BaseListRespData<HeTong>> myHetongs(int pageIndex, int pageSize) {
        BaseListRq queryRq = new BaseListRq(pageIndex,pageSize);
        return apiService.myHetongs(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<HeTong>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<HeTong>>() {
                    @Override
                    public BaseListRespData<HeTong> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<HeTong> resp =  (BaseListResp<HeTong>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Looks up the Users profile by phone number and unwraps a single object.
     */
    public Flowable<Users> myProfile(String phone) {
        UsersQueryRq queryRq = new UsersQueryRq(phone);
        return apiService.myProfile(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSigleObject<Users>>(){}.getType()))
                .map(new Function<ApiResult, Users>() {
                    @Override
                    public Users apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSigleObject<Users> resp =  (BaseRespSigleObject<Users>) apiResult.getData();
                            return resp.getObject();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Sends the new nickname and head image address. On success it emits the server's message.
     */
    public Flowable<String> updateProfile(String nickName, String headUrl) {
        UsersUpdateRq updateRq = new UsersUpdateRq(nickName,headUrl);
        return apiService.updateProfile(updateRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return apiResult.getMsg();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Uploads one file through UploadFileRq. On success it yields the string in the
     * BaseRespSingleString data field, which uploadFiles passes on unchanged.
     */
    public Flowable<String> uploadFile(File file){
        UploadFileRq fileRq = new UploadFileRq(file);
        return apiService.oneUpload(fileRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseRespSingleString>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseRespSingleString resp =  (BaseRespSingleString) apiResult.getData();
                            return resp.getData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Uploads several files as one stream and emits one string per successful upload, under a
     * single loading indicator.
     */
    public Flowable<String> uploadFiles(List<File> files){
        // Each element is a full uploadFile pipeline, so every upload keeps its own io/main-thread
        // switch and toast on failure.
        Flowable<String>[] flowables = new Flowable[files.size()];
        for (int i = 0; i < files.size(); i++) {
            flowables[i] = uploadFile(files.get(i));
        }
        // concatArray subscribes to each upload only after the previous one completes. Uploads
        // therefore run one at a time in list order, and the emitted strings keep that order. An
        // error in one upload ends the stream, and the later files are not sent. With an empty
        // list the stream completes at once.
        return Flowable.concatArray(flowables)
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        sendEvent(ViewEvent.EventType.SHOW_LOADING, "图片上传中...");
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        sendEvent(ViewEvent.EventType.DISMISS_LOADING, "");
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pages through FanBenClass entries for the id in fanbenclassid, using the same request class
     * as getFanbens.
     */
    public Flowable<BaseListRespData<FanBenClass>> getFanbenclasss(int pageIndex,int pageSize , String fanbenclassid) {
        FanbenclassQueryRq queryRq = new FanbenclassQueryRq(pageIndex,pageSize,fanbenclassid);
        return apiService.getFanbenclasss(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<FanBenClass>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<FanBenClass>>() {
                    @Override
                    public BaseListRespData<FanBenClass> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<FanBenClass> resp =  (BaseListResp<FanBenClass>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Takes the same arguments and request class as getFanbenclasss but calls the getFanbens
     * endpoint and parses FanBen elements.
     */
    public Flowable<BaseListRespData<FanBen>> getFanbens(int pageIndex,int pageSize , String fanbenclassid) {
        FanbenclassQueryRq queryRq = new FanbenclassQueryRq(pageIndex,pageSize,fanbenclassid);
        return apiService.getFanbens(queryRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<FanBen>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<FanBen>>() {
                    @Override
                    public BaseListRespData<FanBen> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<FanBen> resp =  (BaseListResp<FanBen>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Sends a single id through DiskCloudRq. On success it emits the server's message.
     */
    public Flowable<String> diskCloud(String fanBenId) {
        DiskCloudRq diskCloudRq = new DiskCloudRq(fanBenId);
        return apiService.diskCloud(diskCloudRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return apiResult.getMsg();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Sends a single id for the download check. On success it emits the server's message.
     */
    public Flowable<String> statisticsDownloadCheck(String id) {
        StatisticsDownloadCheckRq checkRq = new StatisticsDownloadCheckRq(id);
        return apiService.statisticsDownloadCheck(checkRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return apiResult.getMsg();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Seven values go to CommonSearchRq by position; six of them are Strings, so their order must
     * match that constructor. The reply is a paged CommonSearchRet list.
     */
    public Flowable<BaseListRespData<CommonSearchRet>> searchsCommon(int pageIndex, int pageSize, String keyWord, String keytype
            , String classType, String classId, String level)
    {
        CommonSearchRq commonSearchRq = new CommonSearchRq(pageIndex,pageSize, keyWord,keytype ,classType ,classId , level);
        return apiService.search(commonSearchRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<CommonSearchRet>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<CommonSearchRet>>() {
                    @Override
                    public BaseListRespData<CommonSearchRet> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<CommonSearchRet> resp =  (BaseListResp<CommonSearchRet>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Parses the same HospitalServiceClass element type as hospitalServiceClass, but sends only
     * page index and size with no parent id.
     */
    public Flowable<BaseListRespData<HospitalServiceClass>> searchHospitalServiceClassTab(int pageIndex,int pageSize) {
        BaseListRq baseListRq = new BaseListRq(pageIndex,pageSize);
        return apiService.searchHospitalServiceClassTab(baseListRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<HospitalServiceClass>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<HospitalServiceClass>>() {
                    @Override
                    public BaseListRespData<HospitalServiceClass> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<HospitalServiceClass> resp =  (BaseListResp<HospitalServiceClass>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Three Strings go to StatisticsCheckRq by position. On success it emits the server's message.
     */
    public Flowable<String> statisticsCheck(String type, String statisticsType, String businessId) {
        StatisticsCheckRq checkRq = new StatisticsCheckRq(type,statisticsType,businessId);
        return apiService.statisticsCheck(checkRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseResp>(){}.getType()))
                .map(new Function<ApiResult, String>() {
                    @Override
                    public String apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            return apiResult.getMsg();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }

    /**
     * Paged Wenti list with the plain BaseListRq.
     */
    public Flowable<BaseListRespData<Wenti>> commonProblem(int pageIndex, int pageSize) {
        BaseListRq baseListRq = new BaseListRq(pageIndex,pageSize);
        return apiService.commonProblem(baseListRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<Wenti>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<Wenti>>() {
                    @Override
                    public BaseListRespData<Wenti> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<Wenti> resp =  (BaseListResp<Wenti>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }


    /**
     * Paged AutoRelyTemple list, narrowed by the searchName string carried in AutoRelyRq.
     */
    public Flowable<BaseListRespData<AutoRelyTemple>> autoRelyTemple(int pageIndex, int pageSize, String searchName) {
        AutoRelyRq autoRelyRq = new AutoRelyRq(pageIndex,pageSize,searchName);
        return apiService.autoRelyTemple(autoRelyRq.getRqBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFunc(new TypeToken<BaseListResp<AutoRelyTemple>>(){}.getType()))
                .map(new Function<ApiResult, BaseListRespData<AutoRelyTemple>>() {
                    @Override
                    public BaseListRespData<AutoRelyTemple> apply(ApiResult apiResult) throws Exception {
                        if (apiResult.getCode() == ResultCode.SUCCESS) {
                            BaseListResp<AutoRelyTemple> resp =  (BaseListResp<AutoRelyTemple>) apiResult.getData();
                            return resp.getListRespData();
                        }
                        sendEvent(ViewEvent.EventType.SHOW_TOAST_MSG, apiResult.getMsg());
                        return null;
                    }
                });
    }
    /**
     * Returns the raw Retrofit Response without BaseFunc. No ApiResult check or toast happens, so
     * the caller must read the status and body itself. The map passes each response through
     * unchanged.
     */
    public Flowable<Response<ResponseBody>> downloadFlie(String toDownloadUrl) {
        return apiService.download(toDownloadUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Response<ResponseBody>, Response<ResponseBody>>() {
                    @Override
                    public Response<ResponseBody> apply(Response<ResponseBody> responseBodyResponse) throws Exception {
                        return responseBodyResponse;
                    }
                });
    }


    /**
     * Returns the API stream exactly as it comes, without scheduler switches or result unwrapping.
     * The caller decides which threads it runs on.
     */
    public Observable<UpgradeList> getUpgradeInfo() {
        return apiService.getUpgradeInfo();
    }

    /**
     * The record is built before the permission prompt. An invalid update file name therefore
     * throws IllegalArgumentException from this call itself, rather than arriving as a stream
     * error.
     */
    public Observable<DownloadRecord> downloadFile(Context context, final UpgradeInfo upgradeInfo) {
        final DownloadRecord downloadRecord = getDownloadRecord(upgradeInfo);

        // RxPermissions emits whether WRITE_EXTERNAL_STORAGE was granted, and flatMap turns a
        // grant into the download stream.
        return RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Function<Boolean, ObservableSource<DownloadRecord>>() {
                    @Override
                    public ObservableSource<DownloadRecord> apply(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            // The download Flowable is converted so it can be returned from this
                            // Observable chain.
                            return download(downloadRecord)
                                    .toObservable();
                        } else {
                            // Throwing inside flatMap ends the stream with onError. The
                            // exception's message is meant to be shown to the user.
                            throw new Exception("请到手机“设置”——“权限管理”中开启权限");
                        }
                    }
                });
    }
    /**
     * Hands the record to the shared DownloadManager and delivers the DownloadRecord items it
     * emits on the main thread.
     */
    private Flowable<DownloadRecord> download(DownloadRecord downloadRecord) {

        return mDownloadManager.startOtherDownload(downloadRecord)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a fresh waiting download record for an upgrade. For example, if updateFile is
     * "update.apk", the URL becomes the base path plus "download/chs/update.apk". The file is
     * saved as "update.apk" in the version APK folder, and while downloading it is kept beside it
     * as "update.apk.enc".
     */
    public DownloadRecord getDownloadRecord(UpgradeInfo upgradeInfo) {
        DownloadRecord downloadRecord = new DownloadRecord();
        downloadRecord.setId("");
        downloadRecord.setShareFileId("");
        // The display file name comes from the version name, not from the update file name.
        downloadRecord.setFileName(upgradeInfo.getVersionName());
        downloadRecord.setModifiedTime(0);
        downloadRecord.setDigest("");
        downloadRecord.setUrl(getSurUpgradeUrl(upgradeInfo.getUpdateFile()));

        // getApkFile rejects names that resolve outside the version APK folder. Calling it here
        // makes every record's save location pass that check.
        File f = getApkFile(upgradeInfo);
        downloadRecord.setSavePath(f.getParent());
        downloadRecord.setSaveName(f.getName());

        // The temp file sits in the same folder as the final file and differs only by the ".enc"
        // suffix.
        downloadRecord.setTempPath(downloadRecord.getSavePath());
        downloadRecord.setTempName(downloadRecord.getSaveName()+".enc");

        // The record starts in WAITING with 0 bytes downloaded, a total size of 1 and the current
        // time as its date.
        DownloadState state=new DownloadState();
        state.setETag("");
        state.setError("");
        state.setDownloadSize(0);
        state.setTotalSize(1);
        state.setDownloadFlag(DownloadFlag.WAITING);
        state.setDate(System.currentTimeMillis());

        downloadRecord.setDownloadState(state);
        return downloadRecord;
    }
    /**
     * Uses the same base path and "download/chs/" suffix as the constructor's base URL. For
     * example, a file named "update.apk" becomes that base path followed by
     * "download/chs/update.apk".
     */
    private String getSurUpgradeUrl(String updateFile) {
        return FileUtil.getDownloadApkBasePath() + "download/chs/" + updateFile;
    }

    /**
     * Resolves the update file inside FileUtil.getVersionApkFolder(). It throws
     * IllegalArgumentException if the name would place the file anywhere else.
     */
    public File getApkFile(UpgradeInfo upgradeInfo) {
        // This is the folder the APK must stay within. It is built from the same FileUtil path as
        // the file below, so the two are compared on the same base.
        File apkFolder = new File(FileUtil.getVersionApkFolder(), "");
        File apkFile = new File(FileUtil.getVersionApkFolder(), upgradeInfo.getUpdateFile());
        // A name such as "../other.apk" passes the File constructor but resolves to the parent
        // folder, and the check rejects it.
        if (!isInsideFolder(apkFolder, apkFile)) {
            throw new IllegalArgumentException("Invalid update file name: " + upgradeInfo.getUpdateFile());
        }
        return apkFile;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. For
     * example, with a folder "/data/apk" and a file "/data/apk/../x.apk", the file resolves to
     * "/data/x.apk", which does not start with "/data/apk/", so the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            // The trailing separator stops a sibling folder from matching by prefix. Without it,
            // "/data/apk2/x.apk" would start with "/data/apk" and pass.
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

}
