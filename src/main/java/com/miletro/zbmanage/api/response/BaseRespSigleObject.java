/*
 * Extends BaseResp with one payload object of a type extending Entity, giving typed get and set
 * access to it.
 */
package com.miletro.zbmanage.api.response;

import android.annotation.SuppressLint;

import com.miletro.common.api.base.BaseResp;
import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;

@SuppressLint("ParcelCreator")
public class BaseRespSigleObject<T extends Entity> extends BaseResp {
    @Expose
    private T data;

    public T getObject() {
        return data;
    }

    public void setObject(T data) {
        this.data = data;
    }
}
