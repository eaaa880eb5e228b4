/*
 * Collects the route strings that ARouter uses to open screens, so callers build navigation from
 * these constants rather than literal paths. Each value must match exactly the path declared on
 * the target screen's route annotation, or navigation to it finds no target.
 */
package com.miletro.zbmanage.arouter;

/**
 * 类描述：ARouter框架路由跳转配置类,用于管理全部路由地址
 */
public class ARoutePath {
    /**
     * 登录界面
     */
    public static final String PATH_ATY_LOGIN = "/activity/login";//启动登录界面
    /**
     * The start of the path, here "activity", is what ARouter takes as the route group.
     */
    public static final String PATH_ATY_MAIN = "/activity/main";//启动首页
    public static final String PATH_ATY_AID_SERVICE = "/activity/aidService";//法律援助
    public static final String PATH_ATY_HOSPITAL_SERVICE = "/activity/hospitalService";//诊后服务——医院服务
    public static final String PATH_ATY_LAWS_REGULATIONS = "/activity/lawsRegulations";//司法法规
    public static final String PATH_ATY_OPERATEGUIDE = "/activity/operateguide";//操作指南
    public static final String PATH_ATY_RELATED_CASES = "/activity/relatedCases";//相关案例
    public static final String PATH_FEEDBACK = "/activity/feedback";//意见反馈
    /**
     * Paired in name with PATH_WEB_VIEW_CONTENT but under a different path, so the two routes lead
     * to different targets.
     */
    public static final String PATH_WEB_VIEW = "/activity/webView";//URL
    public static final String PATH_CODE_CHECK = "/activity/codechek";//输入验证码
    public static final String PATH_HOSPIYAL_SERVICE_CLASSS = "/activity/hospitalserviceclass";//诊后服务 --医院服务分类
    public static final String PATH_HOSPIYAL_SERVICE_DETAIL = "/activity/hospitalservicedetails";//诊后服务 --医院服务详情
    /**
     * Separate from PATH_CODE_CHECK, so a second code entry gets its own route.
     */
    public static final String PATH_CODE_CHECK_TWO = "/activity/codechektwo";//再次输入验证码
    public static final String PATH_SEARCH = "/activity/search";//搜索
    public static final String PATH_CITY_CHOICE = "/activity/cityChoice";//城市选择
    public static final String PATH_XIAOBAIONLINE_ACTIVITY = "/activity/xiaobaionlineactivity"; //在线咨询
    public static final String PATH_EXPRESS_ACTIVITY = "/activity/expressactivity";//法律普及类型界面
    public static final String PATH_LAW_PERSON_DETAILS = "/activity/lawpersondetails";//法律普及类型多个实体类界面
    public static final String PATH_TEXTVIEW_DETAILS = "/activity/textviewdetails";//富文本详情
    /**
     * This path begins with "/acitvity/", so ARouter groups it under that segment rather than
     * "activity", and the target's route must use the same spelling.
     */
    public static final String PATH_CONSULTATION = "/acitvity/consultation";//预约法律见面会
    public static final String PATH_LAW_LECTURE = "/activity/lawlecture";//法律讲座
    public static final String PATH_LAW_LECTURE_RECORD_DETAILS = "/activity/lawlecturerecorddetails";//录播详情
    public static final String PATH_MESSAGE_LIST = "/activity/messagelist";//消息列表
    public static final String PATH_BOOKCONSULTATION = "/activity/bookconsultation";//预约咨询
    public static final String PATH_LAW_LECTURE_LIVE = "/activity/lawlecturelive";//法律讲座直播界面
    public static final String PATH_LAW_LECTURE_LIVE_REPLAY = "/activity/lawlecturelivereplay";//法律讲座直播回放
    /**
     * Also under "/acitvity/", like PATH_CONSULTATION, PATH_WEB_VIEW_CONTENT and PATH_NEW_CITY.
     */
    public static final String PATH_MY_BOOKCONSULTATION = "/acitvity/mybookconsultation";//我的预约咨询
    public static final String PATH_HETONG_MANAGE = "/activity/hetongManage";//合同管家
    public static final String PATH_HETONG_SHENCHA = "/activity/hetongshencha";//合同审查
    public static final String PATH_HETONG_FANBEN = "/activity/hetongfanben";//合同范本
    public static final String PATH_HETONG_Other = "/activity/hetongother";//合同其他功能
    /**
     * Spelled with "/acitvity/", so it is not interchangeable with PATH_WEB_VIEW above.
     */
    public static final String PATH_WEB_VIEW_CONTENT = "/acitvity/webviewcontent";//网页显示的界面
    public static final String PATH_MY_SETTINGS = "/activity/mysettings";//设置
    /**
     * Separate from PATH_SEARCH, so the two search routes may lead to different screens.
     */
    public static final String PATH_SEARCH_COMMON = "/activity/searchcommon";//通用搜索
    public static final String PATH_COMMONT_ACTIVITY = "/activity/commontactivity";//其他类型混合列表
    /**
     * Described like PATH_CITY_CHOICE but uses another path under "/acitvity/", so the two
     * constants are not interchangeable.
     */
    public static final String PATH_NEW_CITY = "/acitvity/newCity";//城市选择
    public static final String PATH_LAW_LECTURE_MIRCO_CLASSROOM = "/activity/lawlecturemircoclassroom";//法律讲座微课堂
    /**
     * As with every constant here, renaming the value without changing the target's annotation
     * breaks navigation to that screen.
     */
    public static final String PATH_LAW_LECTURE_OTHER = "/activity/lawlectureother";//法律讲座其他
}
