/*
 * Holder for a share entry: all three values are set in the constructor and exposed only through
 * getters, with no setters to change them later.
 */
package com.miletro.widget.bottompopfragmentmenu;

/**
 * One entry of a share menu: icon (drawable resource), title and tap handler.
 */
public class MenuItemShare {
    private int img;
    private String title;
    private MenuItemShareOnClickListener menuItemOnClickListener;

    public MenuItemShare(int img, String title, MenuItemShareOnClickListener menuItemOnClickListener) {
        this.img = img;
        this.title = title;
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public MenuItemShareOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }
}
