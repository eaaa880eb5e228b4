/*
 * Supplies a LawsRegulationsActivity with its ServiceViewModel. The instance keeps a Provider, and
 * injectMembers asks it for a view model and hands it to the static injectViewModel, which writes
 * it straight into the activity's viewModel field.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawsRegulationsActivity_MembersInjector implements MembersInjector<LawsRegulationsActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawsRegulationsActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LawsRegulationsActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawsRegulationsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawsRegulationsActivity instance) {
    // Calls get() on every injection, so each injected activity receives whatever the Provider
    // returns at that moment.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static so a caller that already holds a view model can set the field without a Provider; the
   * field is written directly, so it must stay visible to this package.
   */
  public static void injectViewModel(LawsRegulationsActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
