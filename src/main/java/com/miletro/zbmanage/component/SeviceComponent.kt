/*
 * Activity-scoped Dagger component that performs field injection into the app's activities and
 * fragments. It takes ZbApp, the @SDApi-qualified SDAApiService and SharePreferUtil from
 * AppComponent's provision methods, and adds ServiceModule's ServiceViewModel binding. A caller
 * builds it with an AppComponent instance, then calls the inject overload matching the concrete
 * screen class before using the injected fields.
 */
package com.miletro.zbmanage.component

import com.miletro.common.scope.ActivityScope
import com.miletro.zbmanage.activity.AidServiceActivity
import com.miletro.zbmanage.activity.CityChoiceActivity
import com.miletro.zbmanage.activity.CodeCheckTwoActivity
import com.miletro.zbmanage.activity.CommentsActivity
import com.miletro.zbmanage.activity.ConsultationActivity
import com.miletro.zbmanage.activity.CreaateBookConsultationActivity
import com.miletro.zbmanage.activity.ExpressActivity
import com.miletro.zbmanage.activity.FeedbackActivity
import com.miletro.zbmanage.activity.HeTongFanbenActivity
import com.miletro.zbmanage.activity.HeTongOtherActivity
import com.miletro.zbmanage.activity.HeTongShenChaActivity
import com.miletro.zbmanage.activity.HetongManageActivity
import com.miletro.zbmanage.activity.HospitalServiceActivity
import com.miletro.zbmanage.activity.HospitalServiceClassActivity
import com.miletro.zbmanage.activity.HospitalServiceDetailsActivity
import com.miletro.zbmanage.activity.LawLectureActivity
import com.miletro.zbmanage.activity.LawLectureLiveActivity
import com.miletro.zbmanage.activity.LawLectureLiveReplayActivity
import com.miletro.zbmanage.activity.LawLectureMicroClassRoomActivity
import com.miletro.zbmanage.activity.LawLectureOtherActivity
import com.miletro.zbmanage.activity.LawLectureRecordDetailsActivity
import com.miletro.zbmanage.activity.LawPersonDetailsActivity
import com.miletro.zbmanage.activity.LawsRegulationsActivity
import com.miletro.zbmanage.activity.LoginActivity
import com.miletro.zbmanage.activity.MainActivity
import com.miletro.zbmanage.activity.MessageActivity
import com.miletro.zbmanage.activity.MyBookConsultationActivity
import com.miletro.zbmanage.activity.MySettingsActivity
import com.miletro.zbmanage.activity.OperateGuideActivity
import com.miletro.zbmanage.activity.RelatedCasesActivity
import com.miletro.zbmanage.activity.SearchActivity
import com.miletro.zbmanage.activity.SearchCommonActivity
import com.miletro.zbmanage.activity.SplashActivity
import com.miletro.zbmanage.activity.XiaobaiOnLineActivity
import com.miletro.zbmanage.fragment.ConsultationFragment
import com.miletro.zbmanage.fragment.IndexFragment
import com.miletro.zbmanage.fragment.Minefragment
import com.miletro.zbmanage.fragment.ServiceFragment
import com.miletro.zbmanage.fragment.XingzhengFragment
import com.miletro.zbmanage.module.ServiceModule
import dagger.Component

/**
 * ActivityScope has to differ from AppComponent's AppScope, because Dagger rejects a scoped
 * component that depends on one with the same scope; scoped bindings such as ServiceViewModel live
 * as long as one instance of this component, so screens injected through the same instance share
 * them.
 */
@ActivityScope
@Component(dependencies = [AppComponent::class],modules = [ServiceModule::class])
interface SeviceComponent {
    //com.miletro.zbmanage.activity
    fun inject(activity: AidServiceActivity)

    fun inject(activity: CityChoiceActivity)

    fun inject(activity: CodeCheckTwoActivity)

    fun inject(activity: CommentsActivity)

    fun inject(activity: ConsultationActivity)

    fun inject(activity: CreaateBookConsultationActivity)

    fun inject(activity: ExpressActivity)

    fun inject(activity: FeedbackActivity)

    fun inject(activity: HeTongFanbenActivity)

    fun inject(activity: HeTongOtherActivity)

    fun inject(activity: HeTongShenChaActivity)

    fun inject(activity: HetongManageActivity)

    fun inject(activity: HospitalServiceActivity)

    fun inject(activity: HospitalServiceClassActivity)

    fun inject(activity: HospitalServiceDetailsActivity)

    fun inject(activity: LawLectureActivity)

    fun inject(activity: LawLectureLiveActivity)

    fun inject(activity: LawLectureLiveReplayActivity)

    fun inject(activity: LawLectureMicroClassRoomActivity)

    fun inject(activity: LawLectureOtherActivity)

    fun inject(activity: LawLectureRecordDetailsActivity)

    fun inject(activity: LawPersonDetailsActivity)

    fun inject(activity: LawsRegulationsActivity)

    fun inject(activity: LoginActivity)

    fun inject(activity: MainActivity)

    fun inject(activity: MessageActivity)

    fun inject(activity: MyBookConsultationActivity)

    fun inject(activity: MySettingsActivity)

    fun inject(activity: OperateGuideActivity)

    fun inject(activity: RelatedCasesActivity)

    fun inject(activity: SearchActivity)

    fun inject(activity: SearchCommonActivity)

    fun inject(activity: SplashActivity)

    fun inject(activity: XiaobaiOnLineActivity)

    //com.miletro.zbmanage.fragment
    fun inject(activity: ConsultationFragment)

    /**
     * Fragments use the same overloading; the parameter keeps the name activity, but Dagger
     * matches members-injection methods by parameter type only.
     */
    fun inject(activity: IndexFragment)

    fun inject(activity: Minefragment)

    fun inject(activity: ServiceFragment)

    /**
     * Each screen listed here can only request bindings that this component or AppComponent
     * exposes; anything else fails at compile time.
     */
    fun inject(activity: XingzhengFragment)


}
