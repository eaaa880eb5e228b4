/*
 * Dagger members injector that sets the activity's viewModel field, taking one instance from the
 * provider on each injectMembers call.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchCommonActivity_MembersInjector implements MembersInjector<SearchCommonActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public SearchCommonActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SearchCommonActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new SearchCommonActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SearchCommonActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Assigns the field directly, so the activity's viewModel has to stay non-private and in this
   * package.
   */
  public static void injectViewModel(SearchCommonActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
