/*
 * Builds the application component from an AppModule and an ApiComponent. The application and the
 * preference helper come from module factories wrapped in double-check providers, so each is
 * created on first request and reused afterwards; the API service is fetched from the ApiComponent
 * on every call. build refuses to run until both parts are set.
 */
package com.miletro.zbmanage.component;

import com.miletro.common.api.SDAApiService;
import com.miletro.common.utils.SharePreferUtil;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.module.AppModule;
import com.miletro.zbmanage.module.AppModule_ProvidesAppFactory;
import com.miletro.zbmanage.module.AppModule_ProvidesSharePreferenceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<ZbApp> providesAppProvider;

  private ApiComponent apiComponent;

  private Provider<SharePreferUtil> providesSharePreferenceProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() create the value and every later get() return that same
    // instance.
    this.providesAppProvider =
        DoubleCheck.provider(AppModule_ProvidesAppFactory.create(builder.appModule));
    this.apiComponent = builder.apiComponent;
    this.providesSharePreferenceProvider =
        DoubleCheck.provider(AppModule_ProvidesSharePreferenceFactory.create(builder.appModule));
  }

  @Override
  public ZbApp application() {
    return providesAppProvider.get();
  }

  @Override
  public SDAApiService apiService() {
    // If the ApiComponent returns null, this throws a NullPointerException with this message at
    // once instead of handing null on.
    return Preconditions.checkNotNull(
        apiComponent.apiService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SharePreferUtil providesSharePreference() {
    return providesSharePreferenceProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiComponent apiComponent;

    private Builder() {}

    public AppComponent build() {
      // Both setters reject null, so these checks catch a part that was never set rather than one
      // set to null.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiComponent == null) {
        throw new IllegalStateException(ApiComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiComponent(ApiComponent apiComponent) {
      this.apiComponent = Preconditions.checkNotNull(apiComponent);
      return this;
    }
  }
}
