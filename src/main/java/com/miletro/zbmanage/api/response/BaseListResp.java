/*
 * Extends BaseResp with a list payload read by Gson from the JSON key "data", and makes the whole
 * reply Parcelable so it can be passed between Android components. Writing calls the parent's
 * writeToParcel first and then the payload, and the Parcel constructor reads them back in that
 * same order.
 */
package com.miletro.zbmanage.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.miletro.common.api.base.BaseResp;
import com.miletro.common.api.base.Entity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseListResp<T extends Entity> extends BaseResp {
    @Expose
    @SerializedName("data")
    private BaseListRespData<T> data;

    public BaseListRespData<T> getListRespData() {
        return data;
    }

    public void setListRespData(BaseListRespData<T> data) {
        this.data = data;
    }

    /**
     * Android rebuilds instances through this creator, which forwards to the protected Parcel
     * constructor; the raw type is used because a static field cannot carry T.
     */
    public static final Parcelable.Creator<BaseListResp> CREATOR = new Parcelable.Creator<BaseListResp>() {
        @Override
        public BaseListResp createFromParcel(Parcel source) {
            return new BaseListResp<>(source);
        }

        @Override
        public BaseListResp[] newArray(int size) {
            return new BaseListResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written before data, matching the read order in the Parcel
        // constructor; changing one side alone would misread the parcel.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public BaseListResp() {
    }

    protected BaseListResp(Parcel in) {
        super(in);
        // The class loader of BaseListRespData is passed so the nested parcelable can be found
        // when unparcelling.
        this.data = in.readParcelable(BaseListRespData.class.getClassLoader());
    }

}
