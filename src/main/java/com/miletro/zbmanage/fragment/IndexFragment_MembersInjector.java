/*
 * Dagger members injector for IndexFragment: each injectMembers call takes one ServiceViewModel
 * from the provider and assigns it through injectViewModel.
 */
package com.miletro.zbmanage.fragment;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IndexFragment_MembersInjector implements MembersInjector<IndexFragment> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public IndexFragment_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<IndexFragment> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new IndexFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(IndexFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in IndexFragment's package.
   */
  public static void injectViewModel(IndexFragment instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
