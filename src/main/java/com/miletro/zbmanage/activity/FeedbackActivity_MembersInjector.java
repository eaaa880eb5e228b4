/*
 * Fills FeedbackActivity's viewModel field for Dagger, either through injectMembers with a held
 * Provider or directly through the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public FeedbackActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new FeedbackActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(FeedbackActivity instance, ServiceViewModel viewModel) {
    // Direct assignment compiles because viewModel is package-private and this class shares the
    // activity's package.
    instance.viewModel = viewModel;
  }
}
