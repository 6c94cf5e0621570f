/*
 * Part of a VideoItem with no fields: parcelling writes no bytes and unparcelling builds an empty
 * instance, so the read and write sides match.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of a VideoItem, parcelled with it.
 */
public class VideoAdResp implements Parcelable {

    public VideoAdResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable uses this to rebuild the part when the VideoItem holding it is read.
     */
    public static final Creator<VideoAdResp> CREATOR = new Creator<VideoAdResp>() {
        @Override
        public VideoAdResp createFromParcel(Parcel in) {
            return new VideoAdResp();
        }

        @Override
        public VideoAdResp[] newArray(int size) {
            return new VideoAdResp[size];
        }
    };
}
