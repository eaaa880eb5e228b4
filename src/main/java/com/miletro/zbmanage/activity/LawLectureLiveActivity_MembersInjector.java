/*
 * Sets the viewModel field of a LawLectureLiveActivity from a Provider of ServiceViewModel. create
 * wraps the provider, and injectMembers fetches one instance and passes it to injectViewModel,
 * which assigns the package-visible field directly.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawLectureLiveActivity_MembersInjector
    implements MembersInjector<LawLectureLiveActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawLectureLiveActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LawLectureLiveActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawLectureLiveActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawLectureLiveActivity instance) {
    // A new get() happens for every injected activity, so the provider's scope decides whether the
    // instance is shared.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawLectureLiveActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
