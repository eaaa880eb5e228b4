/*
 * Dagger members injector for Minefragment: it sets the package-visible viewModel field from a
 * Provider, calling get() once per injectMembers call.
 */
package com.miletro.zbmanage.fragment;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Minefragment_MembersInjector implements MembersInjector<Minefragment> {
    private final Provider<ServiceViewModel> viewModelProvider;

    public Minefragment_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<Minefragment> create(Provider<ServiceViewModel> viewModelProvider) {
        return new Minefragment_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(Minefragment instance) {
        // The provider decides whether each call returns a new or a shared ServiceViewModel.
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * A plain field write; it needs viewModel to be non-private and in the same package.
     */
    public static void injectViewModel(Minefragment instance, ServiceViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
