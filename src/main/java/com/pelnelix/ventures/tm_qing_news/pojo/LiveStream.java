/*
 * A live stream whose only parceled value is stream.pull_hls. writeToParcel writes it, or null
 * when stream is missing, and the Parcel constructor rebuilds a Stream only for a non-null string.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One stream of a live room.
 */
public class LiveStream implements Parcelable {
    @SerializedName("stream")
    public Stream stream;

    public static class Stream {
        @SerializedName("pull_hls")
        public String pull_hls;
    }

    public LiveStream() {
    }

    protected LiveStream(Parcel in) {
        String hls = in.readString();
        // A stream whose pull_hls was null also comes back as stream null, not as an empty Stream.
        if (hls != null) {
            stream = new Stream();
            stream.pull_hls = hls;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stream == null ? null : stream.pull_hls);
    }

    public static final Creator<LiveStream> CREATOR = new Creator<LiveStream>() {
        @Override
        public LiveStream createFromParcel(Parcel source) {
            return new LiveStream(source);
        }

        @Override
        public LiveStream[] newArray(int size) {
            return new LiveStream[size];
        }
    };
}
