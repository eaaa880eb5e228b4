/*
 * Sets AidServiceActivity's package-visible viewModel field from a Dagger provider. injectMembers
 * asks the provider for a value on each call and passes it to injectViewModel. injectViewModel is
 * static and can also be given a ready instance directly.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AidServiceActivity_MembersInjector
    implements MembersInjector<AidServiceActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public AidServiceActivity_MembersInjector(final Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AidServiceActivity> create(
      final Provider<ServiceViewModel> viewModelProvider) {
    return new AidServiceActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(final AidServiceActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(final AidServiceActivity instance,
      final ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
