/*
 * Wires one cached ServiceViewModel into the app's activities and fragments through Dagger. A
 * Builder takes a required AppComponent and an optional ServiceModule, and the private constructor
 * then runs initialize. initialize wraps the AppComponent's API service and shared-preference
 * accessors as providers and passes them to the module's view model factory, which sits behind a
 * DoubleCheck cache. Each public inject overload forwards to a private helper. That helper asks
 * the cached provider for the view model and hands it to the target's members injector. The cache
 * lives in the component instance, so all screens injected through one component share one view
 * model, and each separately built component makes its own.
 */
package com.miletro.zbmanage.component;

import com.miletro.common.api.SDAApiService;
import com.miletro.common.utils.SharePreferUtil;
import com.miletro.zbmanage.activity.AidServiceActivity;
import com.miletro.zbmanage.activity.AidServiceActivity_MembersInjector;
import com.miletro.zbmanage.activity.CityChoiceActivity;
import com.miletro.zbmanage.activity.CityChoiceActivity_MembersInjector;
import com.miletro.zbmanage.activity.CodeCheckTwoActivity;
import com.miletro.zbmanage.activity.CodeCheckTwoActivity_MembersInjector;
import com.miletro.zbmanage.activity.CommentsActivity;
import com.miletro.zbmanage.activity.CommentsActivity_MembersInjector;
import com.miletro.zbmanage.activity.ConsultationActivity;
import com.miletro.zbmanage.activity.ConsultationActivity_MembersInjector;
import com.miletro.zbmanage.activity.CreaateBookConsultationActivity;
import com.miletro.zbmanage.activity.CreaateBookConsultationActivity_MembersInjector;
import com.miletro.zbmanage.activity.ExpressActivity;
import com.miletro.zbmanage.activity.ExpressActivity_MembersInjector;
import com.miletro.zbmanage.activity.FeedbackActivity;
import com.miletro.zbmanage.activity.FeedbackActivity_MembersInjector;
import com.miletro.zbmanage.activity.HeTongFanbenActivity;
import com.miletro.zbmanage.activity.HeTongFanbenActivity_MembersInjector;
import com.miletro.zbmanage.activity.HeTongOtherActivity;
import com.miletro.zbmanage.activity.HeTongOtherActivity_MembersInjector;
import com.miletro.zbmanage.activity.HeTongShenChaActivity;
import com.miletro.zbmanage.activity.HeTongShenChaActivity_MembersInjector;
import com.miletro.zbmanage.activity.HetongManageActivity;
import com.miletro.zbmanage.activity.HetongManageActivity_MembersInjector;
import com.miletro.zbmanage.activity.HospitalServiceActivity;
import com.miletro.zbmanage.activity.HospitalServiceActivity_MembersInjector;
import com.miletro.zbmanage.activity.HospitalServiceClassActivity;
import com.miletro.zbmanage.activity.HospitalServiceClassActivity_MembersInjector;
import com.miletro.zbmanage.activity.HospitalServiceDetailsActivity;
import com.miletro.zbmanage.activity.HospitalServiceDetailsActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawLectureActivity;
import com.miletro.zbmanage.activity.LawLectureActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawLectureLiveActivity;
import com.miletro.zbmanage.activity.LawLectureLiveActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawLectureLiveReplayActivity;
import com.miletro.zbmanage.activity.LawLectureLiveReplayActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawLectureMicroClassRoomActivity;
import com.miletro.zbmanage.activity.LawLectureMicroClassRoomActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawLectureOtherActivity;
import com.miletro.zbmanage.activity.LawLectureOtherActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawLectureRecordDetailsActivity;
import com.miletro.zbmanage.activity.LawLectureRecordDetailsActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawPersonDetailsActivity;
import com.miletro.zbmanage.activity.LawPersonDetailsActivity_MembersInjector;
import com.miletro.zbmanage.activity.LawsRegulationsActivity;
import com.miletro.zbmanage.activity.LawsRegulationsActivity_MembersInjector;
import com.miletro.zbmanage.activity.LoginActivity;
import com.miletro.zbmanage.activity.LoginActivity_MembersInjector;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.MainActivity_MembersInjector;
import com.miletro.zbmanage.activity.MessageActivity;
import com.miletro.zbmanage.activity.MessageActivity_MembersInjector;
import com.miletro.zbmanage.activity.MyBookConsultationActivity;
import com.miletro.zbmanage.activity.MyBookConsultationActivity_MembersInjector;
import com.miletro.zbmanage.activity.MySettingsActivity;
import com.miletro.zbmanage.activity.MySettingsActivity_MembersInjector;
import com.miletro.zbmanage.activity.OperateGuideActivity;
import com.miletro.zbmanage.activity.OperateGuideActivity_MembersInjector;
import com.miletro.zbmanage.activity.RelatedCasesActivity;
import com.miletro.zbmanage.activity.RelatedCasesActivity_MembersInjector;
import com.miletro.zbmanage.activity.SearchActivity;
import com.miletro.zbmanage.activity.SearchActivity_MembersInjector;
import com.miletro.zbmanage.activity.SearchCommonActivity;
import com.miletro.zbmanage.activity.SearchCommonActivity_MembersInjector;
import com.miletro.zbmanage.activity.SplashActivity;
import com.miletro.zbmanage.activity.SplashActivity_MembersInjector;
import com.miletro.zbmanage.activity.XiaobaiOnLineActivity;
import com.miletro.zbmanage.activity.XiaobaiOnLineActivity_MembersInjector;
import com.miletro.zbmanage.fragment.ConsultationFragment;
import com.miletro.zbmanage.fragment.ConsultationFragment_MembersInjector;
import com.miletro.zbmanage.fragment.IndexFragment;
import com.miletro.zbmanage.fragment.IndexFragment_MembersInjector;
import com.miletro.zbmanage.fragment.Minefragment;
import com.miletro.zbmanage.fragment.Minefragment_MembersInjector;
import com.miletro.zbmanage.fragment.ServiceFragment;
import com.miletro.zbmanage.fragment.ServiceFragment_MembersInjector;
import com.miletro.zbmanage.fragment.XingzhengFragment;
import com.miletro.zbmanage.fragment.XingzhengFragment_MembersInjector;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.module.ServiceModule_ProvideViewModelFactory;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come only from builder().build(), because the constructor is private. That build step
 * guarantees an AppComponent is present before initialize reads it.
 */
public final class DaggerSeviceComponent implements SeviceComponent {
  /**
   * Adapts the AppComponent's apiService() into a Provider so the view model factory can pull it
   * on demand. It is created once in initialize and does not cache what it returns.
   */
  private AppComponentApiServiceProvider apiServiceProvider;

  /**
   * DoubleCheck-wrapped provider. The first get() runs the ServiceModule factory, and every later
   * get() returns that same ServiceViewModel. This field is the shared state behind every inject
   * helper below.
   */
  private Provider<ServiceViewModel> provideViewModelProvider;

  /**
   * Adapts the AppComponent's providesSharePreference() the same way as the API service adapter
   * and is likewise handed to the view model factory rather than used directly by any inject
   * helper.
   */
  private AppComponentProvidesSharePreferenceProvider providesSharePreferenceProvider;

  /**
   * Reachable only from Builder.build(), which has already filled in serviceModule and checked
   * appComponent, so initialize can read both builder fields without its own null checks.
   */
  private DaggerSeviceComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh, empty Builder. Nothing is validated until build() is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the two AppComponent adapters first because their references are passed into the
   * factory in the last statement. Reversing the order would hand the factory null providers.
   * Nothing is fetched from the AppComponent here; the view model and its dependencies are
   * produced only on the first provideViewModelProvider.get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Reads builder.appComponent, which build() has ensured is non-null. The adapter keeps the
    // reference and calls into it only when its get() is invoked.
    this.apiServiceProvider = new AppComponentApiServiceProvider(builder.appComponent);
    this.providesSharePreferenceProvider =
        new AppComponentProvidesSharePreferenceProvider(builder.appComponent);
    // DoubleCheck.provider turns the factory into a lazily built, memoized provider guarded by
    // double-checked locking. Concurrent first calls from different threads therefore still end up
    // with a single view model instance.
    this.provideViewModelProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideViewModelFactory.create(
                builder.serviceModule, apiServiceProvider, providesSharePreferenceProvider));
  }

  /**
   * Every public inject overload delegates to its matching private helper and discards the
   * returned instance. The overloads differ only in target type, so each screen reaches its own
   * members injector through overload resolution on the static type passed in.
   */
  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(CodeCheckTwoActivity activity) {
    injectCodeCheckTwoActivity(activity);
  }

  @Override
  public void inject(CityChoiceActivity activity) {
    injectCityChoiceActivity(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    injectSearchActivity(activity);
  }

  @Override
  public void inject(MySettingsActivity activity) {
    injectMySettingsActivity(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    injectMessageActivity(activity);
  }

  @Override
  public void inject(HetongManageActivity activity) {
    injectHetongManageActivity(activity);
  }

  @Override
  public void inject(HeTongFanbenActivity activity) {
    injectHeTongFanbenActivity(activity);
  }

  @Override
  public void inject(HeTongShenChaActivity activity) {
    injectHeTongShenChaActivity(activity);
  }

  @Override
  public void inject(HeTongOtherActivity activity) {
    injectHeTongOtherActivity(activity);
  }

  @Override
  public void inject(LawLectureActivity activity) {
    injectLawLectureActivity(activity);
  }

  @Override
  public void inject(LawLectureLiveActivity activity) {
    injectLawLectureLiveActivity(activity);
  }

  @Override
  public void inject(LawLectureLiveReplayActivity activity) {
    injectLawLectureLiveReplayActivity(activity);
  }

  @Override
  public void inject(LawLectureOtherActivity activity) {
    injectLawLectureOtherActivity(activity);
  }

  @Override
  public void inject(LawLectureMicroClassRoomActivity activity) {
    injectLawLectureMicroClassRoomActivity(activity);
  }

  @Override
  public void inject(LawLectureRecordDetailsActivity activity) {
    injectLawLectureRecordDetailsActivity(activity);
  }

  @Override
  public void inject(OperateGuideActivity activity) {
    injectOperateGuideActivity(activity);
  }

  @Override
  public void inject(AidServiceActivity activity) {
    injectAidServiceActivity(activity);
  }

  @Override
  public void inject(HospitalServiceActivity activity) {
    injectHospitalServiceActivity(activity);
  }

  @Override
  public void inject(LawsRegulationsActivity activity) {
    injectLawsRegulationsActivity(activity);
  }

  @Override
  public void inject(RelatedCasesActivity activity) {
    injectRelatedCasesActivity(activity);
  }

  @Override
  public void inject(LawPersonDetailsActivity activity) {
    injectLawPersonDetailsActivity(activity);
  }

  @Override
  public void inject(HospitalServiceClassActivity activity) {
    injectHospitalServiceClassActivity(activity);
  }

  /**
   * Fragments follow the same overload pattern as activities. The parameter keeps the name
   * activity but receives the fragment instance.
   */
  @Override
  public void inject(Minefragment activity) {
    injectMinefragment(activity);
  }

  @Override
  public void inject(ServiceFragment activity) {
    injectServiceFragment(activity);
  }

  @Override
  public void inject(IndexFragment activity) {
    injectIndexFragment(activity);
  }

  @Override
  public void inject(HospitalServiceDetailsActivity activity) {
    injectHospitalServiceDetailsActivity(activity);
  }

  @Override
  public void inject(MyBookConsultationActivity activity) {
    injectMyBookConsultationActivity(activity);
  }

  @Override
  public void inject(ConsultationActivity activity) {
    injectConsultationActivity(activity);
  }

  @Override
  public void inject(ConsultationFragment activity) {
    injectConsultationFragment(activity);
  }

  @Override
  public void inject(XingzhengFragment activity) {
    injectXingzhengFragment(activity);
  }

  @Override
  public void inject(SearchCommonActivity activity) {
    injectSearchCommonActivity(activity);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    injectFeedbackActivity(activity);
  }

  @Override
  public void inject(CreaateBookConsultationActivity activity) {
    injectCreaateBookConsultationActivity(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(ExpressActivity activity) {
    injectExpressActivity(activity);
  }

  @Override
  public void inject(CommentsActivity activity) {
    injectCommentsActivity(activity);
  }

  @Override
  public void inject(XiaobaiOnLineActivity activity) {
    injectXiaobaiOnLineActivity(activity);
  }

  /**
   * Takes the shared view model from the cached provider and stores it on the instance through its
   * members injector. The first helper run in a component instance pays for building the view
   * model, and later helpers reuse it. Returns the object it was given.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private CodeCheckTwoActivity injectCodeCheckTwoActivity(CodeCheckTwoActivity instance) {
    CodeCheckTwoActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private CityChoiceActivity injectCityChoiceActivity(CityChoiceActivity instance) {
    // CityChoiceActivity is the only target whose injector method is injectServiceViewModel rather
    // than injectViewModel. Renaming its field means matching this call, not the pattern used by
    // the other helpers.
    CityChoiceActivity_MembersInjector.injectServiceViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private MySettingsActivity injectMySettingsActivity(MySettingsActivity instance) {
    MySettingsActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private MessageActivity injectMessageActivity(MessageActivity instance) {
    MessageActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HetongManageActivity injectHetongManageActivity(HetongManageActivity instance) {
    HetongManageActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HeTongFanbenActivity injectHeTongFanbenActivity(HeTongFanbenActivity instance) {
    HeTongFanbenActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HeTongShenChaActivity injectHeTongShenChaActivity(HeTongShenChaActivity instance) {
    HeTongShenChaActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HeTongOtherActivity injectHeTongOtherActivity(HeTongOtherActivity instance) {
    HeTongOtherActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawLectureActivity injectLawLectureActivity(LawLectureActivity instance) {
    LawLectureActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawLectureLiveActivity injectLawLectureLiveActivity(LawLectureLiveActivity instance) {
    LawLectureLiveActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawLectureLiveReplayActivity injectLawLectureLiveReplayActivity(
      LawLectureLiveReplayActivity instance) {
    LawLectureLiveReplayActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawLectureOtherActivity injectLawLectureOtherActivity(LawLectureOtherActivity instance) {
    LawLectureOtherActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawLectureMicroClassRoomActivity injectLawLectureMicroClassRoomActivity(
      LawLectureMicroClassRoomActivity instance) {
    LawLectureMicroClassRoomActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawLectureRecordDetailsActivity injectLawLectureRecordDetailsActivity(
      LawLectureRecordDetailsActivity instance) {
    LawLectureRecordDetailsActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private OperateGuideActivity injectOperateGuideActivity(OperateGuideActivity instance) {
    OperateGuideActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private AidServiceActivity injectAidServiceActivity(AidServiceActivity instance) {
    AidServiceActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HospitalServiceActivity injectHospitalServiceActivity(HospitalServiceActivity instance) {
    HospitalServiceActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawsRegulationsActivity injectLawsRegulationsActivity(LawsRegulationsActivity instance) {
    LawsRegulationsActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private RelatedCasesActivity injectRelatedCasesActivity(RelatedCasesActivity instance) {
    RelatedCasesActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private LawPersonDetailsActivity injectLawPersonDetailsActivity(LawPersonDetailsActivity instance) {
    LawPersonDetailsActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HospitalServiceClassActivity injectHospitalServiceClassActivity(
      HospitalServiceClassActivity instance) {
    HospitalServiceClassActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  /**
   * The fragment receives the very view model instance that activities injected through this
   * component get, not a separate one.
   */
  private Minefragment injectMinefragment(Minefragment instance) {
    Minefragment_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private ServiceFragment injectServiceFragment(ServiceFragment instance) {
    ServiceFragment_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private IndexFragment injectIndexFragment(IndexFragment instance) {
    IndexFragment_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private HospitalServiceDetailsActivity injectHospitalServiceDetailsActivity(
      HospitalServiceDetailsActivity instance) {
    HospitalServiceDetailsActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private MyBookConsultationActivity injectMyBookConsultationActivity(
      MyBookConsultationActivity instance) {
    MyBookConsultationActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private ConsultationActivity injectConsultationActivity(ConsultationActivity instance) {
    ConsultationActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private ConsultationFragment injectConsultationFragment(ConsultationFragment instance) {
    ConsultationFragment_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private XingzhengFragment injectXingzhengFragment(XingzhengFragment instance) {
    XingzhengFragment_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private SearchCommonActivity injectSearchCommonActivity(SearchCommonActivity instance) {
    SearchCommonActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
    FeedbackActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private CreaateBookConsultationActivity injectCreaateBookConsultationActivity(
      CreaateBookConsultationActivity instance) {
    CreaateBookConsultationActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  /**
   * Like every helper here, this sets a single member. Any further injected members on the target
   * would need their own injector call added beside this one.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private ExpressActivity injectExpressActivity(ExpressActivity instance) {
    ExpressActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  private CommentsActivity injectCommentsActivity(CommentsActivity instance) {
    CommentsActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  /**
   * The last helper follows the same shape as the rest. Adding a new screen means a new overload
   * in SeviceComponent, a public inject here, and a helper like this one calling that screen's
   * members injector.
   */
  private XiaobaiOnLineActivity injectXiaobaiOnLineActivity(XiaobaiOnLineActivity instance) {
    XiaobaiOnLineActivity_MembersInjector.injectViewModel(instance, provideViewModelProvider.get());
    return instance;
  }

  /**
   * Collects the two inputs for the component. Fields stay null until set, and build() decides
   * which missing value gets a default and which is an error.
   */
  public static final class Builder {
    private ServiceModule serviceModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fills in a default ServiceModule when none was supplied, but refuses to build without an
     * AppComponent. The IllegalStateException message is the canonical class name followed by "
     * must be set". The builder keeps its fields after build(), so calling build() twice yields
     * two independent components, each with its own cached view model.
     */
    public SeviceComponent build() {
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSeviceComponent(this);
    }

    /**
     * Rejects null with a NullPointerException from checkNotNull instead of falling back to the
     * default module. A second call replaces the earlier module, and the method returns this for
     * chaining.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * Same null rejection as serviceModule, but this value has no default, so skipping this call
     * makes build() throw.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Defers the shared-preference lookup to the AppComponent on each get() instead of storing the
   * result. Any caching of that object is left to the AppComponent.
   */
  private static class AppComponentProvidesSharePreferenceProvider implements Provider<SharePreferUtil> {
    private final AppComponent appComponent;

    AppComponentProvidesSharePreferenceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharePreferUtil get() {
      // A null from providesSharePreference() becomes a NullPointerException carrying this
      // message. A misconfigured parent component therefore fails at this lookup rather than
      // later, where the value is used.
      return Preconditions.checkNotNull(
          appComponent.providesSharePreference(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Mirrors the shared-preference adapter for the API service. It holds only the AppComponent
   * reference and asks it again on every get().
   */
  private static class AppComponentApiServiceProvider implements Provider<SDAApiService> {
    private final AppComponent appComponent;

    AppComponentApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SDAApiService get() {
      // A null from apiService() is turned into a NullPointerException with the same message, so
      // the view model factory never receives a null API service from this adapter.
      return Preconditions.checkNotNull(
          appComponent.apiService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
