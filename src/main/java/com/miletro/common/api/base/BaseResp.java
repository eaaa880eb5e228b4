/*
 * Parcelable response envelope holding the code and msg that Gson fills from JSON. The parcel
 * constructor and writeToParcel handle the same two values in the same order.
 */
package com.miletro.common.api.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Response envelope {"code":..,"msg":..}. Subclasses declare their own "data" field.
 */
public class BaseResp implements Parcelable {
    @Expose
    private int code;

    @Expose
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BaseResp() {
    }

    /**
     * Reads must follow the order in writeToParcel: the int first, then the string.
     */
    protected BaseResp(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
    }

    public static final Parcelable.Creator<BaseResp> CREATOR = new Parcelable.Creator<BaseResp>() {
        @Override
        public BaseResp createFromParcel(Parcel source) {
            return new BaseResp(source);
        }

        @Override
        public BaseResp[] newArray(int size) {
            return new BaseResp[size];
        }
    };
}
