/*
 * Sets the viewModel field of a LawLectureLiveReplayActivity from a Provider of ServiceViewModel.
 * create wraps the provider. injectMembers takes one instance per call and hands it to
 * injectViewModel, which assigns the field directly, so the field must stay non-private.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawLectureLiveReplayActivity_MembersInjector
    implements MembersInjector<LawLectureLiveReplayActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawLectureLiveReplayActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LawLectureLiveReplayActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawLectureLiveReplayActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawLectureLiveReplayActivity instance) {
    // get() is called for each activity injected, so the provider's scope decides whether
    // different activities receive the same view model.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawLectureLiveReplayActivity instance,
      ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
