/*
 * Sets XiaobaiOnLineActivity's package-private view model field from a Provider, calling get()
 * once for each injectMembers call. The static injectViewModel lets the component assign the field
 * without creating an injector instance.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class XiaobaiOnLineActivity_MembersInjector implements MembersInjector<XiaobaiOnLineActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public XiaobaiOnLineActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<XiaobaiOnLineActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new XiaobaiOnLineActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(XiaobaiOnLineActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writing the field directly is why viewModel in XiaobaiOnLineActivity cannot be private.
   */
  public static void injectViewModel(XiaobaiOnLineActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
