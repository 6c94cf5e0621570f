/*
 * Describes a live, video or activity module that Gson reads from JSON and Android passes between
 * components as a Parcelable. writeToParcel and the Parcel constructor exchange the same fields in
 * the same order, ending with showType, share_url, the watermark, the stream list and
 * categoryName. sourceLogo, source and isPlaying are not parcelled and read back as null or false.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播的实体类 活动互动
 */
public class LiveModuleInfo implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("tenant_id")
    public int tenantId;

    @SerializedName("type")
    public int type;

    @SerializedName("name")
    public String name;

    @SerializedName("live_cover")
    public String liveCover;

    @SerializedName("minicode")
    public String minicode;
    /**
     * 开始时间
     */
    @SerializedName("start_time")
    public String startTime;
    /**
     * 结束时间
     */
    @SerializedName("end_time")
    public String endTime;

    @SerializedName("view_count")
    public int viewCount;

    /**
     * 评论数量
     */
    @SerializedName("comment_count")
    public int commentCount;

    /**
     * 点赞数量
     */
    @SerializedName("favour_count")
    public int favourCount;

    @SerializedName("status")
    public int status;

    // 0外链，1列表，2详情
    @SerializedName("show_type")
    public int showType;

    @SerializedName("share_url")
    public String share_url;

    /**
     * Declared before the watermark but parcelled last, after liveStreams.
     */
    @SerializedName("category_name")
    public String categoryName;

    /**
     * Nested Parcelable, written with writeParcelable and read back with Watermark's class loader.
     */
    @SerializedName("watermark_config")
    public Watermark watermark_config;

    @SerializedName("source_logo")
    public String sourceLogo;

    @SerializedName("source")
    public String source;

    /**
     * 是否在播放
     */
    public boolean isPlaying;

    /**
     * The JSON key is camelCase liveStream; entries parcel through LiveStream.CREATOR and a null
     * list stays null.
     */
    @SerializedName("liveStream")
    public List<LiveStream> liveStreams;

    /**
     * The only declared constructor; it rebuilds from a Parcel in writeToParcel's exact order, so
     * any newly parcelled field needs a matching read at the same position.
     */
    protected LiveModuleInfo(Parcel in) {
        this.id = in.readInt();
        this.tenantId = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.liveCover = in.readString();
        this.minicode = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.viewCount = in.readInt();
        this.commentCount = in.readInt();
        this.favourCount = in.readInt();
        this.status = in.readInt();

        this.showType = in.readInt();
        this.share_url = in.readString();
        // Reads the nested watermark between share_url and liveStreams, matching the writer.
        this.watermark_config = in.readParcelable(Watermark.class.getClassLoader());
        this.liveStreams = in.createTypedArrayList(LiveStream.CREATOR);
        this.categoryName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the parcelled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; reordering one side alone
        // corrupts every later field.
        dest.writeInt(this.id);
        dest.writeInt(this.tenantId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.liveCover);
        dest.writeString(this.minicode);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.favourCount);
        dest.writeInt(this.status);

        dest.writeInt(this.showType);
        dest.writeString(this.share_url);
        dest.writeParcelable(this.watermark_config, flags);
        dest.writeTypedList(this.liveStreams);
        dest.writeString(this.categoryName);
    }

    /**
     * Android finds this field by name to rebuild instances and arrays of them; Information relies
     * on it when reading its moduleInfo.
     */
    public static final Creator<LiveModuleInfo> CREATOR = new Creator<LiveModuleInfo>() {
        @Override
        public LiveModuleInfo createFromParcel(Parcel source) {
            return new LiveModuleInfo(source);
        }

        @Override
        public LiveModuleInfo[] newArray(int size) {
            return new LiveModuleInfo[size];
        }
    };
}
