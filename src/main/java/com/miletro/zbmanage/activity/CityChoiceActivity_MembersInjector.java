/*
 * Sets CityChoiceActivity's package-visible serviceViewModel field from a Dagger provider. create
 * is a static factory that returns a new injector wrapping the given provider. injectMembers gets
 * a value from the provider each time it runs and passes it to injectServiceViewModel.
 * injectServiceViewModel is static and also accepts an instance supplied directly.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CityChoiceActivity_MembersInjector implements MembersInjector<CityChoiceActivity> {
  private final Provider<ServiceViewModel> serviceViewModelProvider;

  public CityChoiceActivity_MembersInjector(
      final Provider<ServiceViewModel> serviceViewModelProvider) {
    this.serviceViewModelProvider = serviceViewModelProvider;
  }

  public static MembersInjector<CityChoiceActivity> create(
      final Provider<ServiceViewModel> serviceViewModelProvider) {
    return new CityChoiceActivity_MembersInjector(serviceViewModelProvider);
  }

  @Override
  public void injectMembers(final CityChoiceActivity instance) {
    injectServiceViewModel(instance, serviceViewModelProvider.get());
  }

  public static void injectServiceViewModel(final CityChoiceActivity instance,
      final ServiceViewModel serviceViewModel) {
    instance.serviceViewModel = serviceViewModel;
  }
}
