/*
 * Abstract root of the request types: each instance holds one multipart builder, which its
 * subclass fills in getRqBody.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BaseRq {
    protected MultipartBody.Builder  builder = new MultipartBody.Builder();

    public abstract RequestBody getRqBody();
}
