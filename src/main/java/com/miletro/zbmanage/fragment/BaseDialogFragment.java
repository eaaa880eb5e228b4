package com.miletro.zbmanage.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Base of the upgrade dialogs, shown on the platform FragmentManager. init() runs in onCreate,
 * before the view is built, so subclasses read their arguments there.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        init();
    }

    protected abstract void init();

    /**
     * Adds the dialog even after the host has saved its state. A dialog that is already added is
     * left as it is.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
