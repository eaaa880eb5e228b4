/*
 * Fills RelatedCasesActivity's viewModel field for Dagger. create wraps a ServiceViewModel
 * provider. Each injectMembers call takes one instance from that provider and passes it to
 * injectViewModel, which assigns the field.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelatedCasesActivity_MembersInjector implements MembersInjector<RelatedCasesActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public RelatedCasesActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RelatedCasesActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new RelatedCasesActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(RelatedCasesActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The assignment is direct, which depends on the activity's viewModel field staying
   * package-private rather than private.
   */
  public static void injectViewModel(RelatedCasesActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
