/*
 * Holds a theme button's name, icon and page, filled by Gson from JSON and carried between Android
 * components as a Parcelable.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A theme button of a list item.
 */
public class ThemeClas implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("h5url")
    public String h5url;

    public ThemeClas() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them: name, icon, then h5url. Changing
     * one order without the other mixes up the fields.
     */
    protected ThemeClas(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.h5url = in.readString();
    }

    /**
     * Zero, because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.h5url);
    }

    public static final Creator<ThemeClas> CREATOR = new Creator<ThemeClas>() {
        @Override
        public ThemeClas createFromParcel(Parcel source) {
            return new ThemeClas(source);
        }

        @Override
        public ThemeClas[] newArray(int size) {
            return new ThemeClas[size];
        }
    };
}
