/*
 * Fills the viewModel field of LawPersonDetailsActivity. injectMembers takes a fresh value from
 * the provider on each call and passes it to the static injectViewModel, which just assigns it.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawPersonDetailsActivity_MembersInjector implements MembersInjector<LawPersonDetailsActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawPersonDetailsActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Factory equivalent to calling the constructor with the same provider.
   */
  public static MembersInjector<LawPersonDetailsActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawPersonDetailsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawPersonDetailsActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawPersonDetailsActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
