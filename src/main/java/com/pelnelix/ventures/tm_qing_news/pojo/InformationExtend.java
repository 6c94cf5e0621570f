/*
 * Carries an item's source string from JSON and across Parcels. The one field is written and read
 * as a single string, so a null source comes back as null.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Extra fields of a list item.
 */
public class InformationExtend implements Parcelable {
    @SerializedName("source")
    public String source;

    public InformationExtend() {
    }

    protected InformationExtend(Parcel in) {
        this.source = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<InformationExtend> CREATOR = new Creator<InformationExtend>() {
        @Override
        public InformationExtend createFromParcel(Parcel source) {
            return new InformationExtend(source);
        }

        @Override
        public InformationExtend[] newArray(int size) {
            return new InformationExtend[size];
        }
    };
}
