/*
 * Wraps a local file as the single "file" part of a multipart form upload body.
 */
package com.miletro.zbmanage.api.request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileRq extends BaseRq{
    private File file;

    public UploadFileRq(File file) {
        this.file = file;
    }

    @Override
    public RequestBody getRqBody() {
        MediaType MutilPart_Form_Data = MediaType.parse("multipart/form-data; charset=utf-8");
        // Unlike the other requests here, it makes a fresh builder on each call, so repeat calls
        // do not pile up parts; the part's file name is the file's own name.
        return new okhttp3.MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), RequestBody.create(MutilPart_Form_Data, file))
                .setType(okhttp3.MultipartBody.FORM).build();
    }
}
