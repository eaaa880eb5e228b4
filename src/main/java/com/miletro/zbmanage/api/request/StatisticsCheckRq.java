/*
 * Builds a multipart form body for a statistics check request with the three form fields type,
 * statisticsType and businessId, passed in through the constructor.
 */
package com.miletro.zbmanage.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StatisticsCheckRq extends BaseRq{

    private String type;

    private String statisticsType;

    private String businessId;

    public StatisticsCheckRq(String type, String statisticsType, String businessId) {
        this.type = type;
        this.statisticsType = statisticsType;
        this.businessId = businessId;
    }

    @Override
    public RequestBody getRqBody() {
        // The parts are appended to the builder inherited from BaseRq, so each call adds all three
        // fields again on the same builder.
        this.builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("statisticsType", statisticsType)
                .addFormDataPart("businessId", businessId);
        return this.builder.build();
    }
}
