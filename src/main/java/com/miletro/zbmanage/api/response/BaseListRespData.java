/*
 * Holds one page of a list response, its items and whether another page follows, and can be
 * written to a Parcel to pass between screens. The Parcel constructor and writeToParcel must keep
 * the same order: list first, then the flag as one byte.
 */
package com.miletro.zbmanage.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" object of a list response: {"list":[...],"hasNextPage":..}.
 */
public class BaseListRespData<T> implements Parcelable {
    @Expose
    private List<T> list;

    @Expose
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public BaseListRespData() {
    }

    @SuppressWarnings("unchecked")
    protected BaseListRespData(Parcel in) {
        this.list = new ArrayList<>();
        // Items are read with this class's class loader, so element types must be loadable by it
        // and writable by Parcel.writeList.
        in.readList(this.list, BaseListRespData.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.hasNextPage = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<BaseListRespData> CREATOR = new Parcelable.Creator<BaseListRespData>() {
        @Override
        public BaseListRespData createFromParcel(Parcel source) {
            return new BaseListRespData(source);
        }

        @Override
        public BaseListRespData[] newArray(int size) {
            return new BaseListRespData[size];
        }
    };
}
