/*
 * Sets the viewModel field of a LawLectureOtherActivity from a Provider of ServiceViewModel.
 * create wraps the provider. injectMembers pulls one instance per call and passes it to
 * injectViewModel, which writes the field directly, so the field cannot be private.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawLectureOtherActivity_MembersInjector
    implements MembersInjector<LawLectureOtherActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawLectureOtherActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LawLectureOtherActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawLectureOtherActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawLectureOtherActivity instance) {
    // get() runs for each injection, so the provider's scope decides whether the instance is
    // shared.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawLectureOtherActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
