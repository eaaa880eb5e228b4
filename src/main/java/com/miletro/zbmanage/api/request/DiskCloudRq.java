/*
 * Unpaged form request whose body holds the single part fabBenId, taken unchanged from the
 * constructor.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DiskCloudRq extends BaseRq {
    private String fabBenId;

    public DiskCloudRq(String fabBenId) {
        this.fabBenId = fabBenId;
    }

    @Override
    public RequestBody getRqBody() {
        builder.setType(MultipartBody.FORM).addFormDataPart("fabBenId", fabBenId);
        return this.builder.build();
    }
}
