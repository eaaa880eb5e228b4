/*
 * Dagger members injector for SearchActivity. injectMembers gets a ServiceViewModel from the
 * provider and passes it to injectViewModel, which writes the activity's package-visible viewModel
 * field directly.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
    private final Provider<ServiceViewModel> viewModelProvider;

    public SearchActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {

        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<SearchActivity> create(Provider<ServiceViewModel> viewModelProvider) {

        return new SearchActivity_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(SearchActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * The field is assigned directly, so SearchActivity.viewModel must stay non-private and in
     * this package.
     */
    public static void injectViewModel(SearchActivity instance, ServiceViewModel viewModel){
        instance.viewModel = viewModel;
    }
}
