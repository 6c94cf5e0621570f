/*
 * Holds an advert as Gson reads it and lets it travel in Intents or Bundles as a Parcelable. The
 * Parcel constructor reads the nine fields in exactly the order writeToParcel writes them, ints
 * and strings interleaved, so a field added or moved in one needs the same change in the other.
 * The snake-case getters return the camel-case fields unchanged.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * An advert attached to a list item; jump_type 0 opens its external_url, else its android_src.
 */
public class AdvertisResp implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("tag")
    public String tag;
    @SerializedName("resource_url")
    public String resourceUrl;
    @SerializedName("external_url")
    public String externalUrl;
    @SerializedName("jump_type")
    public int jumpType;
    @SerializedName("android_src")
    public String androidSrc;
    @SerializedName("android_param")
    public String androidParam;

    public AdvertisResp() {
    }

    /**
     * Order must mirror writeToParcel; reading an int where a string was written shifts every
     * later field.
     */
    protected AdvertisResp(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.title = in.readString();
        this.tag = in.readString();
        this.resourceUrl = in.readString();
        this.externalUrl = in.readString();
        this.jumpType = in.readInt();
        this.androidSrc = in.readString();
        this.androidParam = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        dest.writeString(this.resourceUrl);
        dest.writeString(this.externalUrl);
        dest.writeInt(this.jumpType);
        dest.writeString(this.androidSrc);
        dest.writeString(this.androidParam);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild adverts from a Parcel;
     * renaming it breaks unparcelling.
     */
    public static final Creator<AdvertisResp> CREATOR = new Creator<AdvertisResp>() {
        @Override
        public AdvertisResp createFromParcel(Parcel source) {
            return new AdvertisResp(source);
        }

        @Override
        public AdvertisResp[] newArray(int size) {
            return new AdvertisResp[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    /**
     * id, jumpType, androidSrc and androidParam have no getters and are read as public fields.
     */
    public String getResource_url() {
        return resourceUrl;
    }

    public String getExternal_url() {
        return externalUrl;
    }
}
