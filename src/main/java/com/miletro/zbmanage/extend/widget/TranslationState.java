/*
 * Three states whose ordinal() values 0, 1, 2 follow declaration order.
 */
package com.miletro.zbmanage.extend.widget;

public enum  TranslationState {
    START,
    CENTER,
    END
}
