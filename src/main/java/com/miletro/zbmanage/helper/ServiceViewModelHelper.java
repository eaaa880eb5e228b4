/*
 * Holds one ServiceViewModel in a public static field that any code may set; getViewModel returns
 * it as is, or null before it is assigned.
 */
package com.miletro.zbmanage.helper;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

public class ServiceViewModelHelper {
    public static ServiceViewModel viewModel;
    public static ServiceViewModel getViewModel(){
        return viewModel;
    }
}
