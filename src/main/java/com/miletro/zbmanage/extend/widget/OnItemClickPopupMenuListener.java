/*
 * Declares four item-click callbacks, each receiving an int action value from the caller.
 */
package com.miletro.zbmanage.extend.widget;

public interface OnItemClickPopupMenuListener {

    void onItemClickTranslation(int action);

    void onItemClickHideTranslation(int action);

    void onItemClickCopy(int action);

    void onItemClickCollection(int action);

}
