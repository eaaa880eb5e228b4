/*
 * Plain holder that BottomMenuFragment reads when it builds rows. Only the text and the listener
 * are read there. The style defaults to COMMON, its only value.
 */
package com.miletro.widget.bottompopfragmentmenu;

/**
 * One row of a BottomMenuFragment: its text, its look and what a tap does.
 */
public class MenuItem {
    private String text;
    private MenuItemStyle style = MenuItemStyle.COMMON;
    /**
     * Null means the row only closes the menu.
     */
    private MenuItemOnClickListener menuItemOnClickListener;

    public MenuItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStyle(MenuItemStyle style) {
        this.style = style;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public enum MenuItemStyle {
        COMMON
    }
}
