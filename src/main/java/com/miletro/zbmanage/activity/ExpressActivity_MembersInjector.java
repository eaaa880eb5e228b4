/*
 * Dagger members injector for ExpressActivity. Its injectMembers takes one ServiceViewModel from
 * the stored Provider on each call and hands it to the static injectViewModel, which sets the
 * activity's field.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpressActivity_MembersInjector implements MembersInjector<ExpressActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public ExpressActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ExpressActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new ExpressActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ExpressActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the package-private viewModel field directly, which requires the same package.
   */
  public static void injectViewModel(ExpressActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
