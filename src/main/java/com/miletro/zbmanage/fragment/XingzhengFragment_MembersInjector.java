/*
 * A Dagger members injector that fills XingzhengFragment's viewModel field with a value taken from
 * a Provider.
 */
package com.miletro.zbmanage.fragment;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class XingzhengFragment_MembersInjector implements MembersInjector<XingzhengFragment> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public XingzhengFragment_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<XingzhengFragment> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new XingzhengFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(XingzhengFragment instance) {
    // Takes a value from the provider on every injection; whether that is a new instance depends
    // on how the provider is bound.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static so a component can call it directly. The assignment compiles only because viewModel is
   * package-visible and in the same package.
   */
  public static void injectViewModel(XingzhengFragment instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
