/*
 * A tap runs onClickMenuItem first and dismisses the menu afterwards, so the handler runs while
 * the menu is still showing.
 */
package com.miletro.widget.bottompopfragmentmenu;

import android.view.View;

/**
 * Tap handler of a BottomMenuFragment row: runs onClickMenuItem, then closes the menu.
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final BottomMenuFragment bottomMenuFragment;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, MenuItem menuItem) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        onClickMenuItem(v, menuItem);
        // A null menu, or one no longer added, is not dismissed.
        if (bottomMenuFragment != null && bottomMenuFragment.isAdded()) {
            bottomMenuFragment.dismiss();
        }
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
