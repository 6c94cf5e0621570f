/*
 * Holds a live room's watermark url and position, filled by Gson from JSON and carried between
 * Android components as a Parcelable.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * The watermark of a live room.
 */
public class Watermark implements Parcelable {
    @SerializedName("url")
    public String url;
    @SerializedName("position")
    public int position;

    public Watermark() {
    }

    /**
     * Reads url, then position, in the order writeToParcel writes them; any other order would
     * misread the Parcel.
     */
    protected Watermark(Parcel in) {
        this.url = in.readString();
        this.position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.position);
    }

    /**
     * Rebuilds Watermark objects and arrays for Android when a Parcel is unpacked.
     */
    public static final Creator<Watermark> CREATOR = new Creator<Watermark>() {
        @Override
        public Watermark createFromParcel(Parcel source) {
            return new Watermark(source);
        }

        @Override
        public Watermark[] newArray(int size) {
            return new Watermark[size];
        }
    };
}
