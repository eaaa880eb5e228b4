/*
 * Sets the viewModel field of a LawLectureActivity from a Provider of ServiceViewModel. create
 * wraps the provider, and injectMembers takes one instance per call and passes it to
 * injectViewModel, which writes the field directly, so that field cannot be private.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawLectureActivity_MembersInjector implements MembersInjector<LawLectureActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawLectureActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LawLectureActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawLectureActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawLectureActivity instance) {
    // The provider is asked again on every call, so whether activities share one view model
    // depends on how the provider is scoped.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawLectureActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
