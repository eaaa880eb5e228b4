/*
 * Keyboard visibility callback; EmojiPanelView both implements it and passes itself as listener.
 */
package com.miletro.zbmanage.extend.widget;

public interface OnKeyBoardStateListener {
    void onSoftKeyBoardState(boolean isVisiable, int keyBoardHeight, int dispayHeight);
}
