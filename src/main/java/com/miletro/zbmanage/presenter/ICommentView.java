/*
 * Lets a view store and return the Commont it is currently working on.
 */
package com.miletro.zbmanage.presenter;

import com.miletro.zbmanage.entity.Commont;

public interface ICommentView {
    void setCurrentComment(Commont comment);

    Commont getCurrentComment();
}
