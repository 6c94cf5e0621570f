/*
 * Carries no fields: it writes nothing to a parcel and reads nothing back, so each instance comes
 * back as a fresh empty one inside a VideoItem.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of a VideoItem, parcelled with it.
 */
public class AdVideoDetails implements Parcelable {

    public AdVideoDetails() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the part when its VideoItem is read.
     */
    public static final Creator<AdVideoDetails> CREATOR = new Creator<AdVideoDetails>() {
        @Override
        public AdVideoDetails createFromParcel(Parcel in) {
            return new AdVideoDetails();
        }

        @Override
        public AdVideoDetails[] newArray(int size) {
            return new AdVideoDetails[size];
        }
    };
}
