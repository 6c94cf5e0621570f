/*
 * Holds a list item's video type, id and plate, filled by Gson from JSON and passed between
 * Android components as a Parcelable.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * The video of a list item.
 */
public class VideoInfo implements Parcelable {
    @SerializedName("type")
    public int type;
    @SerializedName("video_id")
    public int videoId;
    @SerializedName("plate_id")
    public int plateId;

    public VideoInfo() {
    }

    /**
     * Reads the three ints in the order writeToParcel writes them, so both orders must change
     * together.
     */
    protected VideoInfo(Parcel in) {
        this.type = in.readInt();
        this.videoId = in.readInt();
        this.plateId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.videoId);
        dest.writeInt(this.plateId);
    }

    /**
     * Android finds this static CREATOR by name to rebuild VideoInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
