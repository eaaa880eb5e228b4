/*
 * Works with any DialogFragment, not only BottomMenuFragment. A tap runs onClickMenuItem and then
 * dismisses the fragment it was given.
 */
package com.miletro.widget.bottompopfragmentmenu;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Tap handler of a share entry: runs onClickMenuItem, then closes the menu showing it (if any).
 */
public abstract class MenuItemShareOnClickListener implements View.OnClickListener {
    private final DialogFragment menuFragment;
    private final MenuItemShare menuItemShare;

    public MenuItemShareOnClickListener(DialogFragment menuFragment, MenuItemShare menuItemShare) {
        this.menuFragment = menuFragment;
        this.menuItemShare = menuItemShare;
    }

    @Override
    public void onClick(View v) {
        onClickMenuItem(v, menuItemShare);
        // A null fragment, or one that is no longer added, is not dismissed.
        if (menuFragment != null && menuFragment.isAdded()) {
            menuFragment.dismiss();
        }
    }

    public abstract void onClickMenuItem(View v, MenuItemShare menuItemShare);
}
