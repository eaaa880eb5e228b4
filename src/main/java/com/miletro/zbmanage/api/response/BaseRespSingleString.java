/*
 * Reads a response whose data field is a single string, extending the common base response.
 */
package com.miletro.zbmanage.api.response;

import android.annotation.SuppressLint;

import com.miletro.common.api.base.BaseResp;
import com.google.gson.annotations.Expose;

/**
 * Response whose "data" is a single string.
 */
@SuppressLint("ParcelCreator")
public class BaseRespSingleString extends BaseResp {
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
